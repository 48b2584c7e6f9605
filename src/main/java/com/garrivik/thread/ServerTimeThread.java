/*
 * Asks the server for its current time and stores the offset from the device clock in the client
 * context held by ClientController. Any failure is only printed.
 */
package com.garrivik.thread;

import android.content.Context;

import com.garrivik.service.ClientController;
import com.garrivik.service.http.HttpMessageService;
import com.garrivik.utils.LogUtils;
import com.garrivik.utils.TimeUtils;

import org.json.JSONObject;

public class ServerTimeThread extends Thread{
	public static final String TAG = ServerTimeThread.class.getSimpleName();
	Context context;
	private ClientController controller;
	
	public ServerTimeThread(Context context){
		this.context = context;
		controller = ClientController.getController(context);
	}
	
	@Override
	public void run() {
		LogUtils.d(TAG, "run()...");

		try{
			String result = HttpMessageService.getNowTime();
			if(result!=null){
				JSONObject jo = new JSONObject(result);
				if(jo.getInt("code")==2){
					String timeStr = jo.getJSONObject("result").getString("time");
					long time = TimeUtils.toMilliseconds(timeStr);
					if(time != 0){
						// Positive when the server is ahead: a server time of 10000 ms against a
						// local 9000 ms gives 1000. A zero result is not stored, so the earlier
						// offset stays in place.
						long errorTime = time - System.currentTimeMillis();
						
						LogUtils.d(TAG, "location time and server time error ms is " + errorTime);
						controller.getClientContext().setErrorTime(errorTime);
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
