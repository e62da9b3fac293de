// Stand-in for ksoap2-android's org.ksoap2.SoapFault (SOAP client library; no registry serves it).
package org.ksoap2;

import java.io.IOException;

/** A SOAP fault received as the reply body. */
public class SoapFault extends IOException {
	private static final long serialVersionUID = 1L;

	public String faultcode;
	public String faultstring;

	public SoapFault(String faultcode, String faultstring) {
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}

	@Override
	public String getMessage() {
		return faultstring;
	}

	@Override
	public String toString() {
		return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring + "'";
	}
}
