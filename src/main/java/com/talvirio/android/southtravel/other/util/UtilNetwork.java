/*
 * Runs network calls off the UI thread and reports results back through callbacks. Each async
 * method starts an AsyncTask: doInBackground makes a SOAP call or a JSON HTTP POST and records any
 * exception in the task's failure field. onPostExecute then calls onFail with the exception
 * message, or onSuccess with the result. Cancellation is reported as onFail. The singleton also
 * has a connectivity check and a blocking GET that returns a stream. Of the two requestSoap
 * overloads, one takes the service URL separately and the other takes it as the first element of
 * args.
 */
package com.talvirio.android.southtravel.other.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.talvirio.android.hightway.util.RemoteService;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class UtilNetwork {
	/**
	 * Created eagerly. The class holds no per-call state, so one shared instance serves all
	 * callers.
	 */
	private static UtilNetwork instance=new UtilNetwork();
	private UtilNetwork(){}
	public static UtilNetwork getInstance(){
		return instance;
	}
	
	/**
	 * 根据地区获取高速
	 */
	public void getRoadByRegion(final OnReceiveSoap onReceive){
		new AsyncTask<Object, Object, Object>(){
			@Override
			protected Object doInBackground(Object... param) {
				// String concatenation makes the method name "getRoadByRegion1". The parameters
				// are the model, 0 and 0.
				return UtilWebservice.getResponse("http://impl.services.biz.richinfo.cn/",//namespace
						"http://api.tsp-gateway.example/tsp-api-jax-ws/SpeedWayServiceImplPort?wsdl",//url
                        "getRoadByRegion"+1,//methodName
                		param[0],//param
                		param[1],
                        param[2]);
			}
			@Override
			protected void onPostExecute(Object result) {
				Log.i("", "高速信息----********---"+result);
				// A null result triggers no callback at all, and exceptions thrown by onSuccess
				// are caught and logged.
				if(result!=null){					
					try {
						if (onReceive!=null) {
							onReceive.onSuccess(result);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			@Override
            protected void onCancelled() {
                // A cancelled task reports the fixed reason text instead of a result.
                if (onReceive!=null) {
                    onReceive.onFail("task cancled");
                }
            }
		}.execute(PubAuth.getModel(),0,0);
	}

	/**
	 * args are passed to RemoteService unchanged. A null URL starts nothing, and the callback
	 * never fires.
	 */
	public void requestSoap(final String URL,final String NAMESPACE,final String METHOD,final OnReceiveSoap onReceive,final Object... args){
		if(URL != null){
			new AsyncTask<String,Object,Object>(){

				@Override
				protected void onPreExecute() {	
				}
				// Written on the background thread and read in onPostExecute, which AsyncTask runs
				// after doInBackground completes. It is recorded only when a callback exists.
				private Exception failure;
				@Override
				protected SoapObject doInBackground(String... params) {
					SoapObject result = null;
					try {
						result = RemoteService.queryIllegalInfo(URL,NAMESPACE,METHOD,args);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						if(onReceive!= null){
							failure = e;
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						if(onReceive!= null){
							failure = e;
						}
					} catch (Exception e) {
						e.printStackTrace();
						if(onReceive!= null){
							failure = e;
						}
					}
					return result;
				}
				
				@Override
				protected void onPostExecute(Object result) {
					if(onReceive!=null){
						if(failure!=null){
							onReceive.onFail(failure.getMessage());
						}else{
							// onSuccess can receive null if queryIllegalInfo returns null without
							// throwing.
							onReceive.onSuccess(result);
						}
					}
				}
				@Override
				protected void onCancelled() {
	                if (onReceive!=null) {
	                    onReceive.onFail("task cancled");
	                }
	            }
			}.execute(new String[]{URL});
		}
	}
	
	/**
	 * Posts jsonObj as a UTF-8 body and delivers the response body as a string.
	 */
	public void request(final String url,final JSONObject jsonObj,final OnReceive onReceive){
		if(url!=null){
			new AsyncTask<String,Object,String>(){

				@Override
				protected void onPreExecute() {
				}
				private Exception failure;

				@Override
				protected String doInBackground(String... params) {
					HttpPost httpPost = new HttpPost(params[0]);
					String result = null;
					try {
						StringEntity se = new StringEntity(jsonObj.toString(), "UTF-8");
						httpPost.setEntity(se);
						HttpParams hParams = httpPost.getParams();
						// Disables the Expect: 100-continue handshake, so the body is sent with
						// the headers without waiting for an interim reply.
						hParams.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
						HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
						if(httpResponse!=null){
							// The body is decoded as UTF-8. The getBytes/new String round trip
							// yields the same text.
							result = new String(EntityUtils.toString(httpResponse.getEntity(), "utf-8").getBytes("utf-8"),"utf-8");
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						if(onReceive!= null){
							failure = e;
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						if(onReceive!= null){
							failure = e;
						}
					} catch (IOException e) {
						e.printStackTrace();
						if(onReceive!= null){
							failure = e;
						}
					}
					return result;
				}
				
				@Override
				protected void onPostExecute(String result) {
					if(onReceive!=null){
						if(failure!=null){
							onReceive.onFail(failure.getMessage());
						}else{
							// result is null if execute returned no response, even though no
							// failure was recorded.
							onReceive.onSuccess(result);
						}
					}
				}
				@Override
				protected void onCancelled() {
	                if (onReceive!=null) {
	                    onReceive.onFail("task cancled");
	                }
	            }
			}.execute(new String[]{url});
		}
	}
	/**
	 * True only when an active network exists and reports itself available. Whether a server is
	 * reachable is not checked.
	 */
	public static boolean isNetworkAvailable(Context context) {
	    boolean result = false;
	    ConnectivityManager manager = (ConnectivityManager) context
	            .getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (manager != null) {
	        NetworkInfo info = manager.getActiveNetworkInfo();
	        if (info != null && info.isAvailable()) {
	            result = true;
	        }
	    }
	    return result;
	}
	
	/**
	 * 以GET方式获取网络输入流，失败时返回null
	 */
	public InputStream getStream(String address){
		InputStream inputStream=null;
		try {
			URL url = new URL(address);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(10000);
			connection.setRequestMethod("GET");
			if(connection.getResponseCode()==HttpURLConnection.HTTP_OK){
				inputStream = connection.getInputStream();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return inputStream;
	}
	
	public void requestSoap(final String NAMESPACE,final String METHOD,
            final OnReceiveSoap onReceive, final Object... args) {
        // args的第一个元素为服务地址，其余为方法参数
        if (args != null) {
            new AsyncTask<String, Object, Object>() {
                @Override
                protected void onPreExecute() {
                }
                private Exception failure;

                @Override
                protected SoapObject doInBackground(String... params) {
                    SoapObject result = null;
                    try {
                        // params[0] is the service URL and the rest become method parameters. For
                        // example, {"u","a","b"} gives URL "u" and parameters {"a","b"}. An empty
                        // array fails inside this try and comes back as onFail.
                        int length = params.length;
                        String[] param = new String[length - 1];
                        for (int i = 1; i < length; ++i) {
                            param[i - 1] = params[i];
                        }

                        result = RemoteService.queryIllegalInfo(params[0],
                                NAMESPACE, METHOD, param);

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        if (onReceive != null) {
                            failure = e;
                        }
                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                        if (onReceive != null) {
                            failure = e;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (onReceive != null) {
                            failure = e;
                        }
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(Object result) {
                    if (onReceive != null) {
                        if (failure != null) {
                            onReceive.onFail(failure.getMessage());
                        } else {
                            onReceive.onSuccess(result);
                        }
                    }
                }

                @Override
                protected void onCancelled() {
                    if (onReceive != null) {
                        onReceive.onFail("task cancled");
                    }
                }
            }.execute(Arrays.copyOf(args, args.length, String[].class));
        }
    }
	
	/*================================================
	 * @Event 定义的一些事件或回调
	 ================================================*/
	//执行完毕的结果类型
	public interface OnReceive{
		/**
		 * Receives the response body of request, or null.
		 */
		public void onSuccess(String result);
		public void onFail(String reason);
	}
	public interface OnReceiveSoap {
        /**
         * Receives the SOAP response object, which may be null.
         */
        public void onSuccess(Object result);

        public void onFail(String reason);
	}
}
