/*
 * Posts a JSON body to a URL on a background AsyncTask and reports the reply through an OnReceive
 * callback. It also checks whether the device has an available active network. Work runs in
 * doInBackground, and the result or failure reaches the callback in onPostExecute or onCancelled
 * on the main thread.
 */
package com.talvirio.android.hightway.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class UtilNetwork {

	private UtilNetwork(){}
	
	/**
	 * Created eagerly, so getInstance always returns this one object.
	 */
	private static UtilNetwork instance = new UtilNetwork();
	
	public static UtilNetwork getInstance(){
		return instance;
	}
	
	public interface OnReceive{
		
		void onSuccess(String result);
		
		void onFail(String message);
	}
	
	/**
	 * Does nothing and calls no callback when url is null. jsonObj must be non-null, because
	 * onPreExecute logs it before any request is sent.
	 */
	public void request(final String url,final JSONObject jsonObj,final OnReceive onReceive){
		if(url != null){
			new AsyncTask<String, Object, String>(){

				// Set on the background thread and read in onPostExecute. Each call creates a new
				// task, so these never carry over between requests.
				private boolean failed;
				private String failMessage;

				@Override
				protected void onPreExecute() {
					Log.i("post", jsonObj.toString());
				}				
				
				@Override
				protected String doInBackground(String... params) {
					HttpPost httpRequest = new HttpPost(params[0]);
                    String strResult = null;
                    try {
                	    StringEntity se = new StringEntity(jsonObj.toString(), HTTP.UTF_8);
                	    httpRequest.setEntity(se);
                        HttpParams httpParams = httpRequest.getParams(); 
              // Sends the body right away without waiting for a 100 Continue reply.
              httpParams.setParameter("http.protocol.expect-continue", false); 
                	    HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);
                	    
                        //开始执行请求返回的结果
                        if (httpResponse != null)
                        {//如果请求成功
                        	
                        	// Decodes the reply as UTF-8 when the response declares no charset.
                        	strResult = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
                        	strResult = new String(strResult.getBytes("utf-8"),"utf-8");
                        }
					} catch (UnsupportedEncodingException e) {
						// The failure is recorded here and reported once by onPostExecute on the
						// main thread.
						e.printStackTrace();
						failed = true;
						failMessage = e.getMessage();
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						failed = true;
						failMessage = e.getMessage();
					} catch (Exception e){
						e.printStackTrace();
						failed = true;
						failMessage = e.getMessage();
					}
					// Stays null when any exception was caught, so onPostExecute reports a failure
					// instead.
					return strResult;
				}
				
				@Override
				protected void onPostExecute(String result) {
					// A null result without an exception message, such as a null response, gets the
					// generic busy message.
					if(onReceive != null && result != null){
						onReceive.onSuccess(result);
					} else if(onReceive != null && failed && failMessage != null)
						onReceive.onFail(failMessage);
					else if(onReceive != null)
                        onReceive.onFail("服务器繁忙，请稍候再试.....");
				}
				
				@Override
				protected void onCancelled() {
					if(onReceive != null){
						// Cancellation is reported as a failure with a fixed message.
						onReceive.onFail("task cancled");
					}
				}
				
			}.execute(url);
		}
	}
	
	/**
	 * 检查设备的可用网络
	 *
	 * @param context
	 * @return 网络可用？true：false
	 */
	public static boolean isNetworkAvailable(Context context) {
		// Returns false when the connectivity service or an active network is missing. Otherwise
		// it returns that network's isAvailable value.
		boolean isNetReachable = false;
		ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager != null) {
			NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
			if ((networkInfo != null)) {
				isNetReachable = networkInfo.isAvailable();
			}
		}
		return isNetReachable;
	}
	
}
