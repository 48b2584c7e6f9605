/*
 * Binds the logged-in account, read from the "config" preferences, to a Baidu push user and
 * channel on the server, on its own thread. run tries once, waits two seconds and tries once more.
 * A success clears the conflict flag and records the binding through BaiduAccount. Two failures
 * broadcast a type 0 event unless that account is already recorded as bound.
 */
package com.garrivik.thread;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garrivik.bean.BaiduAccount;
import com.garrivik.service.ClientController;
import com.garrivik.service.http.HttpUserService;
import com.garrivik.utils.CommonUtils;
import com.garrivik.utils.LogUtils;

import org.json.JSONObject;

public class BindBaiduAccountThread extends Thread{
	public static final String TAG = BindBaiduAccountThread.class.getSimpleName();
	
	Context context;
	String appId;
	String userId;
	String channelId;
	String appKey;
	String uid;
	private ClientController controller;
	
	public BindBaiduAccountThread(Context context,String appId,String userId,String channelId){
		this.context = context;
		this.appId = appId;
		this.userId = userId;
		this.channelId = channelId;
		controller = ClientController.getController(context);
		appKey = CommonUtils.getMetaValue(context, "push_api_key");
		// The account id is read once, when the thread is built, so a login that happens after
		// construction is not seen by run.
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		uid = sp.getString("userid", ""); 
	}
	
	@Override
	public void run() {
		LogUtils.d(TAG, "run()...");
		
		if(doBind()){
			BaiduAccount.setConflict(context, false);
			BaiduAccount.bindUser(context, uid);
		}else{
			delay(2000);
			if(doBind()){
				BaiduAccount.setConflict(context, false);
				BaiduAccount.bindUser(context, uid);
			}else{
				//处理冲突的情况
				if(!BaiduAccount.isBindUser(context, uid)){
					Intent it = new Intent();
					it.setAction("com.garrivik.medicalcircle.brlh.action.event");
					it.putExtra("type", 0);
					context.sendBroadcast(it);
				}
			}
		}
	}

	/**
	 * Returns true only when the reply has code 2 and result.bindBaiduAccount equals 1. An empty
	 * account id skips the request; a null reply, any other value or any exception gives false.
	 */
	private boolean doBind() {
		boolean is = false;
		try{
			if(TextUtils.isEmpty(uid)){
				LogUtils.d(TAG, "userId is null");
			}else{
				String result = HttpUserService.bindBaiduAccount(uid,userId,channelId, appKey);
				LogUtils.d(TAG, "bindBaiduAccount="+result);
				if(result!=null){
					JSONObject jo = new JSONObject(result);
					if(jo.getInt("code")==2){
						int bind = jo.getJSONObject("result").getInt("bindBaiduAccount");
						if(bind==1){
							LogUtils.d(TAG, "bindBaiduAccount ok");
							is = true;
						}
					}
				}
			}
		}catch(Exception e){
			LogUtils.e(TAG, e.toString());
		}
		return is;
	}
	
	private void delay(int ms){
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
