// Stand-in for ksoap2-android's org.ksoap2.SoapEnvelope (SOAP client library; no registry serves it).
package org.ksoap2;

/** A SOAP envelope: the version and the bodies sent and received. */
public class SoapEnvelope {
	public static final int VER10 = 100;
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";

	/** The body of the reply: a SoapObject, or a SoapFault. */
	public Object bodyIn;
	/** The body of the request. */
	public Object bodyOut;
	public int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
