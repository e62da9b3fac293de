/*
 * Shared constants: the service endpoint URL strings, a login code, the MUST_UPDATE code, and the
 * preferences file name together with the key named IMEI.
 */
package com.talvirio.android.southtravel.other.util;

public class Contant {

	public static final String linkUrl = "http://wap.example/yx";
	public static final String USERLOGIN = "100";
	public final static String USERACTIONURL = "http://service.example:8000/tsp-wireless/services/useraction";
	public static final int MUST_UPDATE = 10086;
	
	public final static String CHECKUPDATEURL = "http://service.example:8000/tsp-wireless/services/update";
	
	public static final String PREFS_NAME = "GDGSConfitFile";
	public static final String IMEI = "IMEI";
}
