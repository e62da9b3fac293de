/*
 * Carries the three login values sent with each request, either as a ksoap2 KvmSerializable object
 * or as a JSON object. Property indexes 0, 1 and 2 map to opcode, oppass and opkey in every one of
 * the get, set and info methods, and getPropertyCount must stay 3 to match.
 */
package com.talvirio.android.hightway.model;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import com.talvirio.android.hightway.config.ConfigApp;

/**
 * 接口鉴权信息，作为每个SOAP请求的arg0发送；取自宿主应用传入ConfigApp的OPCODE、OPPASS、OPKEY
 */
public class PubAuth implements KvmSerializable {

	private String opcode;
	private String oppass;
	private String opkey;

	/**
	 * 由ConfigApp中当前的鉴权信息生成
	 */
	public static PubAuth getModel() {
		// Copies the values ConfigApp holds at the time of the call, so a later change to
		// ConfigApp does not affect an object already built.
		return new PubAuth(ConfigApp.OPCODE, ConfigApp.OPPASS, ConfigApp.OPKEY);
	}

	protected PubAuth(String opcode, String oppass, String opkey) {
		this.opcode = opcode;
		this.oppass = oppass;
		this.opkey = opkey;
	}

	/**
	 * 版本检查等JSON请求中"auth"的值
	 */
	public static Object getPubAuthJsonStrForUpdate() throws JSONException {
		PubAuth model = getModel();
		JSONObject auth = new JSONObject();
		// With org.json, putting a null value removes the key, so any value still unset in
		// ConfigApp is left out of the JSON.
		auth.put("opcode", model.opcode);
		auth.put("oppass", model.oppass);
		auth.put("opkey", model.opkey);
		return auth;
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
		// Every property is declared a string, which matches the String fields.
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
		// Any incoming value is turned into a String with toString; a null value clears the field.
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
