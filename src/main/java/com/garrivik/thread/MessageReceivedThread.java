/*
 * Tells the server, on a background thread, that the given message id was received by the given
 * user; a failure is only printed and is not retried.
 */
package com.garrivik.thread;

import android.content.Context;

import com.garrivik.service.http.HttpMessageService;
import com.garrivik.utils.LogUtils;

public class MessageReceivedThread extends Thread{
	public static final String TAG = MessageReceivedThread.class.getSimpleName();
	Context context;
	String msgId,userId;
	
	public MessageReceivedThread(Context context,String userId,String msgId){
		this.context = context;
		this.userId = userId;
		this.msgId = msgId;
	}
	
	@Override
	public void run() {
		LogUtils.d(TAG, "run()...");
		
		try{
			HttpMessageService.noticeMsgReceived(userId, msgId);
		}catch(Exception e){
			e.printStackTrace();
		}
		LogUtils.d(TAG, "run() finish");
	}
}
