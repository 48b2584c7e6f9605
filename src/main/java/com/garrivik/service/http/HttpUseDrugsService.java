/*
 * Builds DoctorService requests that save a named list of drugs and look up saved lists and common
 * drugs, returning raw response text. Each method puts its arguments into a JSONObject,
 * URL-encodes it as the parmJson value after DOCTOR_SERVICE_METHOD and a method name, and passes
 * the URL to HttpUtils_2.getData. saveUseDrugs first turns a Drugs list into a JSON array for the
 * content field.
 */
package com.garrivik.service.http;

import com.garrivik.bean.Drugs;
import com.garrivik.utils.HttpUtils_2;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUseDrugsService {

	private static final String TAG = "DoctorService";
	private static final String HTTP = "http://";
	private static final String PARM_JSON = "&parmJson=";
	public static final String DOCTOR_SERVICE_METHOD = "/rcserver/rcservice?serviceName=DoctorService&method=";

	/**
	 * 保存处方
	 * 
	 * @param drugsName
	 * @param userID
	 * @param list
	 * @param pre_id
	 * @return
	 * @throws Exception
	 */
	public static String saveUseDrugs(String drugsName,
			String userID, List<Drugs> list,int pre_id)
					throws Exception {
		// Each Drugs entry becomes one object holding name and the dosage under the key deosage.
		// An empty list sends content as [], and a null list throws in the loop.
		JSONArray json = new JSONArray();
		for (Drugs drug : list) {
			JSONObject jo = new JSONObject();
			try {
				jo.put("name", drug.getName());
				jo.put("deosage", drug.getDosage());

			} catch (JSONException e) {

				// A JSONException on one entry is printed and that entry is still added, possibly
				// missing fields.
				e.printStackTrace();
			}
			json.put(jo);
		}

		JSONObject jo = new JSONObject();
		jo.put("name", drugsName);
		jo.put("user_id", userID);
		jo.put("content", json);
		// pre_id goes out as the JSON number preId, and the server method is addPre.
		jo.put("preId", pre_id);
		String url = HTTP + "api.example:8080" + DOCTOR_SERVICE_METHOD + "addPre"
				+ PARM_JSON + URLEncoder.encode(jo.toString(), "UTF-8");
		System.out.println("jo--->" + jo.toString());
		System.out.println("url--->" + url);
		return HttpUtils_2.getData(url, "UTF-8");

	}

	/**
	 * 查询所有处方
	 * 
	 * @param user_id
	 * @return
	 * @throws Exception
	 */
	public static String findAllPre(String user_id) throws Exception {
		JSONObject jo = new JSONObject();
		jo.put("user_id", user_id);
		
		String url = HTTP + "api.example:8080" + DOCTOR_SERVICE_METHOD + "findAllPre"
				+ PARM_JSON + URLEncoder.encode(jo.toString(), "UTF-8");
		System.out.println("url--->" + url);
		return HttpUtils_2.getData(url, "UTF-8");

	}
	
	/**
	 * 查询某一处方
	 * 
	 * @param preId
	 * @return
	 * @throws Exception
	 */
	public static String findPre(String preId) throws Exception {
		JSONObject jo = new JSONObject();
		// preId is a String here, so it goes out as a JSON string, while saveUseDrugs sends preId
		// as a number.
		jo.put("preId", preId);
		
		String url = HTTP + "api.example:8080" + DOCTOR_SERVICE_METHOD + "findPre"
				+ PARM_JSON + URLEncoder.encode(jo.toString(), "UTF-8");
		System.out.println("url--->" + url);
		return HttpUtils_2.getData(url, "UTF-8");

	}
	
	/**
	 * 查询常用药物
	 * 
	 * @param user_id
	 * @return
	 * @throws Exception
	 */
	public static String findCommonDrugs(String user_id) throws Exception {
		JSONObject jo = new JSONObject();
		// Only user_id is sent, under the findCommonDrugs server method.
		jo.put("user_id", user_id);
		
		String url = HTTP + "api.example:8080" + DOCTOR_SERVICE_METHOD + "findCommonDrugs"
				+ PARM_JSON + URLEncoder.encode(jo.toString(), "UTF-8");
		System.out.println("url--->" + url);
		return HttpUtils_2.getData(url, "UTF-8");

	}

}
