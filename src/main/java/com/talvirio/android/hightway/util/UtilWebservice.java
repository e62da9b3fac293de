/*
 * Sends one SOAP 1.1 request whose parameters are named arg0, arg1 and so on in the order given,
 * with no auth object added, and returns the response or null. Errors in both the call and the
 * response read are logged and swallowed, so callers must treat null as failure.
 */
package com.talvirio.android.hightway.util;

import android.util.Log;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class UtilWebservice {
	private static final String LOG_TAG = "UtilWebservice";
		
	// 调用ksoap2-android开源工程实现Webservice调用
	public static Object getResponse(String namespace, String url, String methodName, Object... parameters) {
		Object soapResponse = null;
		SoapObject request = new SoapObject(namespace, methodName);
		// 参数依次命名为arg0、arg1……
		int len =0 ;
		// Parameters are named by position, so ("x", 5) becomes arg0 "x" and arg1 5.
		for(Object s :parameters){
		request.addProperty("arg"+len, s);
		len++;
		}

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    envelope.bodyOut = request;
	    envelope.dotNet = false; 
	    envelope.setOutputSoapObject(request);
	    HttpTransportSE ht = new HttpTransportSE(url,30000);
	    ht.debug = true;
		try {
			// A failure here is only logged, and the response is still read below.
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
		} catch (NullPointerException e) {
			Log.e(LOG_TAG, "SoapSerializationEnvelope call() method throws NullPointerException");
		} catch(Exception e) {
			Log.e(LOG_TAG, "SoapSerializationEnvelope call() method throws " + e.getMessage());
		} 	
		
		try {
                    // When the response is null, toString throws NullPointerException before
                    // soapResponse is set. That case is caught below, so the method returns null.
                    Log.e("envelope",envelope.getResponse().toString());
			soapResponse = envelope.getResponse();
		} catch (SoapFault e) {
			Log.e(LOG_TAG, "SoapSerializationEnvelope call() getResponse() throws SoapFault");
			e.printStackTrace();
		} catch (NullPointerException e) {
			Log.e(LOG_TAG, "SoapSerializationEnvelope call() method throws NullPointerException");
			e.printStackTrace();
		} catch (Exception e) {
			Log.e(LOG_TAG, "SoapSerializationEnvelope call() method throws " + e.getMessage());
		}
        
		// Returns whatever getResponse gave, or null after any caught failure.
		return soapResponse;
	}
}
