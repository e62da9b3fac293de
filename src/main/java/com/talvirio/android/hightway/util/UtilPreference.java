/*
 * Reads and writes strings, booleans and ints in one private SharedPreferences file, looked up by
 * name on every call. Each save commits at once, and a missing key reads back as false for
 * booleans and 0 for ints.
 */
package com.talvirio.android.hightway.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置读写，库与应用共用一个文件 dock_preferences。
 * getStringValue 在没有值时返回 null。
 */
public class UtilPreference {

	private static final String PREFS_NAME = "dock_preferences";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void saveString(Context context, String key, String value) {
		// commit writes to storage before returning, unlike apply, so a read right after sees the
		// value.
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static String getStringValue(Context context, String key) {
		return getPreferences(context).getString(key, null);
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getBooleanValue(Context context, String key) {
		return getPreferences(context).getBoolean(key, false);
	}

	public static void saveInt(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}

	public static int getIntValue(Context context, String key) {
		return getPreferences(context).getInt(key, 0);
	}
}
