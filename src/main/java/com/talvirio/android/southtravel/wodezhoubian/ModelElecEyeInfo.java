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
 * 电子眼信息对象
 * 
 * @param id
 *            当前纪录循环位置信息
 * @param poiname
 *            电警名称
 * @param roadPro
 *            行政区划
 * @param speed
 *            限速
 * @param longitude
 *            经度
 * @param latitude
 *            纬度
 */
public class ModelElecEyeInfo implements Serializable {
	private static final long serialVersionUID = 8974431518362476083L;

	public long id; // 当前纪录循环位置信息
	public String poiname; // 电警名称
	public String roadPro; // 行政区划
	public String speed; // 限速
	public String longitude; // 经度
	public String latitude; // 纬度

	/**
	 * 
	 * 将未解析的JSON数据，解析成ModelElecEyeInfo型的List数据
	 * 
	 * @param obj
	 * @return
	 */
	public static List<ModelElecEyeInfo> parseList(Object obj) {
		List<ModelElecEyeInfo> list = new ArrayList<ModelElecEyeInfo>();

		if (obj instanceof JSONArray) {
			// Gson fills the public fields by JSON key name, so these field names must match the
			// keys the server sends.
			list = (List<ModelElecEyeInfo>) UtilGson.getInstance().convertJsonStringToList(obj.toString(),
					new TypeToken<List<ModelElecEyeInfo>>() {
					}.getType());
		} else if (obj instanceof JSONObject) {
			ModelElecEyeInfo info = UtilGson.getInstance().convertJsonStringToObject(obj.toString(),
					ModelElecEyeInfo.class);
			if (info != null) {
				list.add(info);
			}
		}
		return list;
	}

}
