/*
 * Calls a SOAP 1.1 web service operation and returns the parsed response, or null when the call or
 * the read fails. A request object is built from the namespace and method name. The positional
 * arguments are attached as arg0, arg1 and so on, and the envelope is posted over HTTP to the URL
 * with a 30-second timeout. Exceptions from the call and from reading the response are logged and
 * caught, so callers get null rather than an exception on these failures and must check for it.
 */
package com.talvirio.android.southtravel.other.util;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

import android.util.Log;

public class UtilWebservice {
	private static final String LOG_TAG = "UtilWebservice";
	/**
	 * 
	 * @param namespace WSDL文件中命名空间地址
	 * @param url WSDL文件中URL地址
	 * @param methodName 要调用的方法名
	 * @param parameters 方法参数 保证顺序
	 * @return 返回的结果，失败时为null
	 */
	public static Object getResponse(String namespace, String url, String methodName, Object ...parameters){

		//指定WebService的命名空间和调用的方法名
		SoapObject request = new SoapObject(namespace, methodName);

		//按顺序设置参数arg0、arg1...
		for (int i = 0; i < parameters.length; i++) {
			// Both branches produce the same name pattern, so the third parameter becomes arg2;
			// the service must accept its arguments under these positional names, in this order.
			if (i == 0) {
				request.addProperty("arg0", parameters[i]);
			} else {
				request.addProperty("arg"+i, parameters[i]);
			}
		}


		//生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

		envelope.bodyOut = request;

		// Turns off .NET-style serialization; bodyOut and setOutputSoapObject both point at the
		// same request object.
		envelope.dotNet = false;
		envelope.setOutputSoapObject(request);

		// The timeout is in milliseconds; a stalled server ends in a SocketTimeoutException, which
		// is logged below and leaves result null.
		HttpTransportSE ht= new HttpTransportSE(url,30000);
		ht.debug = true;

		try {
			//调用WebService
			ht.call(null, envelope);
		} catch (SocketTimeoutException e) {
			Log.e(LOG_TAG, "SoapSerializationEnvelope call() method throws SocketTimeoutException");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e(LOG_TAG, "SoapSerializationEnvelope call() method throws IOException");
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			Log.e(LOG_TAG, "SoapSerializationEnvelope call() method throws XmlPullParserException");
			e.printStackTrace();
		}catch(NullPointerException e){
			Log.e(LOG_TAG, "SoapSerializationEnvelope call() method throws NullPointerException");
		}
		catch (Exception e) {
			Log.e(LOG_TAG, "SoapSerializationEnvelope call() method throws " + e.getMessage());
		}

		Object result = null;

		try {
			// 获取返回的数据
			Log.e("envelope", envelope.getResponse().toString());
			result = envelope.getResponse();
		} catch (SoapFault e) {
			Log.e(LOG_TAG, "SoapSerializationEnvelope call() getResponse() throws SoapFault");
			e.printStackTrace();
		}catch (NullPointerException e) {
			Log.e(LOG_TAG, "SoapSerializationEnvelope call() method throws NullPointerException");
			e.printStackTrace();
		}catch (Exception e) {
			Log.e(LOG_TAG, "SoapSerializationEnvelope call() method throws " + e.getMessage());
		}

		// 获取返回的结果
		return result;
	}

}
