/*
 * Wraps DoctorService endpoints for patient and doctor profiles, a doctor's performance records
 * and their comments, address and habit settings, contacts and audit state. Each method fills a
 * fresh JSONObject and URL-encodes its text as UTF-8. It places that text after the host,
 * DOCTOR_SERVICE_METHOD, a server method name and PARM_JSON, then returns the string
 * HttpUtils_2.getData yields. The two detail lookups also read TestData.TEST_DATA and, when it is
 * true, return a fixed JSON string instead of calling the server. Calls share only constants, and
 * exceptions from encoding or the call reach the caller.
 */
package com.garrivik.service.http;

import com.garrivik.bean.Attachment;
import com.garrivik.test.TestData;
import com.garrivik.utils.HttpUtils_2;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpDoctorService {
    private static final String HTTP = "http://";
    private static final String TAG = HttpDoctorService.class.getSimpleName();
    /**
     * Query prefix ending in method=; the server method name is appended directly, then PARM_JSON
     * and the encoded payload.
     */
    public static final String DOCTOR_SERVICE_METHOD = "/rcserver/rcservice?serviceName=DoctorService&method=";
    private static final String PARM_JSON = "&parmJson=";

    // 获取病人详情
    public static String getBrDetail(String userId, String brId) throws Exception {
        // brId is sent as patient_id, next to the requesting userId.
        JSONObject jo = new JSONObject();
        jo.put("user_id", userId);
        jo.put("patient_id", brId);

        String url = HTTP + "api.example:8080"
                + DOCTOR_SERVICE_METHOD + "patientDetail" + PARM_JSON
                + URLEncoder.encode(jo.toString(), "UTF-8");

        // Fixed reply with code 2 and a result.patientDetail object whose address, blood_type,
        // age, sex and imgurl are all strings.
        String data = "{\"code\":2,\"result\":{\"patientDetail\":{"+
                " \"address\":\"\",\"blood_type\":\"O\",\"age\":\"26\",\"sex\":\"1\",\"imgurl\":\"\"}}}";

		// The conditional evaluates only the chosen branch, so with TEST_DATA true no request is
		// made. The URL is still built first, so encoding can still throw.
		return TestData.TEST_DATA ? data : HttpUtils_2.getData(url, "UTF-8");

    }

    // 获取医生详情
    public static String getYsDetail(String ysId) throws Exception {
        JSONObject jo = new JSONObject();
        // The doctor's id goes out under user_id, not under a doctor-specific key.
        jo.put("user_id", ysId);

        String url = HTTP + "api.example:8080"
                + DOCTOR_SERVICE_METHOD + "doctorDetail" + PARM_JSON
                + URLEncoder.encode(jo.toString(), "UTF-8");

        String data = "{\"code\":2,\"result\":{\"doctorDetail\":{ \"workplace\":"+
		"\"\",\"age\":\"26\",\"sex\":\"1\",\"dept\":\"\",\"imgurl\":\"\",\"information\":\"\",\"position\":\"\",\"profession\":\"\"}}}";

		// Same switch as getBrDetail; the fixed doctorDetail holds workplace, age, sex, dept,
		// imgurl, information, position and profession.
		return TestData.TEST_DATA ? data : HttpUtils_2.getData(url, "UTF-8");
	}

    // 写业绩
    public static String addPerformance(String writeId, String targetId,
                                        String content, String time, ArrayList<Attachment> attachments)
            throws Exception {
        // Mirrors HttpCaseService.addCase field for field but targets addPer: targetId is sent as
        // user_id and writeId as writer_id.
        JSONObject jo = new JSONObject();
        jo.put("user_id", targetId);
        jo.put("writer_id", writeId);
        jo.put("content", content);
        jo.put("d_time", time);

        // One object per Attachment. An empty list sends "files":[], and a null list throws
        // NullPointerException before any URL is built.
        JSONArray files = new JSONArray();
        for (Attachment temp : attachments) {
            JSONObject file = new JSONObject();
            file.put("type", temp.getType());
            file.put("url", temp.getUrl());
            file.put("file_name", temp.getName());
            file.put("size", temp.getSize());
            files.put(file);
        }
        jo.put("files", files);
        String url = HTTP + "api.example:8080"
                + DOCTOR_SERVICE_METHOD + "addPer" + PARM_JSON
                + URLEncoder.encode(jo.toString(), "UTF-8");

        return HttpUtils_2.getData(url, "UTF-8");
    }

    // 查业绩
    public static String findPerformance(String userId, String page,
                                         String size) throws Exception {
        // page and size go out as JSON strings, for example "page":"2", not as numbers.
        JSONObject jo = new JSONObject();
        jo.put("user_id", userId);
        jo.put("page", page);
        jo.put("size", size);

        String url = HTTP + "api.example:8080"
                + DOCTOR_SERVICE_METHOD + "findPer" + PARM_JSON
                + URLEncoder.encode(jo.toString(), "UTF-8");

        return HttpUtils_2.getData(url, "UTF-8");
    }

    // 删除业绩
    public static String deletePerformance(String id) throws Exception {
        // Only the record id is sent, under id, to the server method delPer.
        JSONObject jo = new JSONObject();
        jo.put("id", id);

        String url = HTTP + "api.example:8080"
                + DOCTOR_SERVICE_METHOD + "delPer" + PARM_JSON
                + URLEncoder.encode(jo.toString(), "UTF-8");

        return HttpUtils_2.getData(url, "UTF-8");
    }

    // 填补注释
    public static String addComment(String case_id, String writer_id,
                                    String time, String content) throws Exception {
        // The case_id argument is sent under per_id, which ties the comment to a performance
        // record; the server method is addPerReport.
        JSONObject jo = new JSONObject();
        jo.put("per_id", case_id);
        jo.put("writer_id", writer_id);
        jo.put("d_time", time);
        jo.put("content", content);

        String url = HTTP + "api.example:8080"
                + DOCTOR_SERVICE_METHOD + "addPerReport" + PARM_JSON
                + URLEncoder.encode(jo.toString(), "UTF-8");

        return HttpUtils_2.getData(url, "UTF-8");
    }

    // 删除注释
    public static String deleteComment(String id) throws Exception {
        // Deletes by comment id through delPerReport, the counterpart of addComment here.
        JSONObject jo = new JSONObject();
        jo.put("id", id);

        String url = HTTP + "api.example:8080"
                + DOCTOR_SERVICE_METHOD + "delPerReport" + PARM_JSON
                + URLEncoder.encode(jo.toString(), "UTF-8");

        return HttpUtils_2.getData(url, "UTF-8");
    }

    // 查看注释
    public static String getComment(String case_id, String page, String size)
            throws Exception {
        JSONObject jo = new JSONObject();
        // Same per_id mapping as addComment, with page and size sent as strings, for
        // getAllPerReport.
        jo.put("per_id", case_id);
        jo.put("page", page);
        jo.put("size", size);

        String url = HTTP + "api.example:8080"
                + DOCTOR_SERVICE_METHOD + "getAllPerReport" + PARM_JSON
                + URLEncoder.encode(jo.toString(), "UTF-8");

        return HttpUtils_2.getData(url, "UTF-8");
    }

    // 修改我的地址
    public static String updateAddress(String user_id, String newProcince,
                                       String newCity) throws Exception {
        // Province and city go out under the keys newProcince and newCity exactly as spelled;
        // changing that spelling changes the payload the server receives.
        JSONObject jo = new JSONObject();
        jo.put("user_id", user_id);
        jo.put("newProcince", newProcince);
        jo.put("newCity", newCity);

        String url = HTTP + "api.example:8080"
                + DOCTOR_SERVICE_METHOD + "updateAddress" + PARM_JSON
                + URLEncoder.encode(jo.toString(), "UTF-8");

        return HttpUtils_2.getData(url, "UTF-8");
    }

    // 编辑习惯
    public static String updateHabits(String user_id, String key, String value)
            throws Exception {
        // One setting per call: the key is sent as arg and the new value as newArgValue to
        // updateRest, so changing several settings takes several calls.
        JSONObject jo = new JSONObject();
        jo.put("user_id", user_id);
        jo.put("arg", key);
        jo.put("newArgValue", value);

        String url = HTTP + "api.example:8080"
                + DOCTOR_SERVICE_METHOD + "updateRest" + PARM_JSON
                + URLEncoder.encode(jo.toString(), "UTF-8");

        return HttpUtils_2.getData(url, "UTF-8");
    }

    // 获取习惯
    public static String getHabits(String user_id) throws Exception {
        // Sends only user_id, to the server method findRest.
        JSONObject jo = new JSONObject();
        jo.put("user_id", user_id);

        String url = HTTP + "api.example:8080"
                + DOCTOR_SERVICE_METHOD + "findRest" + PARM_JSON
                + URLEncoder.encode(jo.toString(), "UTF-8");

        return HttpUtils_2.getData(url, "UTF-8");
    }

    //查业绩ByID
    public static String findPerById(String per_id) throws Exception {
        JSONObject jo = new JSONObject();
        jo.put("per_id", per_id);

        String url = HTTP + "api.example:8080"
                + DOCTOR_SERVICE_METHOD + "findPerById" + PARM_JSON
                + URLEncoder.encode(jo.toString(), "UTF-8");

        return HttpUtils_2.getData(url, "UTF-8");
    }

    // 添加联系人
    public static String addLinkMan(String userId, String targetId)
            throws Exception {
        // targetId is sent as contact_id, with userId as the owner of the contact.
        JSONObject jo = new JSONObject();
        jo.put("user_id", userId);
        jo.put("contact_id", targetId);

        String url = HTTP + "api.example:8080"
                + DOCTOR_SERVICE_METHOD + "addLinkMan" + PARM_JSON
                + URLEncoder.encode(jo.toString(), "UTF-8");

        return HttpUtils_2.getData(url, "UTF-8");
    }

    // 变更状态
    public static String auditState(String user_id, String ys_id, int state,String reason)
            throws Exception {
        // ys_id goes out as d_id and reason as content; state is an int, so it is sent as a JSON
        // number.
        JSONObject jo = new JSONObject();
        jo.put("user_id", user_id);
        jo.put("d_id", ys_id);
        jo.put("state", state);
        jo.put("content", reason);

        String url = HTTP + "api.example:8080"
                + DOCTOR_SERVICE_METHOD + "auditState" + PARM_JSON
                + URLEncoder.encode(jo.toString(), "UTF-8");

        return HttpUtils_2.getData(url, "UTF-8");
    }
}
