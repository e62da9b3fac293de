// Stand-in for ksoap2-android's org.ksoap2.serialization.SoapPrimitive (SOAP client library; no registry serves it).
package org.ksoap2.serialization;

/** A text value read from a reply element; toString gives the text. */
public class SoapPrimitive {
	String namespace;
	String name;
	String value;

	public SoapPrimitive(String namespace, String name, String value) {
		this.namespace = namespace;
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getNamespace() {
		return namespace;
	}

	@Override
	public String toString() {
		return value;
	}
}
