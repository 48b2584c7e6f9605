package com.garrivik.utils;

import android.content.Context;

import com.garrivik.bean.MessageItem;
import com.garrivik.db.MessageDB;
import com.garrivik.thread.MessageReceivedThread;

import org.json.JSONObject;

public class ChatUtils {
	private static final String TAG = "ChatUtils";

	/**
	 * Stores a received message (the JSON that HttpMessageService.sendMessage sent) in MessageDB for
	 * its receiver, in the session of its sender, and tells the server it arrived.
	 */
	public static void processMessage(Context context, String json) throws Exception {
		JSONObject jo = new JSONObject(json);
		String receiver = jo.getString("receiver_id");
		String mid = jo.getString("msg_id");
		MessageItem item = new MessageItem(receiver, jo.getString("sender_id"), mid,
				jo.optString("content", null), null, jo.optString("file_url", null), 2,
				jo.optLong("time"));
		new MessageDB(context).insert(item);
		LogUtils.d(TAG, "stored message " + mid + " for " + receiver);
		new MessageReceivedThread(context, receiver, mid).start();
	}
}
