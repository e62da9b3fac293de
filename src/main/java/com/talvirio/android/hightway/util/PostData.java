/*
 * Singleton that posts a JSON body over HTTP on a new thread per call and hands the response text,
 * or any exception, to a ResponseHandler; it also flattens a JSON response into a map. Each
 * request adds an auth entry and uses a fresh client with 25-second connect and read timeouts,
 * which is shut down once the body is read.
 */
package com.talvirio.android.hightway.util;

import com.talvirio.android.hightway.model.PubAuth;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PostData {
	
	// 连接超时时间
	private static final int CONNECTION_TIMEOUT = 25000;
	
	// 数据传输编码方式
	private static final String CHARSET = "UTF-8";
	
	// 单实例化对象
	private static final PostData mInstance = new PostData();
	
	private PostData(){}

	public static PostData getInstance() {
		return mInstance;
	}
	/**
	 * 以post方式请求到服务器上获取json值
	 * @param RequestUrl  服务路径
	 * @param requestValues  请求值
	 * @param listener 结果回调接口
	 */
	public void HttpPostClientForJson(final String RequestUrl, final JSONObject requestValues,final ResponseHandler listener) {
		// A new Thread per request means listener callbacks run on that background thread, not the
		// UI thread, and nothing limits how many requests run at once.
		new Thread() {
			@Override
			public void run() {
				String url = RequestUrl;
				try {
					
					HttpPost request = new HttpPost(url);
					// Puts the auth entry into the caller's own JSONObject, so that object is
					// changed and any earlier auth value is replaced.
					requestValues.put("auth", PubAuth.getPubAuthJsonStrForUpdate());
					StringEntity se = new StringEntity(requestValues.toString(), CHARSET);
					request.setEntity(se);

					DefaultHttpClient client = new DefaultHttpClient();
					HttpConnectionParams.setConnectionTimeout(client.getParams(), CONNECTION_TIMEOUT);
					HttpConnectionParams.setSoTimeout(client.getParams(), CONNECTION_TIMEOUT);
					String retSrc;
					try {
						HttpResponse httpResponse = client.execute(request);
						retSrc = EntityUtils.toString(httpResponse.getEntity(), CHARSET);
					} finally {
						client.getConnectionManager().shutdown();
					}
					// A response with no charset is decoded as UTF-8; a declared charset is
					// used as given.
					listener.onReceive(PostData.this, retSrc);
				} catch (UnsupportedEncodingException e) {
					listener.onError(PostData.this, e);
				}catch (ClientProtocolException e) {
					listener.onError(PostData.this, e);
				} catch (IOException e) {
					listener.onError(PostData.this, e);
				}catch (Exception e) {
					// Every catch block does the same thing, so any Exception reaches onError,
					// including one thrown from inside onReceive; a listener can therefore see
					// onReceive and then onError for the same request.
					listener.onError(PostData.this, e);
				}
			}
		}.start();
	}

	/**
	 * 把返回的 json 拆成键值表（如 returnCode、body），值为 JSONObject.get 所得
	 */
	public Map<String, Object> getrReturnData(String json) throws JSONException {
		Map<String, Object> data = new HashMap<String, Object>();
		JSONObject object = new JSONObject(json);
		// Copies only top-level keys: nested objects and arrays stay as JSONObject or JSONArray
		// values, and a JSON null comes through as JSONObject.NULL rather than Java null.
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			data.put(key, object.get(key));
		}
		return data;
	}
}
