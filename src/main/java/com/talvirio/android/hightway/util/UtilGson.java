/*
 * Holds one shared Gson, created when the class loads, and parses JSON text into a given class or
 * generic type.
 */
package com.talvirio.android.hightway.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson 的单例封装，json 字符串转对象或列表。
 */
public class UtilGson {

	private static final UtilGson mInstance = new UtilGson();

	private final Gson gson = new Gson();

	private UtilGson() {}

	public static UtilGson getInstance() {
		return mInstance;
	}

	public <T> T convertJsonStringToObject(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}

	/**
	 * @param type 如 new TypeToken&lt;List&lt;X&gt;&gt;(){}.getType()
	 */
	public <T> T convertJsonStringToList(String json, Type type) {
		// Passing a Type keeps generic element types that a Class literal would lose to erasure.
		return gson.fromJson(json, type);
	}
}
