package com.garrivik.service.http;

import android.content.Context;

import com.garrivik.bean.MessageItem;
import com.garrivik.bean.Session;
import com.garrivik.thread.SendMessageThread;
import com.garrivik.utils.HttpUtils_2;

import java.net.URLEncoder;

import org.json.JSONObject;

public class HttpMessageService {
	private static final String TAG = HttpMessageService.class.getSimpleName();
	private static final String HTTP = "http://";
	private static final String PARM_JSON = "&parmJson=";
	public static final String MESSAGE_SERVICE_METHOD = "/rcserver/rcservice?serviceName=MessageService&method=";

	/**
	 * Builds the sendMessage URL for the item and hands it to SendMessageThread, which sends it and
	 * records the outcome in MessageDB.
	 */
	public static void sendMessage(Context context, Session session, MessageItem item) {
		try {
			JSONObject jo = new JSONObject();
			jo.put("msg_id", item.getMid());
			jo.put("sender_id", item.getUid());
			jo.put("receiver_id", session.getSid());
			jo.put("content", item.getContent());
			jo.put("file_url", item.getFileUrl());
			jo.put("time", item.getTime());
			new SendMessageThread(context, item.getUid(), item.getSid(), item.getMid(),
					url("sendMessage", jo)).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 通知服务器消息已收到
	public static String noticeMsgReceived(String userId, String msgId) throws Exception {
		JSONObject jo = new JSONObject();
		jo.put("user_id", userId);
		jo.put("msg_id", msgId);
		return HttpUtils_2.getData(url("noticeMsgReceived", jo), "UTF-8");
	}

	// 服务器时间
	public static String getNowTime() throws Exception {
		return HttpUtils_2.getData(url("getNowTime", new JSONObject()), "UTF-8");
	}

	private static String url(String method, JSONObject jo) throws Exception {
		return HTTP + "api.example:8080" + MESSAGE_SERVICE_METHOD + method + PARM_JSON
				+ URLEncoder.encode(jo.toString(), "UTF-8");
	}
}
