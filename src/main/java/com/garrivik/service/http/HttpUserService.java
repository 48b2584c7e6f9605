package com.garrivik.service.http;

import com.garrivik.utils.HttpUtils_2;

import java.net.URLEncoder;

import org.json.JSONObject;

public class HttpUserService {
	private static final String TAG = HttpUserService.class.getSimpleName();
	private static final String HTTP = "http://";
	private static final String PARM_JSON = "&parmJson=";
	public static final String USER_SERVICE_METHOD = "/rcserver/rcservice?serviceName=UserService&method=";

	// 注册
	public static String register(String mobile, String password, String name,
			String verifyCode, String type) throws Exception {
		JSONObject jo = new JSONObject();
		jo.put("mobile", mobile);
		jo.put("password", password);
		jo.put("name", name);
		jo.put("verifyCode", verifyCode);
		jo.put("type", type);
		return call("register", jo);
	}

	// 绑定推送账号
	public static String bindBaiduAccount(String uid, String userId, String channelId,
			String appKey) throws Exception {
		JSONObject jo = new JSONObject();
		jo.put("user_id", uid);
		jo.put("baidu_user_id", userId);
		jo.put("channel_id", channelId);
		jo.put("app_key", appKey);
		return call("bindBaiduAccount", jo);
	}

	// 离线消息
	public static String getOffLine(String userId) throws Exception {
		JSONObject jo = new JSONObject();
		jo.put("user_id", userId);
		return call("getOffLine", jo);
	}

	private static String call(String method, JSONObject jo) throws Exception {
		String url = HTTP + "api.example:8080" + USER_SERVICE_METHOD + method + PARM_JSON
				+ URLEncoder.encode(jo.toString(), "UTF-8");
		return HttpUtils_2.getData(url, "UTF-8");
	}
}
