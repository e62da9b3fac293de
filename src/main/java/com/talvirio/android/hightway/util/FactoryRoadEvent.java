/*
 * Maps road event type codes to drawable icons by building a five-entry table on each call and
 * scanning it in order.
 */
package com.talvirio.android.hightway.util;

import com.talvirio.android.hightway.R;
import com.talvirio.android.hightway.model.ModelRoadEvent;

import java.util.ArrayList;
import java.util.List;

public class FactoryRoadEvent {

	/**
	 * A fresh list is built on every call, so no caller can change the table that later lookups
	 * use.
	 */
	private static List<ModelRoadEvent> loadRoadEventResource() {
		List<ModelRoadEvent> roads = new ArrayList<ModelRoadEvent>();
		// 交通事故
		roads.add(new ModelRoadEvent("14", R.drawable.road_event_accident));
		// 自然灾害
		roads.add(new ModelRoadEvent("15", R.drawable.road_event_weather));
		// 交通管制
		roads.add(new ModelRoadEvent("16", R.drawable.road_event_control));
		// 施工维修
		roads.add(new ModelRoadEvent("17", R.drawable.road_event_fix));
		// 其他事件
		roads.add(new ModelRoadEvent("18", R.drawable.road_event_other));
		return roads;
	}

	/**
	 * 根据事件类型取对应图标
	 * 
	 * @param roadType 事件类型编号
	 * @return 图标资源id，没有匹配时为0
	 */
	public static int getRoadEventDrawable(String roadType) {
		for (ModelRoadEvent model : loadRoadEventResource()) {
			// Matching ignores case, and equalsIgnoreCase returns false for null, so a null or
			// unknown code yields 0; for example, "16" yields road_event_control.
			if (model.getEventId().equalsIgnoreCase(roadType)) {
				return model.getEventPic();
			}
		}
		return 0;
	}
}
