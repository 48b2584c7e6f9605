/*
 * Builds requests for a remote patient service and returns the raw response text. Each public
 * static method puts its arguments into a JSONObject and URL-encodes that object's text as UTF-8.
 * The encoded text becomes the parmJson value after PATIENT_SERVICE_METHOD and a per-method name,
 * and HttpUtils_2.getData receives the full URL; its string comes back unparsed. The methods share
 * only the constant prefixes, keep no state and need no call order. checkByType and addCheck can
 * return fixed JSON when TestData.TEST_DATA is set, and searchZX instead queries a Solr index on
 * another host.
 */
package com.garrivik.service.http;

import com.garrivik.test.TestData;
import com.garrivik.utils.HttpUtils_2;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All members are static, so callers use the class without an instance; each method returns only
 * when HttpUtils_2.getData returns, and any Exception passes straight up.
 */
public class HttpPatientService {
	private static final String TAG = HttpPatientService.class.getSimpleName();
	private static final String HTTP = "http://";
	private static final String PARM_JSON = "&parmJson=";
	/**
	 * Prefix shared by every patient call; the method name follows method= and PARM_JSON opens the
	 * next parameter, giving ...method=<name>&parmJson=<encoded JSON>.
	 */
	public static final String PATIENT_SERVICE_METHOD = "/rcserver/rcservice?serviceName=PatientService&method=";


	/**
	 * 更换地址
	 * 
	 * @param user_id
	 * @param newAddress
	 * @return
	 * @throws Exception
	 */
	public static String updateAddress(String user_id, String newAddress)
			throws Exception {
		// The key names, not the parameter names, shape the request, and a null argument leaves
		// its key out, because JSONObject.put with a null value removes the mapping.
		JSONObject jo = new JSONObject();
		jo.put("user_id", user_id);
		jo.put("newAddress", newAddress);
		// Encoding is needed because the JSON text holds braces, quotes and colons;
		// {"user_id":"7"} alone becomes %7B%22user_id%22%3A%227%22%7D, and spaces in newAddress
		// become +.
		String url = HTTP + "api.example:8080" + PATIENT_SERVICE_METHOD + "updateAddress" + PARM_JSON
				+ URLEncoder.encode(jo.toString(), "UTF-8");

		return HttpUtils_2.getData(url, "UTF-8");
	}

	/**
	 * 根据记录类型获取检查记录
	 * 
	 * @param userId
	 * @param type
	 * @param startTime
	 * @param endTime
	 * @return
	 * @throws Exception
	 */
	public static String checkByType(String userId, int type, String startTime,
			String endTime) throws Exception {
		// type goes out as a JSON number, and the time bounds go under beginTime and endTime.
		JSONObject jo = new JSONObject();
		jo.put("user_id", userId);
		jo.put("type", type);
		jo.put("beginTime", startTime);
		jo.put("endTime", endTime);
		String url = HTTP + "api.example:8080" + PATIENT_SERVICE_METHOD + "checkByType" + PARM_JSON
				+ URLEncoder.encode(jo.toString(), "UTF-8");

		// With TestData.TEST_DATA true the built URL is never sent, and this fixed two-entry
		// result comes back whatever the arguments are.
		if (TestData.TEST_DATA) {

			return "{\"code\":2,\"result\":[{\"date\":\"2014-11-11 09:55:00\", \"value\":\"37.5\"}, {\"date\":\"2014-11-11 18:55:00\", \"value\":\"36.5\"}]}";
		}

		return HttpUtils_2.getData(url, "UTF-8");
	}

	/**
	 * 根据用户id获取所有检查记录
	 * 
	 * @param userId
	 * @param startTime
	 * @param endTime
	 * @return
	 * @throws Exception
	 */
	public static String checkByUser(String userId, String startTime,
			String endTime) throws Exception {
		// Same payload as checkByType without type, and with no test-data shortcut, so it always
		// reaches the network.
		JSONObject jo = new JSONObject();
		jo.put("user_id", userId);
		jo.put("beginTime", startTime);
		jo.put("endTime", endTime);
		String url = HTTP + "api.example:8080" + PATIENT_SERVICE_METHOD + "checkByUser" + PARM_JSON
				+ URLEncoder.encode(jo.toString(), "UTF-8");

		return HttpUtils_2.getData(url, "UTF-8");
	}

	/**
	 * 根据用户id获取所有检查记录，只取时间不为空的。
	 * 
	 * @param userId
	 * @param startTime
	 * @param endTime
	 * @return
	 * @throws Exception
	 */
	public static String checkByUser2(String userId, String startTime,
			String endTime) throws Exception {
		// Sends the same three keys as checkByUser, so the two calls differ only in which server
		// method handles them.
		JSONObject jo = new JSONObject();
		jo.put("user_id", userId);
		jo.put("beginTime", startTime);
		jo.put("endTime", endTime);
		String url = HTTP + "api.example:8080" + PATIENT_SERVICE_METHOD + "checkByUser2" + PARM_JSON
				+ URLEncoder.encode(jo.toString(), "UTF-8");

		return HttpUtils_2.getData(url, "UTF-8");
	}

	/**
	 * 添加检查记录
	 * 
	 * @param userId
	 * @param type
	 * @param time
	 * @param value1
	 * @param value2
	 * @param value3
	 * @return
	 * @throws Exception
	 */
	public static String addCheck(String userId, int type, String time,
			String value1, String value2, String value3) throws Exception {
		// The three value strings go under value1 to value3 as given; a null one is dropped from
		// the payload rather than sent as null.
		JSONObject jo = new JSONObject();
		jo.put("user_id", userId);
		jo.put("type", type);
		jo.put("time", time);
		jo.put("value1", value1);
		jo.put("value2", value2);
		jo.put("value3", value3);

		String url = HTTP + "api.example:8080" + PATIENT_SERVICE_METHOD + "addCheck" + PARM_JSON
				+ URLEncoder.encode(jo.toString(), "UTF-8");

		// In test mode only the bare code 2 reply is returned and nothing is sent.
		if (TestData.TEST_DATA) {

			return "{\"code\":2}";
		}

		return HttpUtils_2.getData(url, "UTF-8");
	}

	/**
	 * 更换身高
	 * 
	 * @param userId
	 * @param newHeight
	 * @return
	 * @throws Exception
	 */
	public static String updateHeight(String userId, String newHeight)
			throws Exception {
		// newHeight travels as a string, so any unit or number format is whatever the caller
		// passes.
		JSONObject jo = new JSONObject();
		jo.put("user_id", userId);
		jo.put("newHeight", newHeight);

		String url = HTTP + "api.example:8080" + PATIENT_SERVICE_METHOD + "updateHeight" + PARM_JSON
				+ URLEncoder.encode(jo.toString(), "UTF-8");

		return HttpUtils_2.getData(url, "UTF-8");
	}

	/**
	 * 更换体重
	 * 
	 * @param userId
	 * @param newWeight
	 * @return
	 * @throws Exception
	 */
	public static String updateWeight(String userId, String newWeight)
			throws Exception {
		JSONObject jo = new JSONObject();
		jo.put("user_id", userId);
		jo.put("newWeight", newWeight);

		String url = HTTP + "api.example:8080" + PATIENT_SERVICE_METHOD + "updateWeight" + PARM_JSON
				+ URLEncoder.encode(jo.toString(), "UTF-8");

		return HttpUtils_2.getData(url, "UTF-8");
	}

	/**
	 * 更换最大体重
	 * 
	 * @param userId
	 * @param newMaxWeight
	 * @return
	 * @throws Exception
	 */
	public static String updateMaxWeight(String userId, String newMaxWeight)
			throws Exception {
		JSONObject jo = new JSONObject();
		jo.put("user_id", userId);
		jo.put("newMaxWeight", newMaxWeight);

		String url = HTTP + "api.example:8080" + PATIENT_SERVICE_METHOD + "updateMaxWeight" + PARM_JSON
				+ URLEncoder.encode(jo.toString(), "UTF-8");

		return HttpUtils_2.getData(url, "UTF-8");
	}

	/**
	 * 更改既往史
	 * 
	 * @param userId
	 * @param newHistory
	 * @return
	 * @throws Exception
	 */
	public static String updateHistory(String userId, String newHistory)
			throws Exception {
		// The whole history text is carried in the query string, so a long history makes a long
		// URL.
		JSONObject jo = new JSONObject();
		jo.put("user_id", userId);
		jo.put("newHistory", newHistory);
		String url = HTTP + "api.example:8080" + PATIENT_SERVICE_METHOD + "updateHistory" + PARM_JSON
				+ URLEncoder.encode(jo.toString(), "UTF-8");

		return HttpUtils_2.getData(url, "UTF-8");
	}

	/**
	 * 获取免费咨询
	 * 
	 * @param user_id
	 * @param num
	 *            一页展示多少条免费咨询
	 * @param page
	 *            页码
	 * @return
	 * @throws Exception
	 */
	public static String getFreeConsult(String user_id, int num, int page)
			throws Exception {
		// num is the page size and page the page number, both JSON numbers; num 10 and page 2 send
		// "num":10 and "page":2.
		JSONObject jo = new JSONObject();
		jo.put("user_id", user_id);
		jo.put("num", num);
		jo.put("page", page);

		String url = HTTP + "api.example:8080" + PATIENT_SERVICE_METHOD + "getFreeConsult" + PARM_JSON
				+ URLEncoder.encode(jo.toString(), "UTF-8");

		return HttpUtils_2.getData(url, "UTF-8");
	}

	/**
	 * 添加免费咨询
	 * 
	 * @param user_id
	 * @param content
	 * @param dept
	 * @return
	 * @throws Exception
	 */
	public static String addFreeConsult(String user_id, String content,
			String dept) throws Exception {
		JSONObject jo = new JSONObject();
		jo.put("user_id", user_id);
		jo.put("content", content);
		jo.put("dept", dept);
		String url = HTTP + "api.example:8080" + PATIENT_SERVICE_METHOD
				+ "addFreeConsult" + PARM_JSON
				+ URLEncoder.encode(jo.toString(), "UTF-8");

		return HttpUtils_2.getData(url, "UTF-8");
	}

	/**
	 * 获取咨询的详情
	 * 
	 * @param user_id
	 * @param fc_id
	 * @param num
	 * @param page
	 * @return
	 * @throws Exception
	 */
	public static String getFreeConsultById(String user_id, String fc_id,
			String num, String page) throws Exception {
		// Unlike getFreeConsult, num and page are strings here and go out as JSON strings, e.g.
		// "num":"10" rather than "num":10.
		JSONObject jo = new JSONObject();
		jo.put("user_id", user_id);
		jo.put("fc_id", fc_id);
		jo.put("num", num);
		jo.put("page", page);
		String url = HTTP + "api.example:8080" + PATIENT_SERVICE_METHOD
				+ "getFreeConsultById" + PARM_JSON
				+ URLEncoder.encode(jo.toString(), "UTF-8");

		return HttpUtils_2.getData(url, "UTF-8");
	}

	/**
	 * 追加咨询
	 * 
	 * @param user_id
	 * @param f_id
	 * @param content
	 * @param file
	 *            附件，可为空
	 * @param type
	 * @param extras
	 * @return
	 * @throws Exception
	 */
	public static String replyFreeConsult(String user_id, String f_id,
			String content, JSONObject file, String type, String extras)
			throws Exception {
		// The extras parameter is sent under the key extra.
		JSONObject jo = new JSONObject();
		jo.put("user_id", user_id);
		jo.put("f_id", f_id);
		jo.put("content", content);
		jo.put("type", type);
		jo.put("extra", extras);
		// appendixs is always sent: it holds the one file object when given and is an empty array
		// when file is null.
		JSONArray appendixs = new JSONArray();
		if (file != null) {
			appendixs.put(file);
		}
		jo.put("appendixs", appendixs);
		System.out.println("jo2222--------------->" + jo);
		String url = HTTP + "api.example:8080" + PATIENT_SERVICE_METHOD
				+ "replyFreeConsult" + PARM_JSON
				+ URLEncoder.encode(jo.toString(), "UTF-8");

		return HttpUtils_2.getData(url, "UTF-8");
	}

	/**
	 * /查询自由咨询
	 * 
	 * @param res
	 * @return
	 * @throws Exception
	 */
	public static String searchFreeConsult(String res) throws Exception {
		JSONObject jo = new JSONObject();
		jo.put("res", res);

		String url = HTTP + "api.example:8080" + PATIENT_SERVICE_METHOD
				+ "searchFreeConsult" + PARM_JSON
				+ URLEncoder.encode(jo.toString(), "UTF-8");

		return HttpUtils_2.getData(url, "UTF-8");
	}

	/**
	 * 添加评论
	 * 
	 * @param user_id
	 * @param d_id
	 * @param content
	 * @param state
	 * @param fc_id
	 * @return
	 * @throws Exception
	 */
	public static String addComment(String user_id, String d_id,
			String content, String state, String fc_id) throws Exception {
		// All five values are strings under their parameter names; this matches the addOrder shape
		// except that state takes the place of money.
		JSONObject jo = new JSONObject();
		jo.put("user_id", user_id);
		jo.put("d_id", d_id);
		jo.put("content", content);
		jo.put("state", state);
		jo.put("fc_id", fc_id);
		String url = HTTP + "api.example:8080" + PATIENT_SERVICE_METHOD + "addComment"
				+ PARM_JSON + URLEncoder.encode(jo.toString(), "UTF-8");

		return HttpUtils_2.getData(url, "UTF-8");
	}

	/**
	 * Sends the ask text with num and page as JSON strings, as getFreeConsultById does, plus
	 * user_id.
	 */
	public static String searchFcType(String ask, String num, String page,
			String userId) throws Exception {
		JSONObject jo = new JSONObject();
		jo.put("ask", ask);
		jo.put("num", num);
		jo.put("page", page);
		jo.put("user_id", userId);
		String url = HTTP + "api.example:8080" + PATIENT_SERVICE_METHOD
				+ "searchFcType" + PARM_JSON
				+ URLEncoder.encode(jo.toString(), "UTF-8");

		return HttpUtils_2.getData(url, "UTF-8");
	}

	/**
	 * Leaves the rcservice pattern to query the similarConsult Solr core on a separate host: ask
	 * is matched against r_content, output is JSON, and highlighting on r_content wraps matches in
	 * the separately encoded red font tags. A null ask throws, since ask.toString() runs before
	 * encoding.
	 */
	public static String searchZX(String ask) throws Exception {
		String url = HTTP + "index.example:8080"
				+ "/solr/similarConsult/select?q=r_content:"
				+ URLEncoder.encode(ask.toString(), "UTF-8")
				+ "&wt=json&indent=true&hl=true&hl.fl=r_content&hl.simple.pre="
				+ URLEncoder.encode("<font color='red'>", "UTF-8")
				+ "&hl.simple.post="
				+ URLEncoder.encode("</font>", "UTF-8");

		return HttpUtils_2.getData(url, "UTF-8");
	}

	/**
	 * 在线问诊
	 * 
	 * @param user_id
	 * @param d_id
	 * @param content
	 * @param money
	 * @param fc_id
	 * @return
	 * @throws Exception
	 */
	public static String addOrder(String user_id, String d_id,
			String content, String money, String fc_id) throws Exception {
		// money is passed and sent as a string, with no format check here.
		JSONObject jo = new JSONObject();
		jo.put("user_id", user_id);
		jo.put("d_id", d_id);
		jo.put("content", content);
		jo.put("money", money);
		jo.put("fc_id", fc_id);
		String url = HTTP + "api.example:8080" + PATIENT_SERVICE_METHOD + "addOrder"
				+ PARM_JSON + URLEncoder.encode(jo.toString(), "UTF-8");

		return HttpUtils_2.getData(url, "UTF-8");
	}

	/**
	 * /获取在线问诊
	 * 
	 * @param order_id
	 * @return
	 * @throws Exception
	 */
	public static String getOrderById(String order_id) throws Exception {
		// For order_id "5" the value is %7B%22order_id%22%3A%225%22%7D; the underscore stays
		// because URLEncoder leaves letters, digits and _ unchanged.
		JSONObject jo = new JSONObject();
		jo.put("order_id", order_id);
		String url = HTTP + "api.example:8080" + PATIENT_SERVICE_METHOD
				+ "getOrderById" + PARM_JSON
				+ URLEncoder.encode(jo.toString(), "UTF-8");

		return HttpUtils_2.getData(url, "UTF-8");
	}

	/**
	 * 根据评论id获取评论
	 * 
	 * @param fc_id
	 * @return
	 * @throws Exception
	 */
	public static String getCommentById(String fc_id) throws Exception {
		// Keyed by fc_id, while getCommentById2 sends a d_id key to a separate method.
		JSONObject jo = new JSONObject();
		jo.put("fc_id", fc_id);

		String url = HTTP + "api.example:8080" + PATIENT_SERVICE_METHOD
				+ "getCommentById" + PARM_JSON
				+ URLEncoder.encode(jo.toString(), "UTF-8");

		return HttpUtils_2.getData(url, "UTF-8");
	}

	/**
	 * 更改家族史
	 * 
	 * @param user_id
	 * @param newDM
	 * @param newCHD
	 * @param newEH
	 * @param newLH
	 * @param newCVA
	 * @param newotherMessage
	 * @param newother
	 * @return
	 * @throws Exception
	 */
	public static String updateFamilyHis(String user_id, int newDM,
			int newCHD, int newEH, int newLH, int newCVA, int newotherMessage,
			String newother) throws Exception {
		// The five flags and newotherMessage are ints sent as JSON numbers, while newother is the
		// only text value; insertion order does not fix key order in the encoded text.
		JSONObject jo = new JSONObject();
		jo.put("user_id", user_id);
		jo.put("newDM", newDM);
		jo.put("newCHD", newCHD);
		jo.put("newEH", newEH);
		jo.put("newLH", newLH);
		jo.put("newCVA", newCVA);
		jo.put("newother", newother);
		jo.put("newotherMessage", newotherMessage);

		String url = HTTP + "api.example:8080" + PATIENT_SERVICE_METHOD + "updateFamilyHis"
				+ PARM_JSON + URLEncoder.encode(jo.toString(), "UTF-8");

		return HttpUtils_2.getData(url, "UTF-8");

	}

	/**
	 * 获取患者家族史
	 * 
	 * @param user_id
	 * @return
	 * @throws Exception
	 */
	public static String getFamilyHisById(String user_id) throws Exception {
		JSONObject jo = new JSONObject();
		jo.put("user_id", user_id);

		String url = HTTP + "api.example:8080" + PATIENT_SERVICE_METHOD + "getFamilyHisById"
				+ PARM_JSON + URLEncoder.encode(jo.toString(), "UTF-8");

		return HttpUtils_2.getData(url, "UTF-8");
	}

	/**
	 * 根据评论id获取评论
	 * 
	 * @param d_id
	 * @return
	 * @throws Exception
	 */
	public static String getCommentById2(String d_id) throws Exception {
		JSONObject jo = new JSONObject();
		jo.put("d_id", d_id);

		String url = HTTP + "api.example:8080" + PATIENT_SERVICE_METHOD
				+ "getCommentById2" + PARM_JSON
				+ URLEncoder.encode(jo.toString(), "UTF-8");

		return HttpUtils_2.getData(url, "UTF-8");
	}

	/**
	 * 更改患者代码
	 * 
	 * @param userId
	 * @param newPa_code
	 * @return
	 * @throws Exception
	 */
	public static String updatePa_code(String userId, String newPa_code) throws Exception {
		// The new value goes under newPa_code, with the same spelling as the server method name.
		JSONObject jo = new JSONObject();
		jo.put("user_id", userId);
		jo.put("newPa_code", newPa_code);
		String url = HTTP + "api.example:8080" + PATIENT_SERVICE_METHOD + "updatePa_code"
				+ PARM_JSON + URLEncoder.encode(jo.toString(), "UTF-8");

		return HttpUtils_2.getData(url, "UTF-8");

	}

}
