package com.talvirio.android.southtravel.other.util;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * 南方通的接口鉴权信息，作为每个SOAP请求的arg0发送
 */
public class PubAuth implements KvmSerializable {

	private static final String OPCODE = "YOUR_OPCODE";
	private static final String OPPASS = "YOUR_OPPASS";
	private static final String OPKEY = "YOUR_OPKEY";

	private String opcode = OPCODE;
	private String oppass = OPPASS;
	private String opkey = OPKEY;

	public static PubAuth getModel() {
		return new PubAuth();
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return opcode;
		case 1:
			return oppass;
		case 2:
			return opkey;
		default:
			return null;
		}
	}

	@Override
	public int getPropertyCount() {
		return 3;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		info.type = PropertyInfo.STRING_CLASS;
		switch (index) {
		case 0:
			info.name = "opcode";
			break;
		case 1:
			info.name = "oppass";
			break;
		case 2:
			info.name = "opkey";
			break;
		default:
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		String s = value == null ? null : value.toString();
		switch (index) {
		case 0:
			opcode = s;
			break;
		case 1:
			oppass = s;
			break;
		case 2:
			opkey = s;
			break;
		default:
			break;
		}
	}
}
