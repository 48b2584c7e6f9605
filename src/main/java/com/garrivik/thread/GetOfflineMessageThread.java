/*
 * Fetches the messages queued on the server for the account stored as "userid". It hands each
 * entry's json_data string to ChatUtils.processMessage in array order. It returns at once when
 * there is no network. Any parse or network error ends the loop and leaves later messages
 * unprocessed.
 */
package com.garrivik.thread;

import android.content.Context;
import android.content.SharedPreferences;

import com.garrivik.service.http.HttpUserService;
import com.garrivik.utils.ChatUtils;
import com.garrivik.utils.LogUtils;
import com.garrivik.utils.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetOfflineMessageThread extends Thread{
	public static final String TAG = GetOfflineMessageThread.class.getSimpleName();
	Context context;
	
	public GetOfflineMessageThread(Context context){
		this.context = context;
	}
	
	@Override
	public void run() {
		LogUtils.d(TAG, "run()...");
		try{
			if(!NetworkUtils.isNetworkConnected(context)){
				LogUtils.d(TAG, "isNetworkConnected false");
				return;
			}
			SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
			String userId = sp.getString("userid", "");
			String result = HttpUserService.getOffLine(userId);
			if(result!=null){
				JSONObject obj = new JSONObject(result);
				// Only a reply with code 2 is read for result.json; other codes are ignored
				// without any log.
				if(obj.getInt("code")==2){
					JSONArray resArray = obj.getJSONObject("result").getJSONArray("json");
					for(int i=0;i<resArray.length();i++){
						String json_data = resArray.getJSONObject(i).getString("json_data");
						ChatUtils.processMessage(context, json_data);
					}
				}
			}		
		}catch(Exception e){
			e.printStackTrace();
		}
		LogUtils.d(TAG, "run() finish");
	}
}
