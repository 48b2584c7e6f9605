/*
 * Builds CaseService request URLs for case records, their comments, expert consultations and
 * electronic medical reports, and returns the string HttpUtils_2.getData yields for each. Every
 * method takes the same path: put its arguments into a fresh JSONObject, URL-encode that object's
 * text as UTF-8, and append it after the host, CASE_SERVICE_METHOD, a server method name and
 * PARM_JSON. The finished URL goes to HttpUtils_2.getData with the UTF-8 charset. Calls share
 * nothing but constants, so they can run in any order, and any exception from encoding or the call
 * reaches the caller.
 */
package com.garrivik.service.http;

import com.garrivik.bean.Attachment;
import com.garrivik.utils.HttpUtils_2;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpCaseService {
    private static final String HTTP = "http://";
    private static final String TAG = HttpCaseService.class.getSimpleName();
    /**
     * Path and query prefix ending in method=, so the server method name appended next becomes
     * that parameter's value; a full URL reads host, then this prefix, then the method name, then
     * PARM_JSON, then the encoded JSON.
     */
    public static final String CASE_SERVICE_METHOD = "/rcserver/rcservice?serviceName=CaseService&method=";
    /**
     * Second query parameter carrying the JSON payload; its value is URL-encoded because raw
     * braces, quotes and colons cannot stand in a query string as they are.
     */
    private static final String PARM_JSON = "&parmJson=";

    // 存病例
    public static String addCase(String writeId, String targetId, String content, String time, ArrayList<Attachment> attachments)
            throws Exception {
        // targetId is sent as user_id and writeId as writer_id, so the record belongs to the
        // target user and is attributed to the writer; time goes out unchanged as d_time.
        JSONObject jo = new JSONObject();
        jo.put("user_id", targetId);
        jo.put("writer_id", writeId);
        jo.put("content", content);
        jo.put("d_time", time);

        // Each Attachment becomes one object with type, url, file_name and size. An empty list
        // still sends "files":[], and a null list throws NullPointerException at the loop before
        // any URL is built.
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

        // The server method here is addCase; the response string is returned as given, with no
        // parsing or status check in this class.
        String url = HTTP + "api.example:8080"
                + CASE_SERVICE_METHOD + "addCase" + PARM_JSON
                + URLEncoder.encode(jo.toString(), "UTF-8");

        return HttpUtils_2.getData(url, "UTF-8");
    }

    // 查病例
    public static String findCase(String userId, String page, String size)
            throws Exception {
        // page and size are Strings, so they go out as JSON strings such as "page":"1", unlike
        // getMEC_br and getMECById, which send numbers.
        JSONObject jo = new JSONObject();
        jo.put("user_id", userId);
        jo.put("page", page);
        jo.put("size", size);

        String url = HTTP + "api.example:8080"
                + CASE_SERVICE_METHOD + "findCase" + PARM_JSON
                + URLEncoder.encode(jo.toString(), "UTF-8");

        return HttpUtils_2.getData(url, "UTF-8");
    }

    // 删除病例
    public static String deleteCase(String id) throws Exception {
        JSONObject jo = new JSONObject();
        jo.put("id", id);

        // URLEncoder makes the JSON query-safe: for id "5", {"id":"5"} becomes
        // %7B%22id%22%3A%225%22%7D, and any space in a value becomes +.
        String url = HTTP + "api.example:8080"
                + CASE_SERVICE_METHOD + "delCase" + PARM_JSON
                + URLEncoder.encode(jo.toString(), "UTF-8");

        return HttpUtils_2.getData(url, "UTF-8");
    }

    // 填补注释
    public static String addComment(String case_id, String writer_id,
                                    String time, String content) throws Exception {
        // Comments on a case go to the server method addReport, tied to the case by case_id;
        // deleteComment and getComment use delReport and getAllReport for the same entries.
        JSONObject jo = new JSONObject();
        jo.put("case_id", case_id);
        jo.put("writer_id", writer_id);
        jo.put("d_time", time);
        jo.put("content", content);

        String url = HTTP + "api.example:8080"
                + CASE_SERVICE_METHOD + "addReport" + PARM_JSON
                + URLEncoder.encode(jo.toString(), "UTF-8");

        return HttpUtils_2.getData(url, "UTF-8");
    }

    // 删除注释
    public static String deleteComment(String id) throws Exception {
        JSONObject jo = new JSONObject();
        jo.put("id", id);

        String url = HTTP + "api.example:8080"
                + CASE_SERVICE_METHOD + "delReport" + PARM_JSON
                + URLEncoder.encode(jo.toString(), "UTF-8");

        return HttpUtils_2.getData(url, "UTF-8");
    }

    // 查看注释
    public static String getComment(String case_id, String page, String size)
            throws Exception {
        JSONObject jo = new JSONObject();
        jo.put("case_id", case_id);
        jo.put("page", page);
        jo.put("size", size);

        String url = HTTP + "api.example:8080"
                + CASE_SERVICE_METHOD + "getAllReport" + PARM_JSON
                + URLEncoder.encode(jo.toString(), "UTF-8");

        return HttpUtils_2.getData(url, "UTF-8");
    }

    // 查某个病例 病例id
    public static String findCaseById(String case_id) throws Exception {
        // Unlike deleteCase, which sends its identifier as id, this sends it under case_id.
        JSONObject jo = new JSONObject();
        jo.put("case_id", case_id);

        String url = HTTP + "api.example:8080"
                + CASE_SERVICE_METHOD + "findCaseById" + PARM_JSON
                + URLEncoder.encode(jo.toString(), "UTF-8");

        return HttpUtils_2.getData(url, "UTF-8");
    }

    // 进行问医
    public static String addMEC(String user_id, String case_id, int case_type,
                                String content, String hospital, String doctor) throws Exception {
        // case_type is an int and goes out as a JSON number. The doctor argument is sent under the
        // key mobile, and hospital and content go out as given.
        JSONObject jo = new JSONObject();
        jo.put("user_id", user_id);
        jo.put("case_id", case_id);
        jo.put("case_type", case_type);
        jo.put("content", content);
        jo.put("hospital", hospital);
        jo.put("mobile", doctor);

        String url = HTTP + "api.example:8080"
                + CASE_SERVICE_METHOD + "addMEC" + PARM_JSON
                + URLEncoder.encode(jo.toString(), "UTF-8");

        return HttpUtils_2.getData(url, "UTF-8");
    }

    // 获取专家问病例信息
    public static String getMEC_br(String user_id, int num, int page)throws Exception {
        // num and page are ints, so the payload carries numbers: user_id "7", num 10 and page 1
        // give {"user_id":"7","page":1,"num":10}, up to key order.
        JSONObject jo = new JSONObject();
        jo.put("user_id", user_id);
        jo.put("page", page);
        jo.put("num", num);
        String url = HTTP + "api.example:8080"
                + CASE_SERVICE_METHOD + "getMEC_br" + PARM_JSON
                + URLEncoder.encode(jo.toString(), "UTF-8");

        return HttpUtils_2.getData(url, "UTF-8");
    }

    // 获取专家问病例内容 mec_id
    public static String getMECById(String user_id, String mec_id, int num,int page) throws Exception {
        // Uses the same numeric paging as getMEC_br, narrowed to one consultation by mec_id.
        JSONObject jo = new JSONObject();
        jo.put("user_id", user_id);
        jo.put("mec_id", mec_id);
        jo.put("page", page);
        jo.put("num", num);

        String url = HTTP + "api.example:8080"
                + CASE_SERVICE_METHOD + "getMECById" + PARM_JSON
                + URLEncoder.encode(jo.toString(), "UTF-8");

        return HttpUtils_2.getData(url, "UTF-8");
    }

    //回复病例
    public static String replyMEC(String user_id, String mec_id, String content,JSONObject file,String type,String extra) throws Exception {
        // A null content, type or extra makes JSONObject.put drop that key rather than send a null
        // value.
        JSONObject jo = new JSONObject();
        jo.put("user_id", user_id);
        jo.put("mec_id", mec_id);
        jo.put("content", content);
        jo.put("type", type);
        jo.put("extra", extra);

        // appendixs is always an array. It is empty when file is null and otherwise holds just
        // that one object, so one reply carries at most one file through this method.
        JSONArray files = new JSONArray();
        if (file!=null)
        files.put(file);
        jo.put("appendixs", files);

        String url = HTTP + "api.example:8080"
                + CASE_SERVICE_METHOD + "replyMEC" + PARM_JSON + URLEncoder.encode(jo.toString(), "UTF-8");

        return HttpUtils_2.getData(url, "UTF-8");
    }

    /**
     * 获取电子病例内容
     */
    public static String getMedicalReport(String user_id, String ck_ichid) throws Exception {
        // ck_ichid is passed through unchanged, next to user_id, to the server method
        // getMedicalReport.
        JSONObject jo = new JSONObject();
        jo.put("user_id", user_id);
        jo.put("ck_ichid", ck_ichid);
        String url = HTTP + "api.example:8080"
                + CASE_SERVICE_METHOD + "getMedicalReport" + PARM_JSON
                + URLEncoder.encode(jo.toString(), "UTF-8");

        return HttpUtils_2.getData(url, "UTF-8");
    }

}
