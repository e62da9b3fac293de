/*
 * Holds one highway connection record and builds lists of them from org.json values through
 * UtilGson. The record covers the road, its start and end toll-station codes, the connecting
 * road's code and name, and which end it joins. parse takes an untyped value, so callers can pass
 * either a JSONArray or a single JSONObject.
 */
package com.talvirio.android.hightway.model;

import com.google.gson.reflect.TypeToken;
import com.talvirio.android.hightway.util.UtilGson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Title:高速联通信息
 */
public class ModelConnectHightway {

		public String getRoadCode() {
			return roadCode;
		}

		public void setRoadCode(String roadCode) {
			this.roadCode = roadCode;
		}

		public String getStartCode() {
			return startCode;
		}

		public void setStartCode(String startCode) {
			this.startCode = startCode;
		}

		public String getEndCode() {
			return endCode;
		}

		public void setEndCode(String endCode) {
			this.endCode = endCode;
		}

		public String getExchangeRoadCode() {
			return ExchangeRoadCode;
		}

		/**
		 * The field name starts with a capital letter, so it differs from the parameter and the
		 * assignment needs no this.
		 */
		public void setExchangeRoadCode(String exchangeRoadCode) {
			ExchangeRoadCode = exchangeRoadCode;
		}

		/**
		 * Boxed Integer, so it is null when never set, and unboxing it into an int would throw.
		 */
		public Integer getDirection() {
			return direction;
		}

		public void setDirection(Integer direction) {
			this.direction = direction;
		}

		public String getExchangeRoadName() {
			return ExchangeRoadName;
		}

		public void setExchangeRoadName(String exchangeRoadName) {
			ExchangeRoadName = exchangeRoadName;
		}

		private String roadCode; // 高速代码
		private String startCode; // 起始收费站
		private String endCode;//结束
		private String ExchangeRoadCode;//联通高速代码
		private Integer direction;//联通方向 0 高速头 1 高速尾
		private String ExchangeRoadName;//联通高速名字
	
		@Override
		public String toString() {
			return "ModelConnectHightway [roadCode=" + roadCode + ", startCode="
					+ startCode + ", endCode=" + endCode + ", ExchangeRoadCode="
					+ ExchangeRoadCode + ", direction=" + direction
					+ ", ExchangeRoadName=" + ExchangeRoadName + "]";
		}

		/**
		 * 解析json数据
		 * @param result
		 * @return
		 */
		public static List<ModelConnectHightway> parse(Object result) {
			// Any value that is neither a JSONArray nor a JSONObject, including null, leaves this
			// empty list as the result.
			List<ModelConnectHightway> list = new ArrayList<ModelConnectHightway>();
			if (result instanceof JSONArray) {
				// The array's JSON text is parsed again by Gson into the list type captured by the
				// anonymous TypeToken subclass.
				list = UtilGson.getInstance().convertJsonStringToList(result.toString(),
						new TypeToken<List<ModelConnectHightway>>() {
						}.getType());
			} else if (result instanceof JSONObject) {
				// A single object is wrapped as a one-element list, so callers handle both shapes
				// the same way.
				ModelConnectHightway obj = UtilGson.getInstance().convertJsonStringToObject(
						result.toString(), ModelConnectHightway.class);
				if (obj != null) {
					list.add(obj);
				}
			}
			return list;
	}
}
