// Stand-in for the 我的周边 services of the app's back end (CompanyService.searchNearByComp,
// TourServiceImplPort.findNearbySinopec, RoadServiceImplPort.findSnapshotInfo and the JSON services
// fetchAllCamera, fetchAllAction and findElecEyeInfo), answering from the data's records.
package server;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvirio.android.southtravel.other.config.ConfigApp;

/**
 * companies: {id, comid, type (500 停车, 107 服务区, 109 修车, 105 4S), name, lat, lng, address, telephone,
 * content, image, ...}; stations: {id, oilStationType (1 中国石化, 2 中国石油), oilStationName, supplier, address,
 * phone, operateTime, serviceIds ("1,5"), serviceNames ("自助加油|便利店"), oilIds ("1,2"), oilNames ("90#|93#"),
 * oilPrices ("7.1,7.6"), picUrl, lat, lng, ...}; snapshots (深圳快拍): {camera, road, url, lng, lat, cityCode};
 * cityCameras (广州快拍): {id, poiid, poiname, roadname, region, longitude, latitude, imagepathfull, ...};
 * cityActions: {content, published, latitude, longitude}; elecEyes: {id, poiname, roadPro, speed, longitude,
 * latitude}. Coordinates in degrees; distances in km on a sphere of radius 6371 km; nearest first.
 */
class SurroundingsMethods {

	static void register(BackEnd b) {
		// searchNearByComp(keyword, type, lng, lat, distance, count, page from 0): the companies of that type
		// within the distance, as repeated companyList
		b.soap("searchNearByComp", args -> {
			String keyword = (String) args.get(0);
			String type = (String) args.get(1);
			double lng = Double.parseDouble((String) args.get(2));
			double lat = Double.parseDouble((String) args.get(3));
			double dist = Double.parseDouble((String) args.get(4));
			int count = Integer.parseInt((String) args.get(5));
			int page = Integer.parseInt((String) args.get(6));
			List<JsonObject> found = new ArrayList<>();
			for (JsonElement e : b.list("companies")) {
				JsonObject c = e.getAsJsonObject();
				if (c.get("type").getAsString().equals(type) && contains(c, "name", keyword)
						&& distance(lat, lng, c, "lat", "lng") <= dist) {
					found.add(c);
				}
			}
			nearestFirst(found, lat, lng, "lat", "lng");
			Map<String, Object> reply = new LinkedHashMap<>();
			reply.put("companyList", page(found, page * count, count));
			return reply;
		});
		// findNearbySinopec(auth, {oilStationType, keyWords, serviceIds, oilIds, lng, lat, dist, pageIndex from 1,
		// pageSize}): pageInfo (recordCount of all matches) and body with the page's stations as repeated
		// sinopecInfoList; a type of 0 or none means every supplier
		b.soap("findNearbySinopec", args -> {
			@SuppressWarnings("unchecked")
			Map<String, Object> req = (Map<String, Object>) args.get(1);
			String type = (String) req.get("oilStationType");
			String service = (String) req.get("serviceIds");
			String oil = (String) req.get("oilIds");
			double lng = Double.parseDouble((String) req.get("lng"));
			double lat = Double.parseDouble((String) req.get("lat"));
			double dist = Double.parseDouble((String) req.get("dist"));
			int pageIndex = req.get("pageIndex") == null ? 1 : Integer.parseInt((String) req.get("pageIndex"));
			int pageSize = Integer.parseInt((String) req.get("pageSize"));
			List<JsonObject> found = new ArrayList<>();
			for (JsonElement e : b.list("stations")) {
				JsonObject s = e.getAsJsonObject();
				if ((type == null || "0".equals(type) || s.get("oilStationType").getAsString().equals(type))
						&& listed(s, "serviceIds", service) && listed(s, "oilIds", oil)
						&& contains(s, "oilStationName", (String) req.get("keyWords"))
						&& distance(lat, lng, s, "lat", "lng") <= dist) {
					found.add(s);
				}
			}
			nearestFirst(found, lat, lng, "lat", "lng");
			Map<String, Object> pageInfo = new LinkedHashMap<>();
			pageInfo.put("pageIndex", pageIndex);
			pageInfo.put("pageSize", pageSize);
			pageInfo.put("recordCount", found.size());
			Map<String, Object> body = new LinkedHashMap<>();
			body.put("sinopecInfoList", page(found, (pageIndex - 1) * pageSize, pageSize));
			Map<String, Object> reply = new LinkedHashMap<>();
			reply.put("pageInfo", pageInfo);
			reply.put("body", body);
			return reply;
		});
		// findSnapshotInfo(auth, mobile, cityCode, road keyword, page from 0, page size): the city's snapshots
		// as repeated snapshotList
		b.soap("findSnapshotInfo", args -> {
			String city = (String) args.get(2);
			String road = (String) args.get(3);
			int page = Integer.parseInt((String) args.get(4));
			int size = Integer.parseInt((String) args.get(5));
			List<JsonObject> found = new ArrayList<>();
			for (JsonElement e : b.list("snapshots")) {
				JsonObject s = e.getAsJsonObject();
				if (s.get("cityCode").getAsString().equals(city) && contains(s, "road", road)) {
					found.add(s);
				}
			}
			Map<String, Object> reply = new LinkedHashMap<>();
			reply.put("snapshotList", page(found, page * size, size));
			return reply;
		});
		// fetchAllCamera {region (URL-encoded UTF-8)}: that region's cameras
		b.json(path(ConfigApp.fetchAllCamera), request -> {
			String region = URLDecoder.decode(request.get("region").getAsString(), StandardCharsets.UTF_8.name());
			JsonArray body = new JsonArray();
			for (JsonElement e : b.list("cityCameras")) {
				if (e.getAsJsonObject().get("region").getAsString().equals(region)) {
					body.add(e);
				}
			}
			return success(body);
		});
		// fetchAllAction {}: every traffic event
		b.json(path(ConfigApp.fetchAllAction), request -> success(b.list("cityActions")));
		// findElecEyeInfo {}: every electronic eye
		b.json(path(ConfigApp.findElecEyeInfo), request -> success(b.list("elecEyes")));
	}

	private static String path(String url) {
		return URI.create(url).getRawPath();
	}

	private static JsonObject success(JsonArray body) {
		JsonObject reply = new JsonObject();
		reply.addProperty("returnCode", "1");
		reply.addProperty("returnMsg", "成功");
		reply.add("body", body);
		return reply;
	}

	/** No keyword, or the record's field holds it. */
	private static boolean contains(JsonObject r, String field, String keyword) {
		return keyword == null || keyword.isEmpty() || (r.has(field) && r.get(field).getAsString().contains(keyword));
	}

	/** No id asked, or the record's comma-separated ids hold it. */
	private static boolean listed(JsonObject r, String field, String id) {
		return id == null || id.isEmpty() || (r.has(field) && Arrays.asList(r.get(field).getAsString().split(",")).contains(id));
	}

	private static double distance(double lat, double lng, JsonObject r, String latField, String lngField) {
		if (!r.has(latField) || !r.has(lngField)) {
			return 0; // a record without coordinates (sent without them) is within any distance, listed first
		}
		double lat2 = r.get(latField).getAsDouble();
		double lng2 = r.get(lngField).getAsDouble();
		double dLat = Math.toRadians(lat2 - lat);
		double dLng = Math.toRadians(lng2 - lng);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static void nearestFirst(List<JsonObject> list, double lat, double lng, String latField, String lngField) {
		list.sort(Comparator.comparingDouble(r -> distance(lat, lng, r, latField, lngField)));
	}

	private static List<JsonObject> page(List<JsonObject> list, int from, int size) {
		int start = Math.min(Math.max(from, 0), list.size());
		return list.subList(start, Math.min(start + Math.max(size, 0), list.size()));
	}
}
