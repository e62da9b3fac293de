// Stand-in for ksoap2-android's org.ksoap2.serialization.SoapSerializationEnvelope (SOAP client library; no registry serves it).
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Writes bodyOut as a SOAP 1.1 request (the method element in its namespace, its properties as unqualified
 * child elements in order; a KvmSerializable or SoapObject value as nested elements, a collection as the
 * element repeated, null as xsi:nil) and reads a reply into bodyIn.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/**
	 * The reply's single property (its return element), a Vector of them when there are several, null when
	 * there is none or no reply; a fault is thrown.
	 */
	public Object getResponse() throws SoapFault {
		if (bodyIn == null) {
			return null;
		}
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		KvmSerializable ks = (KvmSerializable) bodyIn;
		if (ks.getPropertyCount() == 0) {
			return null;
		}
		if (ks.getPropertyCount() == 1) {
			return ks.getProperty(0);
		}
		java.util.Vector<Object> ret = new java.util.Vector<Object>();
		for (int i = 0; i < ks.getPropertyCount(); i++) {
			ret.add(ks.getProperty(i));
		}
		return ret;
	}

	/** The request document. */
	public String writeRequest() {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
				.append("\" xmlns:v=\"").append(ENV).append("\"><v:Header /><v:Body>");
		SoapObject body = (SoapObject) bodyOut;
		sb.append("<n0:").append(body.getName()).append(" xmlns:n0=\"").append(escape(body.getNamespace())).append("\">");
		writeProperties(sb, body);
		sb.append("</n0:").append(body.getName()).append("></v:Body></v:Envelope>");
		return sb.toString();
	}

	private static void writeProperties(StringBuilder sb, KvmSerializable obj) {
		Hashtable<Object, Object> hints = new Hashtable<Object, Object>();
		for (int i = 0; i < obj.getPropertyCount(); i++) {
			PropertyInfo info = new PropertyInfo();
			obj.getPropertyInfo(i, hints, info);
			writeElement(sb, info.name, obj.getProperty(i));
		}
	}

	private static void writeElement(StringBuilder sb, String name, Object value) {
		if (value instanceof Collection) {
			for (Object item : (Collection<?>) value) {
				writeElement(sb, name, item);
			}
		} else if (value == null) {
			sb.append('<').append(name).append(" i:nil=\"true\" />");
		} else if (value instanceof KvmSerializable) {
			sb.append('<').append(name).append('>');
			writeProperties(sb, (KvmSerializable) value);
			sb.append("</").append(name).append('>');
		} else {
			sb.append('<').append(name).append('>').append(escape(value.toString())).append("</").append(name).append('>');
		}
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Reads a reply document into bodyIn: the Body's first element as a SoapObject, or a SoapFault. */
	public void parse(InputStream in) throws IOException, XmlPullParserException {
		Document doc;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			DocumentBuilder b = f.newDocumentBuilder();
			doc = b.parse(in);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new XmlPullParserException(String.valueOf(e.getMessage()));
		}
		Element env = doc.getDocumentElement();
		Element body = firstChild(env, "Body");
		if (!"Envelope".equals(env.getLocalName()) || body == null) {
			throw new XmlPullParserException("not a SOAP envelope: " + env.getNodeName());
		}
		Element first = firstChild(body, null);
		if (first == null) {
			bodyIn = null;
		} else if ("Fault".equals(first.getLocalName()) && ENV.equals(first.getNamespaceURI())) {
			Element code = firstChild(first, "faultcode");
			Element string = firstChild(first, "faultstring");
			bodyIn = new SoapFault(code == null ? null : code.getTextContent(), string == null ? null : string.getTextContent());
		} else {
			SoapObject so = new SoapObject(first.getNamespaceURI(), first.getLocalName());
			readChildren(first, so);
			bodyIn = so;
		}
	}

	private static Element firstChild(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static void readChildren(Element e, SoapObject so) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				so.addProperty(n.getLocalName(), read((Element) n));
			}
		}
	}

	/** nil: null; child elements: SoapObject; text: SoapPrimitive; nothing: empty SoapObject. */
	private static Object read(Element e) {
		String nil = e.getAttributeNS(XSI, "nil");
		if ("true".equals(nil) || "1".equals(nil)) {
			return null;
		}
		if (firstChild(e, null) != null) {
			SoapObject so = new SoapObject(XSD, "anyType");
			readChildren(e, so);
			return so;
		}
		String text = e.getTextContent();
		if (text.length() > 0) {
			return new SoapPrimitive(XSD, "anyType", text);
		}
		return new SoapObject(XSD, "anyType");
	}
}
