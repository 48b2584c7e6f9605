/*
 * Builds requests for the SearchService method family and returns the raw response strings. Each
 * static method puts its filters into a JSONObject and URL-encodes it as the parmJson value after
 * SEARCH_SERVICE_METHOD and a method name. The URL then goes to HttpUtils_2.getData, and several
 * methods print that URL to standard output first. No state is shared and calls may come in any
 * order. searchDoctor alone returns a fixed doctor record when TestData.TEST_DATA is set.
 */
package com.garrivik.service.http;

import com.garrivik.test.TestData;
import com.garrivik.utils.HttpUtils_2;

import java.net.URLEncoder;

import org.json.JSONObject;

public class HttpSearchService {
	private static final String TAG = HttpSearchService.class.getSimpleName();
	private static final String HTTP = "http://";
	private static final String PARM_JSON = "&parmJson=";
	public static final String SEARCH_SERVICE_METHOD = "/rcserver/rcservice?serviceName=SearchService&method=";


	/**
	 * 获取职位
	 * 
	 * @return
	 * @throws Exception 
	 */
	public static String getProfession() throws Exception {
		// Sends an empty object, so parmJson is %7B%7D, the encoding of {}.
		JSONObject jo = new JSONObject();
		String url = HTTP + "api.example:8080" + SEARCH_SERVICE_METHOD + "getProfession" + PARM_JSON
				+ URLEncoder.encode(jo.toString(), "UTF-8");
 
		return HttpUtils_2.getData(url, "UTF-8");
	}

	/**
	 * Calls the server method getDept, building the same URL as getDept below but without printing
	 * it.
	 */
	public static String getDepartment() throws Exception {
		JSONObject jo = new JSONObject();
		String url = HTTP + "api.example:8080" + SEARCH_SERVICE_METHOD + "getDept" + PARM_JSON
				+ URLEncoder.encode(jo.toString(), "UTF-8");

		return HttpUtils_2.getData(url, "UTF-8");
	}

	/**
	 * 搜索医生
	 * 
	 * @param city
	 * @param profession
	 * @param department
	 * @param position
	 * @return
	 * @throws Exception
	 */
	public static String searchDoctor(String city, String profession,
			String department, String position) throws Exception {
		JSONObject jo = new JSONObject();
		jo.put("city", city);
		jo.put("profession", profession);
		// The department parameter is sent under the key dept.
		jo.put("dept", department);
		jo.put("position", position);
		String url = HTTP + "api.example:8080" + SEARCH_SERVICE_METHOD + "searchDoctor" + PARM_JSON
				+ URLEncoder.encode(jo.toString(), "UTF-8");

		// With TestData.TEST_DATA true this fixed reply, with code 2 and a mostly empty
		// doctorDetail, is returned whatever filters were passed, and no request is made.
		if (TestData.TEST_DATA) {

			return "{\"code\":2,"
					+ "\"result\":"
					+ "{\"doctorDetail\":{ "
					+ "\"workplace\":\"\","
					+ "\"age\":\"26\","
					+ "\"sex\":\"1\","
					+ "\"dept\":\"\","
					+ "\"imgurl\":\"\","
					+ "\"information\":\"\","
					+ "\"position\":\"\","
					+ "\"profession\":\"\""
					+ "}"
					+ "}"
					+ "}";
		}

		return HttpUtils_2.getData(url, "UTF-8");
	}
	
	/**
	 * 获取所有科室
	 * @return
	 * @throws Exception
	 */
	public static String getDept() throws Exception {
		JSONObject jo = new JSONObject();
		String url = HTTP + "api.example:8080" + SEARCH_SERVICE_METHOD + "getDept" + PARM_JSON
				+ URLEncoder.encode(jo.toString(), "UTF-8");
		System.out.println("url----------->" + url);
		return HttpUtils_2.getData(url, "UTF-8");
	}
	
	/**
	 * 搜索医生
	 * 
	 * @param dept
	 * @param profession
	 * @param position
	 * @param page
	 * @param size
	 * @return
	 * @throws Exception
	 */
	public static String searchDoc(String dept, String profession,
			String position, int page, int size) throws Exception {
		JSONObject jo = new JSONObject();
		jo.put("profession", profession);
		jo.put("dept", dept);
		jo.put("position", position);
		// size is sent as num beside page, both JSON numbers; page 1 and size 20 give "num":20 and
		// "page":1.
		jo.put("num", size);
		jo.put("page", page);
		String url = HTTP + "api.example:8080" + SEARCH_SERVICE_METHOD + "searchDoc" + PARM_JSON
				+ URLEncoder.encode(jo.toString(), "UTF-8");
		System.out.println("url----------->" + url);
		return HttpUtils_2.getData(url, "UTF-8");
	}
	
	/**
	 * 搜索医生
	 * 
	 * @param dept
	 * @param profession
	 * @param position
	 * @param page
	 * @param size
	 * @return
	 * @throws Exception
	 */
	public static String searchDoc2(String dept, String profession,
			String position, int page, int size) throws Exception {
		JSONObject jo = new JSONObject();
		jo.put("profession", profession);
		jo.put("dept", dept);
		jo.put("position", position);
		jo.put("num", size);
		jo.put("page", page);
		// Same payload as searchDoc; only the server method name searchDoc2 differs.
		String url = HTTP + "api.example:8080" + SEARCH_SERVICE_METHOD + "searchDoc2" + PARM_JSON
				+ URLEncoder.encode(jo.toString(), "UTF-8");
		System.out.println("url----------->" + url);
		return HttpUtils_2.getData(url, "UTF-8");
	}
	
	/**
	 * 根据关键字搜索医生
	 * @param str
	 * @return
	 * @throws Exception
	 */
	public static String searchDocByStr(String str) throws Exception {
		
		JSONObject jo = new JSONObject();
		// The keyword goes under str; searchDocByStr2 sends the same one-key object to a different
		// method.
		jo.put("str", str);
		String url = HTTP + "api.example:8080" + SEARCH_SERVICE_METHOD + "searchDocByStr" + PARM_JSON
				+ URLEncoder.encode(jo.toString(), "UTF-8");
		System.out.println("url----------->" + url);
		return HttpUtils_2.getData(url, "UTF-8");
	}
	
	/**
	 * 根据关键字搜索科室
	 * @param str
	 * @return
	 * @throws Exception 
	 */
	public static String searchDocByStr2(String str) throws Exception{
		
		JSONObject jo = new JSONObject();
		jo.put("str", str);
		String url = HTTP + "api.example:8080" + SEARCH_SERVICE_METHOD + "searchDocByStr2" + PARM_JSON
				+ URLEncoder.encode(jo.toString(), "UTF-8");
		System.out.println("url----------->" + url);
		return HttpUtils_2.getData(url, "UTF-8");
	}

}
