// Stand-in for ksoap2-android's org.ksoap2.transport.HttpTransportSE (SOAP client library; no registry serves it).
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

/** POSTs an envelope's request over HttpURLConnection and reads the reply into it. */
public class HttpTransportSE {
	private final String url;
	private final int timeout;
	public boolean debug;
	public String requestDump;
	public String responseDump;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	/**
	 * Sends the request; a reply with HTTP 200, or 500 carrying a fault, is parsed into envelope.bodyIn.
	 * Other statuses throw IOException.
	 */
	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		// Only a SoapSerializationEnvelope is accepted here, and any other envelope fails this
		// cast, whereas ksoap2 writes any SoapEnvelope it is given.
		SoapSerializationEnvelope env = (SoapSerializationEnvelope) envelope;
		byte[] request = env.writeRequest().getBytes("UTF-8");
		if (debug) {
			requestDump = new String(request, "UTF-8");
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("User-Agent", "ksoap2-android/2.6.0+");
			conn.setRequestProperty("SOAPAction", soapAction == null ? "\"\"" : soapAction);
			conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			conn.setRequestProperty("Connection", "close");
			conn.setFixedLengthStreamingMode(request.length);
			OutputStream os = conn.getOutputStream();
			os.write(request);
			os.close();
			int status = conn.getResponseCode();
			InputStream is = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			byte[] reply = readAll(is);
			if (debug) {
				responseDump = new String(reply, "UTF-8");
			}
			if (status != 200 && (status != 500 || reply.length == 0)) {
				throw new IOException("HTTP request failed, HTTP status: " + status);
			}
			env.parse(new ByteArrayInputStream(reply));
		} finally {
			conn.disconnect();
		}
	}

	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		if (is != null) {
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			is.close();
		}
		return bos.toByteArray();
	}
}
