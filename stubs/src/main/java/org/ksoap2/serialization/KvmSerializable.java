// Stand-in for ksoap2-android's org.ksoap2.serialization.KvmSerializable (SOAP client library; no registry serves it).
package org.ksoap2.serialization;

import java.util.Hashtable;

/** An object written as a nested element: its properties by index, named by getPropertyInfo. */
public interface KvmSerializable {
	Object getProperty(int index);

	int getPropertyCount();

	void setProperty(int index, Object value);

	void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}
