/*
 * Sends a chat message by fetching a prepared URL, then records the outcome in MessageDB under the
 * uid, sid and mid key. Success sets state 2. Anything else sets state 3 and sends a send-failure
 * broadcast.
 */
package com.garrivik.thread;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garrivik.db.MessageDB;
import com.garrivik.utils.HttpUtils_2;

import org.json.JSONObject;

public class SendMessageThread extends Thread{
	String uid;
	String sid;
	String mid;
	String url;
	Context context;
	
	public SendMessageThread(Context context,String uid,String sid,String mid,String url){
		this.uid = uid;
		this.sid = sid;
		this.mid = mid;
		this.url = url;
		this.context = context;
	}

	@Override
	public void run() {
		boolean success = false;
		try{
			String result = HttpUtils_2.getData(this.url, "UTF-8");
			if(!TextUtils.isEmpty(result)){
				JSONObject jo = new JSONObject(result);
				if(jo.getInt("code")==2){
					int sendMessage = jo.getJSONObject("result").getInt("sendMessage");
					// Both 1 and 3 in result.sendMessage count as sent. Any other value, a code
					// other than 2, an empty reply or an exception takes the failure path.
					if(sendMessage==1 || sendMessage==3){
						success = true;
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		if(success){
			sendSuccess();
		}else{
			sendFailure();
		}
	}
	
	private void sendSuccess(){
		//更新消息发送状态
		MessageDB messageDB = new MessageDB(this.context);
		messageDB.updateState(this.uid,this.sid, this.mid, 2);	
	}
	
	private void sendFailure(){
		MessageDB messageDB = new MessageDB(this.context);
		messageDB.updateState(this.uid,this.sid, this.mid, 3);
		Intent it = new Intent();
		it.setAction("com.garrivik.medicalcircle.brlh.chat.sendfailure");
		context.sendBroadcast(it);		
	}
}
