// Stand-in for ksoap2-android's org.ksoap2.serialization.PropertyInfo (SOAP client library; no registry serves it).
package org.ksoap2.serialization;

import java.util.Vector;

/** Name, type and value of one property. */
public class PropertyInfo {
	public static final Class<?> OBJECT_CLASS = new Object().getClass();
	public static final Class<?> STRING_CLASS = "".getClass();
	public static final Class<?> INTEGER_CLASS = Integer.valueOf(0).getClass();
	public static final Class<?> VECTOR_CLASS = new Vector<Object>().getClass();

	public String name;
	public Object type = OBJECT_CLASS;
	public Object value;

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}
}
