/*
 * Models a road-condition event with its text, publish time and coordinates. parseArray turns an
 * org.json value into a list of these events by handing its JSON text to the shared UtilGson
 * instance.
 */
package com.talvirio.android.southtravel.wodezhoubian;

import com.google.gson.reflect.TypeToken;
import com.talvirio.android.hightway.util.UtilGson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 路况事件信息类
 * 
 */
public class ActionInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content; // 事件内容

	private String published; // 发布时间

	private double latitude; // 纬度

	private double longitude; // 经度

	/**
	 * 将 JSONArray / JSONObject 对象转为 List<ActionInfo>对象
	 * 
	 * @param obj
	 * @return
	 */
	public static List<ActionInfo> parseArray(Object obj) {
		// The empty list is returned as is for null or for any object that is neither a JSONArray
		// nor a JSONObject.
		List<ActionInfo> list = new ArrayList<ActionInfo>();
		if (obj instanceof JSONArray) {
			// A JSONArray is converted in one call. The anonymous TypeToken subclass keeps the
			// generic element type, so the conversion can build ActionInfo items.
			list = UtilGson.getInstance().convertJsonStringToList(obj.toString(),
					new TypeToken<List<ActionInfo>>() {
					}.getType());
		} else if (obj instanceof JSONObject) {
			ActionInfo info = UtilGson.getInstance().convertJsonStringToObject(obj.toString(), ActionInfo.class);
			// A single JSONObject yields a one-item list. If its conversion gives null, the list
			// stays empty.
			if (info != null) {
				list.add(info);
			}
		}
		return list;
	}

	public String getContent() {
		return content;
	}

	public String getPublished() {
		return published;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
