/*
 * Queries the MedicationService endpoint for medicines, illness types, illnesses and venders. Each
 * method builds a JSONObject from its argument, or leaves it empty, and URL-encodes it as UTF-8.
 * The encoded text follows the host, MEDICATION_SERVICE_METHOD, a method name and PARM_JSON, and
 * the method returns HttpUtils_2.getData's string. Most methods print the URL to standard output
 * first. Calls share no state and can run in any order.
 */
package com.garrivik.service.http;

import com.garrivik.utils.HttpUtils_2;

import java.net.URLEncoder;

import org.json.JSONObject;

public class HttpMedicineDicService {

	private static final String HTTP = "http://";
	private static final String TAG = "HttpMedicineDicService";
	public static final String MEDICATION_SERVICE_METHOD = "/rcserver/rcservice?serviceName=MedicationService&method=";
	private static final String PARM_JSON = "&parmJson=";

	public static String findAll() throws Exception {
		// No filter is sent: the empty object encodes to %7B%7D.
		JSONObject jo = new JSONObject();

		String url = HTTP + "api.example:8080"
				+ MEDICATION_SERVICE_METHOD + "findAll" + PARM_JSON
				+ URLEncoder.encode(jo.toString(), "UTF-8");
		return HttpUtils_2.getData(url, "UTF-8");
	}

	public static String findAllType() throws Exception {
		JSONObject jo = new JSONObject();


		String url = HTTP + "api.example:8080"
				+ MEDICATION_SERVICE_METHOD + "findAllType" + PARM_JSON
				+ URLEncoder.encode(jo.toString(), "UTF-8");
		System.out.println("url--->"+url);
		return HttpUtils_2.getData(url, "UTF-8");
	}

	public static String findIllness(int type_id) throws Exception {
		JSONObject jo = new JSONObject();
		// type_id is an int, so type_id 3 is sent as {"type_id":3} before encoding.
		jo.put("type_id", type_id);


		String url = HTTP + "api.example:8080"
				+ MEDICATION_SERVICE_METHOD + "findIllness" + PARM_JSON
				+ URLEncoder.encode(jo.toString(), "UTF-8");
		System.out.println("url--->"+url);
		return HttpUtils_2.getData(url, "UTF-8");
	}

	public static String findIllnessById(int id) throws Exception {
		JSONObject jo = new JSONObject();
		// The id goes out as a JSON number under id; the URL is printed with the label
		// findIllnessByIdurl.
		jo.put("id", id);


		String url = HTTP + "api.example:8080"
				+ MEDICATION_SERVICE_METHOD + "findIllnessById" + PARM_JSON
				+ URLEncoder.encode(jo.toString(), "UTF-8");
		System.out.println("findIllnessByIdurl--->" + url);
		return HttpUtils_2.getData(url, "UTF-8");
	}

	public static String findByIllness(int id) throws Exception {
		JSONObject jo = new JSONObject();
		// The id is sent under the key illess_id, exactly as spelled, and the URL is printed with
		// the label findByIdurl.
		jo.put("illess_id", id);


		String url = HTTP + "api.example:8080"
				+ MEDICATION_SERVICE_METHOD + "findByIllness" + PARM_JSON
				+ URLEncoder.encode(jo.toString(), "UTF-8");
		System.out.println("findByIdurl--->"+url);
		return HttpUtils_2.getData(url, "UTF-8");
	}

	public static String findById(int id) throws Exception {
		JSONObject jo = new JSONObject();
		// Same payload shape as findIllnessById, {"id":n}; only the server method findById
		// differs.
		jo.put("id", id);


		String url = HTTP + "api.example:8080"
				+ MEDICATION_SERVICE_METHOD + "findById" + PARM_JSON
				+ URLEncoder.encode(jo.toString(), "UTF-8");
		System.out.println("findById--->"+url);
		return HttpUtils_2.getData(url, "UTF-8");
	}

	public static String findAllVender() throws Exception {
		// Like findAll, this sends an empty object, here to findAllVender.
		JSONObject jo = new JSONObject();


		String url = HTTP + "api.example:8080"
				+ MEDICATION_SERVICE_METHOD + "findAllVender" + PARM_JSON
				+ URLEncoder.encode(jo.toString(), "UTF-8");
		System.out.println("findAllVender--->"+url);
		return HttpUtils_2.getData(url, "UTF-8");
	}

	public static String findByVender(String  vender) throws Exception {
		JSONObject jo = new JSONObject();
		// vender is a String sent as given; a null value leaves the key out, because
		// JSONObject.put removes a key given null.
		jo.put("vender", vender);


		String url = HTTP + "api.example:8080"
				+ MEDICATION_SERVICE_METHOD + "findByVender" + PARM_JSON
				+ URLEncoder.encode(jo.toString(), "UTF-8");
		System.out.println("findByVender--->"+url);
		return HttpUtils_2.getData(url, "UTF-8");
	}

}
