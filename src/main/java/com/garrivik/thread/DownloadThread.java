/*
 * Downloads a URL into a file under a given folder on a background thread and reports to a
 * listener through a Handler. An existing non-empty file is reused unless redownload is set.
 * Otherwise bytes are streamed in 1024-byte chunks, with one progress post per chunk. cancel sets
 * a volatile flag that is checked after each chunk; the partial file is then deleted and run ends
 * without a finish callback.
 */
package com.garrivik.thread;

import android.content.Context;
import android.os.Handler;

import com.garrivik.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadThread extends Thread{
	
	public interface OnDownloadListener{
		public void onDownloadProgress(int total,int progress);
		public void onDownloadFinish(File fileOrPath);
	}
	
	private static final String TAG = "DownloadThread";
	private String url;
	private String savePath;
	private String saveName;
	private volatile boolean stop;
	private boolean redownload;
	private int downloadLength;
	private int contentLength;
	private File file;
	private OnDownloadListener onDownloadListener;
	private Handler handler;
	private Context context;
	
	
	public DownloadThread(Context context,String url,String savePath,String saveName,boolean redownload,
			OnDownloadListener onDownloadListener){
		this.context = context;
		this.url = url;
		this.savePath = savePath;
		this.saveName = saveName;
		this.onDownloadListener = onDownloadListener;
		this.redownload = redownload;
		this.stop = false;
		// A Handler built with no argument binds to the Looper of the constructing thread, so the
		// thread that creates this object must have one, and all callbacks run there.
		this.handler = new Handler();
	}
	
	@Override
	public void run() {
		LogUtils.d(TAG, "download url:"+url);
		LogUtils.d(TAG, "save path:"+savePath);
		LogUtils.d(TAG, "save name:"+saveName);
		HttpURLConnection con = null;
		InputStream is = null;
		OutputStream os = null;
		try {
			File folder = new File(savePath);
			if(!folder.exists()){
				folder.mkdirs();
			}
			file = new File(savePath,saveName);
			if(file.exists()){
				//判断是否需要重新下载，删除重新下载
				if(redownload||file.length()==0){
					file.delete();
				}else{
					LogUtils.d(TAG, "not redownload");
					if(onDownloadListener!=null){
						handler.post(new Runnable() {
							@Override
							public void run() {
								onDownloadListener.onDownloadFinish(file);
							}
						});
					}
					return;
				}
			}
			URL  uri = new URL(url);
			con = (HttpURLConnection) uri.openConnection();
			con.connect();
			// getContentLength returns -1 when the server sends no length, and that -1 is passed
			// on as the total.
			contentLength = con.getContentLength();
			LogUtils.d(TAG, "Content-Length :"+contentLength);
			LogUtils.d(TAG, "Content-Type:"+con.getContentType());
			is = con.getInputStream();
			LogUtils.d(TAG, "available :"+is.available());
			byte bs[] = new byte[1024];
			int len=0;
			os = new FileOutputStream(file);
			downloadLength = 0;
			while(true){
				len = is.read(bs);
				if(len==-1){
					break;
				}
				os.write(bs,0,len);
				downloadLength += len;
				if(onDownloadListener!=null){
					// The runnable reads contentLength and downloadLength when it runs, not when
					// it is posted, so several posts may report the same later count.
					handler.post(new Runnable() {
						@Override
						public void run() {
							onDownloadListener.onDownloadProgress(contentLength,downloadLength);
						}
					});
				}
				if(stop){
					break;
				}
			}
			os.close();
			is.close();
			if(stop){
				file.delete();
				return;
			}
			LogUtils.d(TAG, "file length:"+file.length());
			
		} catch (Exception e) {
			LogUtils.e(TAG, "download error:"+e.toString());
			try {
				if(os!=null) os.close();
				if(is!=null) is.close();
			} catch (IOException ignored) {
			}
			if(con!=null)
				con.disconnect();
			if(file!=null)
				file.delete();
		}
		if(onDownloadListener!=null){
			handler.post(new Runnable() {
				@Override
				public void run() {
					onDownloadListener.onDownloadFinish(file);
				}
			});
		}
	}
	
	public void cancel(){
		this.stop = true;
	}

}
