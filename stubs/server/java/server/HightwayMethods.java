// Stand-in for the services of the library com.talvirio.android.hightway: SpeedWayServiceImplPort (base data
// versions and data, events, road status, city search, rolling events), RoadServiceImplPort (reports, merchants,
// cameras and snapshots), NoticeServiceImplPort.queryAdInfos2 and the road JSON service (CLWGDE: nearest roads,
// road at a point, car location, toll plans), answering from the data's "hightway…" records and "ads".
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * hightwayOperators: {opcode, oppass, opkey}, the host apps allowed in (others get returnCode 108);
 * hightwayVersions: {type (1 roads, 2 nodes, 3 service areas, 4 connections), newVersion};
 * hightwayRoads: {roadCode, roadName, pic, area, startEnd}; hightwayNodes: {nodeName, nodeCode, roadCode, direction,
 * seq, lng, lat, city, distance}; hightwayServiceAreas: {roadCode, startCode, endCode, serviceName, disc, pic,
 * serviceType, phone, lng, lat, address}; hightwayConnects: {roadCode, startCode, endCode, ExchangeRoadCode,
 * direction, ExchangeRoadName};
 * hightwayEvents: {roadCode, roadName, eventType, eventTitle, messageContent, happenTime, getBackTime,
 * startNodeId, endNodeId, roadDirection, roStatus, startName, endName} (node ids carry a 2-char prefix);
 * hightwayRoadStatus: {roadCode, startNodeId, endNodeId, startNodeCode, endNodeCode, startNodeName, endNodeName,
 * roStatus (1 jam, 2 slow, 3 clear), roadDirection, seqNo, speed, hasEvent};
 * hightwayMerchants: {roadCode, stationCode, merchantName, merchantAddress, merchantTelephone, merchantType,
 * merchantTypeName, description, pic, area, city, latitude, longitude};
 * hightwayCameras: {roadCode, deviceIds, diectionFlag, startNodeId, endNodeId, startNodeCode, endNodeCode};
 * hightwaySnapshots: {cctvId, name, pictureUrl, pictureTime}; hightwayReports: what addUserRoadInfo stores;
 * hightwayTolls: {instationid, outstationid, mile, roadCode ("a,b"), feeList [{carType, fee}]}.
 */
class HightwayMethods {

	/** How near (metres) a point must be to a road's line of nodes to count as on it. */
	private static final double ON_ROAD_METRES = 1000;

	static void register(BackEnd b) {
		// checkVersion(auth): the data version of each base-data type
		b.soap("checkVersion", args -> {
			Map<String, Object> reply = new LinkedHashMap<>();
			if (!allowed(b, args.get(0))) {
				reply.put("returnInfo", NewsMethods.returnInfo("108", "鉴权失败"));
				return reply;
			}
			reply.put("returnInfo", NewsMethods.returnInfo("0", "成功"));
			Map<String, Object> infos = new LinkedHashMap<>();
			infos.put("versionInfo", b.list("hightwayVersions"));
			reply.put("versionInfos", infos);
			return reply;
		});
		// getNewVersion(auth, type, version): that type's records as a JSON string (updateData)
		b.soap("getNewVersion", args -> {
			Map<String, Object> reply = new LinkedHashMap<>();
			if (!allowed(b, args.get(0))) {
				reply.put("returnInfo", NewsMethods.returnInfo("108", "鉴权失败"));
				return reply;
			}
			String[] kinds = { "hightwayRoads", "hightwayNodes", "hightwayServiceAreas", "hightwayConnects" };
			int type = Integer.parseInt((String) args.get(1));
			if (type < 1 || type > kinds.length) {
				reply.put("returnInfo", NewsMethods.returnInfo("1", "没有该类型的数据"));
				return reply;
			}
			reply.put("returnInfo", NewsMethods.returnInfo("0", "成功"));
			reply.put("updateData", b.list(kinds[type - 1]).toString());
			return reply;
		});
		// getEventByRoadCode(auth, page size, page, road code ("" all), …): one resultList per event
		b.soap("getEventByRoadCode", args -> {
			int size = Integer.parseInt((String) args.get(1));
			int page = Integer.parseInt((String) args.get(2));
			List<JsonObject> events = where(b.list("hightwayEvents"), "roadCode", text(args.get(3)));
			Map<String, Object> reply = new LinkedHashMap<>();
			reply.put("resultList", page(events, page, size));
			return reply;
		});
		// getRoadSeedStatusNew(auth, road code): one resultList per section
		b.soap("getRoadSeedStatusNew", args -> {
			Map<String, Object> reply = new LinkedHashMap<>();
			reply.put("resultList", where(b.list("hightwayRoadStatus"), "roadCode", (String) args.get(1)));
			return reply;
		});
		// getRollingEventByPage(auth, [lng, lat,] page, page size): the events, newest first, a page of them
		b.soap("getRollingEventByPage", args -> {
			int page = Integer.parseInt((String) args.get(args.size() - 2));
			int size = Integer.parseInt((String) args.get(args.size() - 1));
			List<JsonObject> events = where(b.list("hightwayEvents"), "roadCode", "");
			events.sort(Comparator.comparing((JsonObject e) -> e.get("happenTime").getAsString()).reversed());
			Map<String, Object> list = new LinkedHashMap<>();
			list.put("roadEvent", page(events, page, size));
			Map<String, Object> reply = new LinkedHashMap<>();
			reply.put("returnInfo", NewsMethods.returnInfo("0", "成功"));
			reply.put("pageInfo", NewsMethods.pageInfo(page, size, events.size()));
			reply.put("reList", list);
			return reply;
		});
		// findSpeedWayRoadInfoByCityName(auth, start city, end city): the roads with a node in each city
		b.soap("findSpeedWayRoadInfoByCityName", args -> {
			List<JsonObject> roads = new ArrayList<>();
			for (JsonElement e : b.list("hightwayRoads")) {
				JsonObject road = e.getAsJsonObject();
				String code = road.get("roadCode").getAsString();
				if (passes(b, code, (String) args.get(1)) && passes(b, code, (String) args.get(2))) {
					JsonObject r = new JsonObject();
					r.add("roadCode", road.get("roadCode"));
					r.add("roadName", road.get("roadName"));
					roads.add(r);
				}
			}
			return body(roads, "road");
		});
		// addUserRoadInfo(auth, area, road code, event type, content, direction): stores the report; "0" done
		b.soap("addUserRoadInfo", args -> {
			String road = (String) args.get(2);
			String content = text(args.get(4));
			if (where(b.list("hightwayRoads"), "roadCode", road).isEmpty() || content.isEmpty()) {
				return "1";
			}
			JsonObject report = new JsonObject();
			report.addProperty("areaId", text(args.get(1)));
			report.addProperty("roadCode", road);
			report.addProperty("eventType", text(args.get(3)));
			report.addProperty("content", content);
			report.addProperty("direction", text(args.get(5)));
			b.list("hightwayReports").add(report);
			return "0";
		});
		// findGatewayYanBianInfo(auth, road code): the road's roadside merchants in body
		b.soap("findGatewayYanBianInfo", args -> body(where(b.list("hightwayMerchants"), "roadCode",
				(String) args.get(1)), "merchant"));
		// findSpeedRoadSnapshotByRoadCode(auth, "", road code): the road's cameras in data
		b.soap("findSpeedRoadSnapshotByRoadCode", args -> data(where(b.list("hightwayCameras"), "roadCode",
				(String) args.get(2)), "camera"));
		// findSpeedRoadSnapshotByCctvId(auth, "", camera id): the camera's snapshots, oldest first, in data
		b.soap("findSpeedRoadSnapshotByCctvId", args -> {
			List<JsonObject> shots = where(b.list("hightwaySnapshots"), "cctvId", (String) args.get(2));
			shots.sort(Comparator.comparing((JsonObject s) -> s.get("pictureTime").getAsString()));
			return data(shots, "snapshot");
		});
		// queryAdInfos2(auth, project, 2, site, road code): the ads of that project and site that are for
		// every road or for that road, in one adList
		b.soap("queryAdInfos2", args -> {
			List<JsonObject> ads = new ArrayList<>();
			for (JsonElement e : b.list("ads")) {
				JsonObject ad = e.getAsJsonObject();
				if (ad.get("projectNo").getAsString().equals(args.get(1))
						&& ad.get("site").getAsString().equals(args.get(3))
						&& (!ad.has("roadCode") || ad.get("roadCode").getAsString().equals(args.get(4)))) {
					ads.add(ad);
				}
			}
			return NewsMethods.adReply(ads);
		});

		// getNearByNRoads {lng, lat, n}: the n roads whose nodes come nearest, nearest first, with that node
		b.json("/CLWGDE/index.php?/roadpoi/getNearByNRoads", request -> {
			double lng = request.get("lng").getAsDouble();
			double lat = request.get("lat").getAsDouble();
			List<JsonObject> nearest = new ArrayList<>();
			Map<JsonObject, Double> distance = new LinkedHashMap<>();
			for (JsonElement e : b.list("hightwayRoads")) {
				JsonObject best = null;
				for (JsonObject node : where(b.list("hightwayNodes"), "roadCode",
						e.getAsJsonObject().get("roadCode").getAsString())) {
					double d = metres(lng, lat, node);
					if (best == null || d < distance.get(best)) {
						best = node;
						distance.put(node, d);
					}
				}
				if (best != null) {
					nearest.add(best);
				}
			}
			nearest.sort(Comparator.comparing(distance::get));
			JsonArray roadList = new JsonArray();
			for (JsonObject node : nearest.subList(0, Math.min(request.get("n").getAsInt(), nearest.size()))) {
				JsonObject road = new JsonObject();
				road.add("station", node.get("nodeName"));
				road.add("roadCode", node.get("roadCode"));
				road.addProperty("coordinates", node.get("lng").getAsString() + "," + node.get("lat").getAsString());
				roadList.add(road);
			}
			JsonObject reply = new JsonObject();
			reply.add("roadList", roadList);
			return reply;
		});
		// locateHighway {lng, lat}: the road the point lies on (0 when none)
		b.json("/CLWGDE/index.php?/event/locateHighway", request -> {
			Spot at = locate(b, "", request.get("lng").getAsDouble(), request.get("lat").getAsDouble());
			JsonObject reply = new JsonObject();
			reply.addProperty("roadCode", at == null ? 0 : at.start.get("roadCode").getAsInt());
			return reply;
		});
		// locateAndFetchEventLists {coordinates "lng,lat;…" oldest first}: the road at the last point, the
		// section it is in (start, end: its nodes in seq order), the direction (1 when the points go down
		// the seq) and that road's events in that direction
		b.json("/CLWGDE/index.php?/event/locateAndFetchEventLists", request -> {
			String[] points = request.get("coordinates").getAsString().split(";");
			String[] first = points[0].split(",");
			String[] last = points[points.length - 1].split(",");
			JsonObject reply = new JsonObject();
			Spot at = locate(b, "", Double.parseDouble(last[0]), Double.parseDouble(last[1]));
			if (at == null) {
				reply.addProperty("roadCode", "0");
				return reply;
			}
			String road = at.start.get("roadCode").getAsString();
			Spot from = locate(b, road, Double.parseDouble(first[0]), Double.parseDouble(first[1]));
			int direction = from != null && at.along < from.along ? 1 : 0;
			reply.addProperty("roadCode", road);
			reply.addProperty("direction", direction);
			reply.addProperty("start", at.start.get("nodeCode").getAsString());
			reply.addProperty("end", at.end.get("nodeCode").getAsString());
			JsonArray events = new JsonArray();
			for (JsonObject e : where(b.list("hightwayEvents"), "roadCode", road)) {
				if (e.get("roadDirection").getAsInt() == direction) {
					events.add(e);
				}
			}
			reply.add("eventList", events);
			return reply;
		});
		// fetchTollByStations {instationid, outstationid}: the toll plans between the two stations
		b.json("/CLWGDE/index.php?/toll/fetchTollByStations", request -> {
			String in = request.get("instationid").getAsString();
			String out = request.get("outstationid").getAsString();
			JsonArray plans = new JsonArray();
			for (JsonElement e : b.list("hightwayTolls")) {
				JsonObject t = e.getAsJsonObject();
				String a = t.get("instationid").getAsString();
				String z = t.get("outstationid").getAsString();
				if ((a.equals(in) && z.equals(out)) || (a.equals(out) && z.equals(in))) {
					plans.add(t);
				}
			}
			JsonObject reply = new JsonObject();
			reply.add("plan", plans);
			return reply;
		});
	}

	/** Whether auth (arg0) is one of hightwayOperators. */
	private static boolean allowed(BackEnd b, Object auth) {
		if (!(auth instanceof Map)) {
			return false;
		}
		Map<?, ?> a = (Map<?, ?>) auth;
		for (JsonElement e : b.list("hightwayOperators")) {
			JsonObject op = e.getAsJsonObject();
			if (op.get("opcode").getAsString().equals(a.get("opcode")) && op.get("oppass").getAsString().equals(
					a.get("oppass")) && op.get("opkey").getAsString().equals(a.get("opkey"))) {
				return true;
			}
		}
		return false;
	}

	/** Whether the road has a node in the city (a city name may carry a suffix such as 市). */
	private static boolean passes(BackEnd b, String roadCode, String city) {
		for (JsonObject node : where(b.list("hightwayNodes"), "roadCode", roadCode)) {
			if (city.startsWith(node.get("city").getAsString())) {
				return true;
			}
		}
		return false;
	}

	/** Where a point lies on a road: the section's two nodes (seq order) and the metres along the road. */
	private static final class Spot {
		JsonObject start, end;
		double along;
	}

	/**
	 * The place on the road (roadCode, or any road when empty) that the point lies on: the nearest section
	 * within ON_ROAD_METRES of the road's direction 0 nodes in seq order, or null when there is none.
	 */
	private static Spot locate(BackEnd b, String roadCode, double lng, double lat) {
		Spot best = null;
		double bestDistance = ON_ROAD_METRES;
		for (JsonObject road : where(b.list("hightwayRoads"), "roadCode", roadCode)) {
			List<JsonObject> nodes = new ArrayList<>();
			for (JsonObject node : where(b.list("hightwayNodes"), "roadCode", road.get("roadCode").getAsString())) {
				if (node.get("direction").getAsInt() == 0) {
					nodes.add(node);
				}
			}
			nodes.sort(Comparator.comparing((JsonObject n) -> n.get("seq").getAsInt()));
			double along = 0;
			for (int i = 0; i + 1 < nodes.size(); i++) {
				double[] d = toSection(lng, lat, nodes.get(i), nodes.get(i + 1));
				if (d[0] <= bestDistance) {
					bestDistance = d[0];
					best = new Spot();
					best.start = nodes.get(i);
					best.end = nodes.get(i + 1);
					best.along = along + d[1];
				}
				along += d[2];
			}
		}
		return best;
	}

	/**
	 * Metres from the point to the straight section between two nodes, metres from a to the point's foot on
	 * it, and the section's length (flat near the point).
	 */
	private static double[] toSection(double lng, double lat, JsonObject a, JsonObject z) {
		double k = Math.cos(Math.toRadians(lat)) * 111320, m = 110540;
		double ax = (a.get("lng").getAsDouble() - lng) * k, ay = (a.get("lat").getAsDouble() - lat) * m;
		double zx = (z.get("lng").getAsDouble() - lng) * k, zy = (z.get("lat").getAsDouble() - lat) * m;
		double dx = zx - ax, dy = zy - ay, length = Math.hypot(dx, dy);
		double t = length == 0 ? 0 : Math.max(0, Math.min(1, -(ax * dx + ay * dy) / (length * length)));
		return new double[] { Math.hypot(ax + t * dx, ay + t * dy), t * length, length };
	}

	/** Great-circle metres from the point to the node. */
	private static double metres(double lng, double lat, JsonObject node) {
		double lat2 = node.get("lat").getAsDouble(), lng2 = node.get("lng").getAsDouble();
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat) / 2), 2) + Math.cos(Math.toRadians(lat))
				* Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng) / 2), 2);
		return 2 * 6378137 * Math.asin(Math.sqrt(a));
	}

	/** The records whose field (as text) equals value; every record when value is empty. */
	private static List<JsonObject> where(JsonArray records, String field, String value) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement e : records) {
			JsonObject r = e.getAsJsonObject();
			if (value.isEmpty() || (r.has(field) && r.get(field).getAsString().equals(value))) {
				found.add(r);
			}
		}
		return found;
	}

	/** Page (from 1) of the given size. */
	private static List<JsonObject> page(List<JsonObject> all, int page, int size) {
		int from = Math.min(Math.max(page - 1, 0) * size, all.size());
		return all.subList(from, Math.min(from + size, all.size()));
	}

	private static String text(Object arg) {
		return arg == null ? "" : arg.toString();
	}

	/** returnInfo "0" and the records, each an element named item, inside body. */
	private static Map<String, Object> body(List<JsonObject> records, String item) {
		return wrapped("body", records, item);
	}

	/** returnInfo "0" and the records, each an element named item, inside data. */
	private static Map<String, Object> data(List<JsonObject> records, String item) {
		return wrapped("data", records, item);
	}

	private static Map<String, Object> wrapped(String name, List<JsonObject> records, String item) {
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("returnInfo", NewsMethods.returnInfo("0", "成功"));
		Map<String, Object> list = new LinkedHashMap<>();
		list.put(item, records);
		reply.put(name, list);
		return reply;
	}
}
