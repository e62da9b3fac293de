// Stand-in for the 违章查询 service of the app's back end (TourServiceImplPort.queryIllegalInfo), answering
// from the data's "violations" records.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * violations: one record a violation, kept by the car's plate (without its province character) and plate
 * type code: {carNum, carType, chassisNum, engineNum, illegalCode, illegalTime, illegalAddress, illegalRule,
 * fine, marking, overdue, areaCode, orderFlag}.
 */
class ViolationMethods {

	private static final String[] ITEM = { "illegalCode", "illegalRule", "illegalTime", "illegalAddress", "fine",
			"marking", "areaCode", "orderFlag", "overdue" };

	static void register(BackEnd b) {
		// queryIllegalInfo(auth, phone, plate, plate type, frame number tail, engine number tail): the car's
		// violations; a car on record whose frame or engine number doesn't end with the tails given is refused
		b.soap("queryIllegalInfo", args -> {
			String plate = ((String) args.get(2)).trim();
			String type = (String) args.get(3);
			String chassis = ((String) args.get(4)).trim().toUpperCase();
			String engine = ((String) args.get(5)).trim().toUpperCase();
			boolean known = false;
			List<JsonObject> items = new ArrayList<>();
			for (JsonElement e : b.list("violations")) {
				JsonObject v = e.getAsJsonObject();
				if (v.get("carNum").getAsString().equalsIgnoreCase(plate) && v.get("carType").getAsString().equals(type)) {
					known = true;
					if (v.get("chassisNum").getAsString().toUpperCase().endsWith(chassis)
							&& v.get("engineNum").getAsString().toUpperCase().endsWith(engine)) {
						JsonObject item = new JsonObject();
						for (String k : ITEM) {
							if (v.has(k)) {
								item.add(k, v.get(k));
							}
						}
						items.add(item);
					}
				}
			}
			Map<String, Object> reply = new LinkedHashMap<>();
			if (known && items.isEmpty()) {
				reply.put("returnInfo", NewsMethods.returnInfo("1", "车架号或发动机号不符"));
				return reply;
			}
			reply.put("returnInfo", NewsMethods.returnInfo("0", "成功"));
			reply.put("carNum", plate);
			reply.put("carType", type);
			reply.put("chassisNum", chassis);
			reply.put("engineNum", engine);
			if (!items.isEmpty()) {
				Map<String, Object> list = new LinkedHashMap<>();
				list.put("illegalInfo", items);
				reply.put("illegalList", list);
			}
			return reply;
		});
	}
}
