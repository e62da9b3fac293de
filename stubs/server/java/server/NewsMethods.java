// Stand-in for the 南方资讯 services of the app's back end (UserServiceImplPort.findInfomations and
// NoticeServiceImplPort.queryAdInfos), answering from the data's "news" and "ads" records.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * news: {id, title, content, diagram ("a.jpg,b.jpg"), abstracts, categoryid, image, publishTime};
 * ads: {id, title, picUrl, description (the activity page's url), projectNo, site, type}.
 * Pictures are GETs of files/ (the request path's last segment).
 */
class NewsMethods {

	static void register(BackEnd b) {
		// findInfomations(auth, id (0 = all), page size, page from 1): the page's records as repeated
		// <list>, then pageInfo, then returnInfo (the app's parser reads every property but the last
		// as an item)
		b.soap("findInfomations", args -> {
			int id = Integer.parseInt((String) args.get(1));
			int size = Integer.parseInt((String) args.get(2));
			int page = Integer.parseInt((String) args.get(3));
			List<JsonElement> found = new ArrayList<>();
			for (JsonElement e : b.list("news")) {
				if (id == 0 || e.getAsJsonObject().get("id").getAsInt() == id) {
					found.add(e);
				}
			}
			Map<String, Object> reply = new LinkedHashMap<>();
			int from = Math.min((page - 1) * size, found.size());
			reply.put("list", found.subList(from, Math.min(from + size, found.size())));
			reply.put("pageInfo", pageInfo(page, size, found.size()));
			reply.put("returnInfo", returnInfo("0", "成功"));
			return reply;
		});
		// queryAdInfos(auth, projectNo, [type,] site): the ads of that project and site, in one adList
		b.soap("queryAdInfos", args -> {
			String project = (String) args.get(1);
			String site = (String) args.get(args.size() - 1);
			List<JsonObject> ads = new ArrayList<>();
			for (JsonElement e : b.list("ads")) {
				JsonObject ad = e.getAsJsonObject();
				if (ad.get("projectNo").getAsString().equals(project) && ad.get("site").getAsString().equals(site)) {
					ads.add(ad);
				}
			}
			return adReply(ads);
		});
	}

	/** An ads reply: the ads in one adList (none when there are no ads), then returnInfo. */
	static Map<String, Object> adReply(List<JsonObject> ads) {
		Map<String, Object> reply = new LinkedHashMap<>();
		if (!ads.isEmpty()) {
			Map<String, Object> adList = new LinkedHashMap<>();
			adList.put("adInfo", ads);
			reply.put("adList", adList);
		}
		reply.put("returnInfo", returnInfo("0", "成功"));
		return reply;
	}

	/** The pageInfo of page (from 1) of the given size, of count records in all. */
	static Map<String, Object> pageInfo(int page, int size, int count) {
		int last = Math.max(1, (count + size - 1) / size);
		Map<String, Object> pageInfo = new LinkedHashMap<>();
		pageInfo.put("currentPage", page);
		pageInfo.put("firstPage", 1);
		pageInfo.put("lastPage", last);
		pageInfo.put("nextPage", Math.min(page + 1, last));
		pageInfo.put("pagesize", size);
		pageInfo.put("prePage", Math.max(page - 1, 1));
		pageInfo.put("recordCount", count);
		return pageInfo;
	}

	/** returnInfo {returnCode, returnMsg}: a reply's status, or the whole reply of some methods. */
	static Map<String, Object> returnInfo(String code, String msg) {
		Map<String, Object> info = new LinkedHashMap<>();
		info.put("returnCode", code);
		info.put("returnMsg", msg);
		return info;
	}
}
