// Stand-in for the 高速路况 services of the app's back end: SpeedWayServiceImplPort.getRoadByRegion1,
// Car4ServiceImplPort.findSpeedTop/modifySpeedTop, SpeedWayService.getRoadSeedStatus/getNodeEvent and the
// JSON fetchData CLWIDs 8 (road events and notices) and 10 (road sections between two cities).
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * speedRoads: {id, regionId, roadCode, roadName, roadNumber, startCity, endCity, startNodeName, endNodeName,
 * hasSA, roStatus, roadDesc, roadPic};
 * roadSections: {startCity, endCity (the searched pair, e.g. "广州市"), roadId, roadCode, roadName, startName,
 * endName, roadNumber};
 * roadEvents: {roadCode, roadName, startNodeId, endNodeId, roadDirection, roStatus, eventType, eventTitle,
 * messageContent, happenTime};
 * roadStatus: {roadCode, seqNo, startNodeId, startNodeCode, startNodeName, endNodeId, endNodeCode, endNodeName,
 * roadDirection, roStatus} (hasEvent and eventType come from roadEvents);
 * speedTops: {mobile, roadId}, the roads each mobile has pinned.
 */
class GaosuMethods {

	static void register(BackEnd b) {
		// getRoadByRegion1(auth, 0, 0): the region's roads as repeated resultList, then returnInfo (the
		// app's parser reads every property but the last as a road)
		b.soap("getRoadByRegion1", args -> {
			Map<String, Object> reply = new LinkedHashMap<>();
			reply.put("resultList", select(b.list("speedRoads"), "regionId", "1"));
			reply.put("returnInfo", NewsMethods.returnInfo("0", "成功"));
			return reply;
		});
		// findSpeedTop(auth, mobile): returnInfo, then the pinned road ids as repeated tops
		b.soap("findSpeedTop", args -> {
			List<String> tops = new ArrayList<>();
			for (JsonObject pin : select(b.list("speedTops"), "mobile", (String) args.get(1))) {
				tops.add(pin.get("roadId").getAsString());
			}
			Map<String, Object> reply = new LinkedHashMap<>();
			reply.put("returnInfo", NewsMethods.returnInfo("0", "成功"));
			reply.put("tops", tops);
			return reply;
		});
		// modifySpeedTop(auth, roadId, mobile, flag): flag 1 pins the road for the mobile, 0 unpins it
		b.soap("modifySpeedTop", args -> {
			String roadId = (String) args.get(1);
			String mobile = (String) args.get(2);
			if (mobile == null || mobile.isEmpty()) {
				return NewsMethods.returnInfo("1", "请先登录");
			}
			JsonArray pins = b.list("speedTops");
			for (JsonObject pin : select(pins, "mobile", mobile)) {
				if (pin.get("roadId").getAsString().equals(roadId)) {
					pins.remove(pin);
				}
			}
			if ("1".equals(args.get(3))) {
				JsonObject pin = new JsonObject();
				pin.addProperty("mobile", mobile);
				pin.addProperty("roadId", roadId);
				pins.add(pin);
			}
			return NewsMethods.returnInfo("0", "成功");
		});
		// getRoadSeedStatus(auth, roadCode, "", ""): one resultList holding the road's segments
		b.soap("getRoadSeedStatus", args -> {
			List<JsonObject> segments = new ArrayList<>();
			for (JsonObject s : select(b.list("roadStatus"), "roadCode", (String) args.get(1))) {
				JsonObject segment = s.deepCopy();
				Set<String> types = new LinkedHashSet<>();
				for (JsonObject e : events(b, text(s, "roadCode"), text(s, "startNodeId"), text(s, "endNodeId"),
						text(s, "roadDirection"))) {
					types.add(e.get("eventType").getAsString());
				}
				segment.addProperty("hasEvent", types.isEmpty() ? 0 : 1);
				segment.addProperty("eventType", String.join(",", types));
				segments.add(segment);
			}
			return wrapped(segments);
		});
		// getNodeEvent(auth, roadCode, startNodeId, endNodeId, direction): one resultList holding the
		// segment's events
		b.soap("getNodeEvent", args -> wrapped(events(b, (String) args.get(1), (String) args.get(2),
				(String) args.get(3), (String) args.get(4))));
		// CLWID 8 {pageIndex (from 1, default 1), pageSize}: the events of that page as roadEventInfo
		b.json("CLWID:8", req -> {
			JsonArray all = b.list("roadEvents");
			int size = req.has("pageSize") ? req.get("pageSize").getAsInt() : all.size();
			int from = Math.min(((req.has("pageIndex") ? req.get("pageIndex").getAsInt() : 1) - 1) * size, all.size());
			JsonArray page = new JsonArray();
			for (int i = from; i < Math.min(from + size, all.size()); i++) {
				page.add(all.get(i));
			}
			JsonObject reply = new JsonObject();
			reply.add("roadEventInfo", page);
			return reply;
		});
		// CLWID 10 {startCity, endCity}: the sections of that city pair (either way round)
		b.json("CLWID:10", req -> {
			String start = req.get("startCity").getAsString();
			String end = req.get("endCity").getAsString();
			JsonArray sections = new JsonArray();
			for (JsonElement e : b.list("roadSections")) {
				String s = e.getAsJsonObject().get("startCity").getAsString();
				String t = e.getAsJsonObject().get("endCity").getAsString();
				if (s.equals(start) && t.equals(end) || s.equals(end) && t.equals(start)) {
					sections.add(e);
				}
			}
			JsonObject reply = new JsonObject();
			reply.add("currentSpeedRoadInfoList", sections);
			return reply;
		});
	}

	/** The records whose field has the given value (as text). */
	private static List<JsonObject> select(JsonArray records, String field, String value) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement e : records) {
			if (text(e.getAsJsonObject(), field).equals(value)) {
				found.add(e.getAsJsonObject());
			}
		}
		return found;
	}

	private static String text(JsonObject record, String field) {
		JsonElement v = record.get(field);
		return v == null || v.isJsonNull() ? "" : v.getAsString();
	}

	/** The events of one road segment in one direction. */
	private static List<JsonObject> events(BackEnd b, String roadCode, String startNodeId, String endNodeId,
			String direction) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject e : select(b.list("roadEvents"), "roadCode", roadCode)) {
			if (text(e, "startNodeId").equals(startNodeId) && text(e, "endNodeId").equals(endNodeId)
					&& text(e, "roadDirection").equals(direction)) {
				found.add(e);
			}
		}
		return found;
	}

	/** {resultList: {item, item, ...}}: the items as the children of one resultList. */
	private static Map<String, Object> wrapped(List<JsonObject> items) {
		Map<String, Object> list = new LinkedHashMap<>();
		list.put("item", items);
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("resultList", list);
		return reply;
	}
}
