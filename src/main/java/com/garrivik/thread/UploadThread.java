/*
 * Uploads the file of an UploadTask's message. On success it saves the returned URL into the
 * message, updates MessageDB and asks HttpMessageService to send the message; on failure it sets
 * the message to state 3. Either way it ends with a progress broadcast keyed by the message's sid.
 * That broadcast carries the total size as progress on success and -1 on failure.
 */
package com.garrivik.thread;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garrivik.bean.UploadTask;
import com.garrivik.db.MessageDB;
import com.garrivik.service.http.HttpMessageService;
import com.garrivik.utils.HttpUtils_2;
import com.garrivik.utils.LogUtils;

import org.json.JSONObject;

public class UploadThread extends Thread{
	private String TAG = "UploadThread";
	private UploadTask data;
	private boolean stop;
	private Context context;
	
	public UploadThread(Context context,UploadTask data){
		this.data = data;
		this.stop = false;
		this.context = context;
	}

	@Override
	public void run() {
		super.run();
		LogUtils.d(TAG, "upload file:"+data.getMsgItem().getFilePath());
		try{
			String result = HttpUtils_2.doUploadFile("http://files.example:8080/fileUpload/Upload", data.getMsgItem().getFilePath());
			LogUtils.d(TAG, "result=" + result);
			if(result!=null){
				JSONObject jo = new JSONObject(result);
				// getString throws when the reply has no url key, and the catch turns that into a
				// failure; an empty url also fails.
				String url = jo.getString("url");
				if(!TextUtils.isEmpty(url)){
					data.setSendSize(data.getTotalSize());
					sendSuccess(url);
				}else{
					sendFailure();
				}
			}else{
				sendFailure();
			}		
		}catch(Exception e){
				e.printStackTrace();
				LogUtils.d(TAG, "upload File error:"+e.toString());
				sendFailure();
		}
	}
	
	private void sendProgress(){
		Intent it = new Intent();
		it.setAction("com.garrivik.medicalcircle.brlh.action.progress");
		it.putExtra("id", this.data.getMsgItem().getSid());
		it.putExtra("total", this.data.getTotalSize());
		// Receivers must read the sent size under exactly this key.
		it.putExtra("progeerss", this.data.getSendSize());
		context.sendBroadcast(it);
	}
	
	private void sendSuccess(String url){
		//更新消息发送状态
		MessageDB messageDB = new MessageDB(this.context);
		this.data.getMsgItem().setFileUrl(url);
		messageDB.update(this.data.getMsgItem());
		//逻辑层处理真正发送
		HttpMessageService.sendMessage(context, this.data.getSession(), this.data.getMsgItem());
		sendProgress();
	}
	
	private void sendFailure(){
		this.data.setSendSize(-1);
		MessageDB messageDB = new MessageDB(this.context);
		this.data.getMsgItem().setState(3);
		messageDB.update(this.data.getMsgItem());
		sendProgress();
	}
	
	public void cancel(){
		this.stop = true;
	}
}
