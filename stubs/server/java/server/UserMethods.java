// Stand-in for the 用户中心 services of the app's back end (UserServiceImplPort: SMS code, log in, register,
// passwords, car) and for the version service (versionService/findVersion) that the about screen asks.
package server;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * users: {id, userName, userMobile, password}; cars: {id, userid, carNumber, carType, engineNum, suffixNum};
 * randcodes: {mobile, code}, the codes GetRandCode has sent (what the SMS would carry), each taken by the first
 * method that accepts it; versions: {systemPlatform, projectCode, versionNo, versionDesc, appSize, downloadUrl,
 * updateContent, forceUpgrade, ...}, the APK itself a GET of files/ (downloadUrl's last segment).
 */
class UserMethods {

	private static final SecureRandom RANDOM = new SecureRandom();

	static void register(BackEnd b) {
		// GetRandCode(auth, mobile): sends a new code to the mobile; returnCode at the top
		b.soap("GetRandCode", args -> {
			String mobile = (String) args.get(1);
			if (mobile == null || mobile.trim().isEmpty()) {
				return NewsMethods.returnInfo("1506", "手机号码不能为空");
			}
			JsonObject sent = find(b.list("randcodes"), "mobile", mobile);
			if (sent == null) {
				sent = new JsonObject();
				sent.addProperty("mobile", mobile);
				b.list("randcodes").add(sent);
			}
			sent.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
			return NewsMethods.returnInfo("0", "成功");
		});
		// loginNftUserInfo(auth, mobile, password): nftCarInfo (the user's car), nftUserInfo, returnInfo
		b.soap("loginNftUserInfo", args -> {
			JsonObject user = find(b.list("users"), "userMobile", (String) args.get(1));
			Map<String, Object> reply = new LinkedHashMap<>();
			if (user == null || !user.get("password").getAsString().equals(args.get(2))) {
				reply.put("returnInfo", NewsMethods.returnInfo("1", "手机号或密码错误"));
				return reply;
			}
			JsonObject car = find(b.list("cars"), "userid", user.get("id").getAsString());
			if (car != null) {
				reply.put("nftCarInfo", car);
			}
			JsonObject info = user.deepCopy();
			info.remove("password");
			reply.put("nftUserInfo", info);
			reply.put("returnInfo", NewsMethods.returnInfo("0", "成功"));
			return reply;
		});
		// saveNftUserInfo(auth, name, password, mobile, code, carNumber, frameNo, engineNo, carType): returnInfo
		// 0, 1506 (wrong code) or 202 (mobile taken)
		b.soap("saveNftUserInfo", args -> {
			String mobile = (String) args.get(3);
			JsonObject sent = sentCode(b, mobile, (String) args.get(4));
			Map<String, Object> reply = new LinkedHashMap<>();
			if (sent == null) {
				reply.put("returnInfo", NewsMethods.returnInfo("1506", "验证码错误"));
			} else if (find(b.list("users"), "userMobile", mobile) != null) {
				reply.put("returnInfo", NewsMethods.returnInfo("202", "手机号码已被注册"));
			} else {
				b.list("randcodes").remove(sent);
				JsonObject user = new JsonObject();
				user.addProperty("id", nextId(b.list("users")));
				user.addProperty("userName", (String) args.get(1));
				user.addProperty("userMobile", mobile);
				user.addProperty("password", (String) args.get(2));
				b.list("users").add(user);
				JsonObject car = new JsonObject();
				car.addProperty("id", nextId(b.list("cars")));
				car.add("userid", user.get("id"));
				setCar(car, args, 5);
				b.list("cars").add(car);
				reply.put("returnInfo", NewsMethods.returnInfo("0", "成功"));
			}
			return reply;
		});
		// findPassword(auth, mobile, code, newPassword): returnCode 0, or 1 for an unknown mobile or wrong code
		b.soap("findPassword", args -> {
			JsonObject user = find(b.list("users"), "userMobile", (String) args.get(1));
			JsonObject sent = sentCode(b, (String) args.get(1), (String) args.get(2));
			if (user == null || sent == null) {
				return NewsMethods.returnInfo("1", "手机号或验证码有误");
			}
			b.list("randcodes").remove(sent);
			user.addProperty("password", (String) args.get(3));
			return NewsMethods.returnInfo("0", "成功");
		});
		// updateNftUserInfo(auth, userid, userName, password)
		b.soap("updateNftUserInfo", args -> {
			JsonObject user = find(b.list("users"), "id", (String) args.get(1));
			if (user == null) {
				return NewsMethods.returnInfo("1", "用户不存在");
			}
			user.addProperty("userName", (String) args.get(2));
			user.addProperty("password", (String) args.get(3));
			return NewsMethods.returnInfo("0", "成功");
		});
		// saveAndUpdateCarInfo(auth, userid, carid, carNumber, frameNo, engineNo, carType): updates the user's
		// car of that id, or saves a new car for the user
		b.soap("saveAndUpdateCarInfo", args -> {
			JsonObject car = find(b.list("cars"), "id", (String) args.get(2));
			if (car == null || !car.get("userid").getAsString().equals(args.get(1))) {
				if (find(b.list("users"), "id", (String) args.get(1)) == null) {
					return NewsMethods.returnInfo("1", "用户不存在");
				}
				car = new JsonObject();
				car.addProperty("id", nextId(b.list("cars")));
				car.addProperty("userid", Integer.parseInt((String) args.get(1)));
				b.list("cars").add(car);
			}
			setCar(car, args, 3);
			return NewsMethods.returnInfo("0", "成功");
		});
		// deleteCarInfo(auth, carid)
		b.soap("deleteCarInfo", args -> {
			JsonObject car = find(b.list("cars"), "id", (String) args.get(1));
			if (car == null) {
				return NewsMethods.returnInfo("1", "车辆不存在");
			}
			b.list("cars").remove(car);
			return NewsMethods.returnInfo("0", "成功");
		});
		// the version service (every host's findVersion): the highest versionNo of the platform and project,
		// its record as the JSON string body, or a null body when there is none
		b.json("/version-api/services/versionService/findVersion", request -> {
			JsonObject latest = null;
			for (JsonElement e : b.list("versions")) {
				JsonObject v = e.getAsJsonObject();
				if (v.get("systemPlatform").equals(request.get("systemPlatform"))
						&& v.get("projectCode").getAsString().equals(request.get("projectCode").getAsString())
						&& (latest == null || v.get("versionNo").getAsInt() > latest.get("versionNo").getAsInt())) {
					latest = v;
				}
			}
			JsonObject reply = new JsonObject();
			reply.addProperty("returnCode", "1");
			reply.addProperty("returnMsg", "成功");
			if (latest == null) {
				reply.add("body", JsonNull.INSTANCE);
			} else {
				reply.addProperty("body", latest.toString());
			}
			return reply;
		});
	}

	/** The first record whose field (as text) equals value, or null. */
	private static JsonObject find(JsonArray records, String field, String value) {
		for (JsonElement e : records) {
			JsonObject r = e.getAsJsonObject();
			if (r.has(field) && r.get(field).getAsString().equals(value)) {
				return r;
			}
		}
		return null;
	}

	/** The randcodes record if code is the one last sent to mobile, else null. */
	private static JsonObject sentCode(BackEnd b, String mobile, String code) {
		JsonObject sent = find(b.list("randcodes"), "mobile", mobile);
		return sent != null && sent.get("code").getAsString().equals(code) ? sent : null;
	}

	private static int nextId(JsonArray records) {
		int max = 0;
		for (JsonElement e : records) {
			max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
		}
		return max + 1;
	}

	/** carNumber, frameNo (kept as suffixNum), engineNo (engineNum), carType from args[from..from+3]. */
	private static void setCar(JsonObject car, List<Object> args, int from) {
		car.addProperty("carNumber", (String) args.get(from));
		car.addProperty("suffixNum", (String) args.get(from + 1));
		car.addProperty("engineNum", (String) args.get(from + 2));
		car.addProperty("carType", (String) args.get(from + 3));
	}
}
