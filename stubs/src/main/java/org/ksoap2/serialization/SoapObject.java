// Stand-in for ksoap2-android's org.ksoap2.serialization.SoapObject (SOAP client library; no registry serves it).
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * An element with named properties in order: the request's method element, or an element of the reply
 * (a property value is then a SoapObject, a SoapPrimitive or null). An element of the reply with neither
 * children nor text is an empty SoapObject named "anyType", so it prints as "anyType{}".
 */
public class SoapObject implements KvmSerializable {
	protected String namespace;
	protected String name;
	protected List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getNamespace() {
		return namespace;
	}

	public SoapObject addProperty(String name, Object value) {
		PropertyInfo info = new PropertyInfo();
		info.name = name;
		info.type = value == null ? PropertyInfo.OBJECT_CLASS : value.getClass();
		info.value = value;
		properties.add(info);
		return this;
	}

	public boolean hasProperty(String name) {
		return indexOf(name) >= 0;
	}

	@Override
	public Object getProperty(int index) {
		return properties.get(index).value;
	}

	/** The first property of that name; a missing one throws RuntimeException. */
	public Object getProperty(String name) {
		int index = indexOf(name);
		if (index < 0) {
			throw new RuntimeException("illegal property: " + name);
		}
		return getProperty(index);
	}

	public String getPropertyAsString(String name) {
		return getProperty(name).toString();
	}

	@Override
	public int getPropertyCount() {
		return properties.size();
	}

	public void getPropertyInfo(int index, PropertyInfo info) {
		PropertyInfo p = properties.get(index);
		info.name = p.name;
		info.type = p.type;
		info.value = p.value;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		getPropertyInfo(index, info);
	}

	@Override
	public void setProperty(int index, Object value) {
		properties.get(index).value = value;
	}

	private int indexOf(String name) {
		for (int i = 0; i < properties.size(); i++) {
			if (name.equals(properties.get(i).name)) {
				return i;
			}
		}
		return -1;
	}

	/** name{prop=value; prop=value; } as ksoap2 prints it. */
	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder(name + "{");
		for (PropertyInfo p : properties) {
			buf.append(p.name).append("=").append(p.value).append("; ");
		}
		return buf.append("}").toString();
	}
}
