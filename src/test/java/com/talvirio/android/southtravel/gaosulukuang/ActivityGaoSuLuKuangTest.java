/*
 * Drives the 高速路况 tab from launch. setUp writes one JSON file with roads, route sections, events,
 * road status and pins, starts BackEnd on it, and stores the phone number the screens read; open
 * starts the launcher and then the tab's activity from its Intent. The tests click through the
 * screens, let Waits.await run the looper until the back end's answers show, and then check rows
 * built from the adapters, toasts, dialogs, popups and the back end's own speedTops list. Tests
 * also edit that list to change what the server returns between two opens. The strip-map tests add
 * a row to the app's database before opening ShowRoadInfoPicActivity from the first row of the
 * province list.
 */
package com.talvirio.android.southtravel.gaosulukuang;

import static com.talvirio.android.southtravel.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvirio.android.hightway.model.ModelChar;
import com.talvirio.android.hightway.util.UtilPreference;
import com.talvirio.android.southtravel.ActivityMainTab;
import com.talvirio.android.southtravel.R;
import com.talvirio.android.southtravel.gaosulukuang.model.SpeedRoadSchemaModel;
import com.talvirio.android.southtravel.gaosulukuang.util.ComparatorGaoShu;
import com.talvirio.android.southtravel.gaosulukuang.widget.ViewZuiXinLuKuang;
import com.talvirio.android.southtravel.other.database.DBManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import server.BackEnd;

/** 高速路况 from the start: route search, the province list and its pins, notices, the strip map, video, exit. */
@RunWith(RobolectricTestRunner.class)
public class ActivityGaoSuLuKuangTest {
	/**
	 * The saved phone_number and the first speedTops entry share this number, so road 1 counts as
	 * pinned by this user and road 2 only by another number.
	 */
	private static final String MOBILE = "13800138000";
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	private BackEnd backEnd;
	private ActivityGaoSuLuKuang gaosu;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// The one G15 event, between nodes 101 and 103 in direction 0; it is the first notice row
		// and the only event in the first gate's popup on the strip map.
		StringBuilder events = new StringBuilder("{\"roadCode\":\"G15\",\"roadName\":\"沈海高速\",\"startNodeId\":101,"
				+ "\"endNodeId\":103,\"roadDirection\":0,\"roStatus\":1,\"eventType\":14,\"eventTitle\":\"交通事故\","
				+ "\"messageContent\":\"潮阳段两车追尾\",\"happenTime\":\"2024-05-01 08:30\"}");
		// For i from 0 to 4 this adds S5 events of types 14 to 18, titled 虎门0 to 虎门4.
		for (int i = 0; i < 5; i++) { // the 虎门 section: five kinds of event, two of kind 15
			events.append(",{\"roadCode\":\"S5\",\"eventType\":").append(14 + i).append(",\"eventTitle\":\"虎门").append(i)
					.append("\",\"messageContent\":\"m\",\"happenTime\":\"2024-05-02 09:00\"}");
		}
		// A second event of type 15 on S5, so that section holds six events in five types.
		events.append(",{\"roadCode\":\"S5\",\"eventType\":15,\"eventTitle\":\"虎门雾\",\"messageContent\":\"m\",\"happenTime\":\"2024-05-02 10:00\"}");
		// With these 38, the events total 1 + 5 + 1 + 38 = 45, the final count the notice list
		// reaches.
		for (int i = 0; i < 38; i++) { // notices
			events.append(",{\"roadCode\":\"X\",\"eventType\":18,\"eventTitle\":\"公告").append(i)
					.append("\",\"messageContent\":\"内容").append(i).append("\",\"happenTime\":\"2024-06-01 07:00\"}");
		}
		// Four roads in region 1 and one in region 2; only the four appear in the province list
		// and in the local road table for region 1.
		String roads = road(1, "G15", "沈海高速") + "," + road(2, "G4", "京港澳高速") + "," + road(3, "S15", "广深高速") + ","
				+ road(4, "S5", "虎门高速") + ",{\"id\":9,\"regionId\":2,\"roadCode\":\"X9\",\"roadName\":\"外省高速\"}";
		// A search from 广州市 to 深圳市 yields two rows, 广深高速 and 虎门高速, although the 广深高速 section runs
		// from 深圳市 to 广州市; the 珠海市 section is not among them.
		String sections = "{\"startCity\":\"广州市\",\"endCity\":\"深圳市\",\"roadId\":4,\"roadCode\":\"S5\",\"roadName\":\"虎门高速\","
				+ "\"startName\":\"广州\",\"endName\":\"虎门\",\"roadNumber\":\"S5\"},{\"startCity\":\"深圳市\",\"endCity\":\"广州市\","
				+ "\"roadId\":3,\"roadCode\":\"S15\",\"roadName\":\"广深高速\",\"startName\":\"黄村\",\"endName\":\"皇岗\",\"roadNumber\":\"S15\"},"
				+ "{\"startCity\":\"广州市\",\"endCity\":\"珠海市\",\"roadId\":2,\"roadCode\":\"G4\",\"roadName\":\"京港澳高速\"}";
		// Two G15 stretches: 101 to 103 in direction 0 with roStatus 1, and 104 to 102 in
		// direction 1 with roStatus 2.
		String status = "{\"roadCode\":\"G15\",\"seqNo\":1,\"startNodeId\":101,\"startNodeCode\":\"1\",\"startNodeName\":\"汕头站\","
				+ "\"endNodeId\":103,\"endNodeCode\":\"2\",\"endNodeName\":\"潮阳站\",\"roadDirection\":0,\"roStatus\":1},"
				+ "{\"roadCode\":\"G15\",\"seqNo\":2,\"startNodeId\":104,\"startNodeCode\":\"2\",\"startNodeName\":\"潮阳站\","
				+ "\"endNodeId\":102,\"endNodeCode\":\"1\",\"endNodeName\":\"汕头站\",\"roadDirection\":1,\"roStatus\":2}";
		Path data = dir.getRoot().toPath().resolve("data.json");
		// The top-level keys are the lists BackEnd serves, and backEnd.list returns them by these
		// names.
		Files.write(data, ("{\"speedRoads\":[" + roads + "],\"roadSections\":[" + sections + "],\"roadEvents\":[" + events
				+ "],\"roadStatus\":[" + status + "],\"speedTops\":[{\"mobile\":\"" + MOBILE + "\",\"roadId\":\"1\"},"
				+ "{\"mobile\":\"13900000000\",\"roadId\":\"2\"}]}").getBytes(StandardCharsets.UTF_8));
		backEnd = BackEnd.start(data);
		// Must come before open, since the pins are matched by this number.
		UtilPreference.saveString(app, "phone_number", MOBILE); // as the login does
	}

	/**
	 * For example, road(1, "G15", "沈海高速") gives region 1, roadNumber G15, hasSA 1 and roStatus 3.
	 */
	private static String road(int id, String code, String name) {
		return "{\"id\":" + id + ",\"regionId\":1,\"roadCode\":\"" + code + "\",\"roadName\":\"" + name + "\",\"roadNumber\":\""
				+ code + "\",\"startCity\":\"汕头\",\"endCity\":\"湛江\",\"startNodeName\":\"起\",\"endNodeName\":\"止\",\"hasSA\":1,\"roStatus\":3}";
	}

	@After
	public void tearDown() {
		backEnd.stop();
	}

	/** The launcher, then its first tab's activity, started from the tab's Intent as the tab host does. */
	private ActivityGaoSuLuKuang open() {
		// A fresh launcher each call; a second open leaves the earlier activity as it was and
		// replaces gaosu.
		ActivityMainTab main = Robolectric.buildActivity(ActivityMainTab.class).setup().get();
		assertEquals("高速路况", main.getTabHost().getCurrentTabTag());
		TabHost.TabSpec tab = shadowOf(main.getTabHost()).getCurrentTabSpec();
		// The tab's content Intent is read through its shadow and used to build the tab's activity
		// directly.
		Intent intent = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(tab)).getContentAsIntent();
		gaosu = Robolectric.buildActivity(ActivityGaoSuLuKuang.class, intent).setup().get();
		return gaosu;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static View row(ListView list, int position) {
		// Built with a null convertView, so the row shows the adapter's item at the moment of the
		// call.
		return list.getAdapter().getView(position, null, list);
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(text(row(list, i), R.id.tvRoadName));
		}
		return names;
	}

	/**
	 * Expects a dialog to have just been shown; it presses that dialog's positive button.
	 */
	private static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/**
	 * Reads the list the server keeps, so it reflects pins added or removed through requests.
	 * Comparing with getAsString matches "1" whether it was stored as a string or a number.
	 */
	private boolean pinned(String mobile, String roadId) {
		for (JsonElement e : backEnd.list("speedTops")) {
			if (e.getAsJsonObject().get("mobile").getAsString().equals(mobile)
					&& e.getAsJsonObject().get("roadId").getAsString().equals(roadId)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void routeSearchShowsSectionsWithEventsAndKeepsHistory() throws Exception {
		JsonObject pin = new JsonObject();
		pin.addProperty("mobile", MOBILE);
		pin.addProperty("roadId", "4");
		// Added before open, so this user's pin on road 4 (虎门高速) is what the route result reports
		// as IsTop.
		backEnd.list("speedTops").add(pin);
		open();
		View search = gaosu.findViewById(R.id.btnChengJiGaoSuSearch);
		search.performClick();
		// With no end city chosen, the search stops at a toast.
		assertEquals("请选择终点", ShadowToast.getTextOfLatestToast());

		((Spinner) gaosu.findViewById(R.id.spinnerEndCity)).setSelection(2); // 广州 (preselected) to 深圳
		search.performClick();
		ListView result = (ListView) gaosu.findViewById(R.id.lvChengJiGaoSuResult);
		// Events load after the sections, so the wait also needs row 1's first event icon before
		// the row's contents are checked.
		await(() -> result.getAdapter() != null && result.getAdapter().getCount() == 2 && row(result, 1).findViewById(R.id.ivRoadEvent1).getVisibility() == View.VISIBLE);
		assertEquals(List.of("广深高速", "虎门高速"), names(result));
		View humen = row(result, 1);
		assertEquals("广州 - 虎门", text(humen, R.id.tvRoadDest));
		for (int id : new int[] { R.id.ivRoadEvent1, R.id.ivRoadEvent2, R.id.ivRoadEvent3, R.id.ivRoadEvent4 }) {
			// S5 has five event types, yet four icons are checked here.
			assertEquals(View.VISIBLE, humen.findViewById(id).getVisibility()); // four of its five kinds
		}
		// The second icon's counter shows the two type-15 events.
		assertEquals("2", text(humen, R.id.ivText2)); // kind 15 twice
		// 广深高速 (S15) has no events, so its first icon stays hidden.
		assertEquals(View.GONE, row(result, 0).findViewById(R.id.ivRoadEvent1).getVisibility());
		// Pins arrive by a later request, hence the separate wait.
		await(() -> ((SpeedRoadSchemaModel) result.getAdapter().getItem(1)).getIsTop() == 1); // the user's pin
		result.performItemClick(humen, 1, 1);
		// The pin state reaches the next screen as the IsTop extra.
		assertEquals(1, shadowOf(gaosu).getNextStartedActivity().getIntExtra("IsTop", 0));

		// kept in the history: the next start lists it, a row runs it again, 清除 empties it
		gaosu = open();
		ListView history = (ListView) gaosu.findViewById(R.id.history_list);
		assertEquals("广州市-深圳市", ((TextView) row(history, 0)).getText().toString());
		history.performItemClick(row(history, 0), 0, 0);
		ListView again = (ListView) gaosu.findViewById(R.id.lvChengJiGaoSuResult);
		await(() -> again.getAdapter() != null && again.getAdapter().getCount() == 2);
		gaosu.findViewById(R.id.clean_history).performClick();
		assertEquals(View.GONE, gaosu.findViewById(R.id.ii_search_history).getVisibility());
		// Clearing removes every key from "config", not only the routes shown.
		assertTrue(gaosu.getSharedPreferences("config", 0).getAll().isEmpty());
	}

	@Test
	public void historyListsTheTenLatestRoutesAndStaysAfterAFailedSearch() throws Exception {
		String[] cities = app.getResources().getStringArray(R.array.array_city);
		SharedPreferences.Editor history = app.getSharedPreferences("config", 0).edit();
		for (int i = 1; i <= 12; i++) { // twelve routes searched one after another, as the search keeps them
			// Each key is a route and its value a time in milliseconds; for i = 1 to 12 the times
			// rise by one minute each, so route 12 is the newest.
			history.putLong("广州市-" + cities[i], 1700000000000L + i * 60000L);
		}
		history.commit();
		open();
		ListView list = (ListView) gaosu.findViewById(R.id.history_list);
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			shown.add(((TextView) row(list, i)).getText().toString());
		}
		List<String> latest = new ArrayList<>();
		// The expected ten: routes 12 down to 3, newest first; routes 1 and 2 are left out.
		for (int i = 12; i > 2; i--) {
			latest.add("广州市-" + cities[i]);
		}
		assertEquals(latest, shown);

		// Once the back end is stopped, clicking a history row gets no answer.
		backEnd.stop(); // the back end is unreachable: the failure is told and the history stays
		list.performItemClick(row(list, 0), 0, 0);
		await(() -> "查询失败，请稍候再查".equals(ShadowToast.getTextOfLatestToast()));
		ShadowLooper.idleMainLooper();
		// After the failure the history block stays shown and the result block stays hidden.
		assertEquals(View.VISIBLE, gaosu.findViewById(R.id.ii_search_history).getVisibility());
		assertEquals(View.GONE, gaosu.findViewById(R.id.ll_ChengJiGaoSuResult).getVisibility());
	}

	@Test
	public void reopenedProvinceListTakesTheServersRoadsAndPins() throws Exception {
		// The first open stores the four roads and the pin on 沈海高速.
		provinceList(open()); // cached: the four roads, 沈海高速 pinned
		// Index 0 in both lists is 沈海高速 and this user's pin on road 1, the first entries written
		// in setUp.
		backEnd.list("speedRoads").remove(0); // then 沈海高速 leaves the server, and its pin with it
		backEnd.list("speedTops").remove(0);
		ListView list = (ListView) open().findViewById(R.id.lvGaoSuLuKuang);
		await(() -> list.getAdapter().getCount() == 3);
		// The three remaining roads in pinyin order: guang, hu, jing.
		assertEquals(List.of("广深高速", "虎门高速", "京港澳高速"), names(list));
		for (int i = 0; i < 3; i++) {
			// The only pin left belongs to another number, so no row shows a pin icon.
			assertEquals(View.INVISIBLE, row(list, i).findViewById(R.id.ivRoadTop).getVisibility());
		}
	}

	private ListView provinceList(ActivityGaoSuLuKuang gaosu) throws InterruptedException {
		ListView list = (ListView) gaosu.findViewById(R.id.lvGaoSuLuKuang);
		// Row 0 showing its pin icon means the pins have loaded, not only the roads.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4
				&& row(list, 0).findViewById(R.id.ivRoadTop).getVisibility() == View.VISIBLE);
		return list;
	}

	@Test
	public void provinceListInPinyinOrderPinnedFirstAndUnpinnedFromRow() throws Exception {
		ListView list = provinceList(open());
		// The pinned 沈海高速 comes first, followed by the rest in pinyin order.
		assertEquals(List.of("沈海高速", "广深高速", "虎门高速", "京港澳高速"), names(list));
		// The four region-1 roads are stored in the local database as well.
		assertEquals(4, new com.talvirio.android.southtravel.other.database.SpeedNodeDao(app).getListByRegionId(1).size());
		ListView index = (ListView) ((View) list.getParent()).findViewById(R.id.lvGaoSuLuKuangCharHint);
		// With A at index 0, J sits at index 9.
		index.performItemClick(row(index, 9), 9, 9); // J: 京港澳高速
		assertTrue(((ModelChar) index.getAdapter().getItem(9)).isSelected());

		row(list, 0).findViewById(R.id.ivRoadTop).performClick();
		confirm();
		// Once unpinned, 沈海高速 (shen) falls after 京港澳高速 (jing).
		await(() -> names(list).get(3).equals("沈海高速"));
		assertEquals(List.of("广深高速", "虎门高速", "京港澳高速", "沈海高速"), names(list));
		assertFalse(pinned(MOBILE, "1"));
		// Only this user's pin is removed; the other number's pin stays on the server.
		assertTrue(pinned("13900000000", "2"));
	}

	@Test
	public void pinnedRoadsStayFirstAndTheRestInPinyinOrder() {
		List<SpeedRoadSchemaModel> roads = new ArrayList<>();
		String[] names = { "潮州", "沈海", "安远", "广州", "北环", "虎门", "开阳", "肇庆", "京港" };
		for (String name : names) {
			SpeedRoadSchemaModel road = new SpeedRoadSchemaModel();
			road.setRoadName(name);
			// Only 广州 and 京港 are pinned.
			road.setIsTop(name.equals("广州") || name.equals("京港") ? 1 : 0);
			roads.add(road);
		}
		roads.sort(new ComparatorGaoShu<SpeedRoadSchemaModel>());
		List<String> sorted = new ArrayList<>();
		for (SpeedRoadSchemaModel road : roads) {
			sorted.add(road.getRoadName());
		}
		// The two pinned names lead; the other seven follow in pinyin order: an, bei, chao, hu,
		// kai, shen, zhao.
		assertEquals(List.of("广州", "京港", "安远", "北环", "潮州", "虎门", "开阳", "沈海", "肇庆"), sorted);
	}

	@Test
	public void noticesGrowByTwentyAsTheListIsScrolled() throws Exception {
		open();
		ViewGroup titles = (ViewGroup) gaosu.findViewById(R.id.llPagerViewWithIndicatorTitles);
		// Title index 2 is 高速公告.
		titles.getChildAt(2).performClick(); // 高速公告
		ViewPager pager = (ViewPager) gaosu.findViewById(R.id.vpPagerViewWithIndicatorContent);
		ViewZuiXinLuKuang notices = null;
		// The pager holds several page views; the list is taken from the ViewZuiXinLuKuang among
		// them.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i) instanceof ViewZuiXinLuKuang) {
				notices = (ViewZuiXinLuKuang) pager.getChildAt(i);
			}
		}
		ListView list = (ListView) notices.findViewById(R.id.lvChengJiGaoSuResult);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20);
		View first = row(list, 0);
		// The time is shown without its year.
		assertEquals("05-01 08:30", text(first, R.id.road_time));
		// The title is shown after a leading dash.
		assertEquals("—交通事故", text(first, R.id.road_name));
		assertEquals("潮阳段两车追尾", text(first, R.id.road_content));

		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		for (int expected : new int[] { 40, 45 }) {
			// First visible row 10, ten rows visible, twenty in all: the last row is in view, and
			// going idle then asks for the next page.
			scroll.onScroll(list, 10, 10, 20);
			scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			// Pages of 20: 20, then 40, then the remaining 5 of the 45 events.
			await(() -> list.getAdapter().getCount() == expected);
		}
	}

	/**
	 * The strip map of 沈海高速 (road 1), opened from its row of the province list, on the shipped database's nodes,
	 * area, facilities and camera, and an area without facilities added at 普宁站.
	 */
	private ShowRoadInfoPicActivity stripMap() throws Exception {
		SQLiteDatabase db = new DBManager(app).getWritableDatabase();
		// An area at node 105 on road 1 with no facility rows, so its popup has no icons.
		db.insert("sericearea", null, values("ID", "20", "NAME", "普宁服务区", "StartNodeId", "105", "RoadId", "1"));
		// Closed before open, so the activity reads the table with this row already written.
		db.close();
		open();
		ListView list = provinceList(gaosu);
		// Row 0 is the pinned 沈海高速, road 1.
		list.performItemClick(row(list, 0), 0, 0);
		Intent intent = shadowOf(gaosu).getNextStartedActivity();
		assertEquals(ShowRoadInfoPicActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ShowRoadInfoPicActivity.class, intent).setup().get();
	}

	private static ContentValues values(String... pairs) {
		// Arguments are read as key, value pairs; an odd count throws
		// ArrayIndexOutOfBoundsException at the last key.
		ContentValues v = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			v.put(pairs[i], pairs[i + 1]);
		}
		return v;
	}

	private static PopupWindow popup() {
		// The most recently created popup window, or null when there is none.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void stripMapShowsGatesAreasStatusAndEvents() throws Exception {
		ShowRoadInfoPicActivity map = stripMap();
		ViewGroup gates = (ViewGroup) map.findViewById(R.id.picLayout);
		// Three gates on the strip, taken from the nodes of road 1.
		assertEquals(3, gates.getChildCount());
		assertEquals("沈海高速", text(map.getWindow().getDecorView(), R.id.tvTitle));
		assertEquals("汕头-汕头站", text(map.getWindow().getDecorView(), R.id.tvStartStation));
		assertEquals("潮阳站", text(gates.getChildAt(1), R.id.tv_name));
		assertEquals("25", text(gates.getChildAt(0), R.id.tv_distance));
		assertEquals("34", text(gates.getChildAt(1), R.id.tv_distance));

		View first = gates.getChildAt(0);
		// Events and status load after the gates are drawn, so the wait is for the first gate's
		// left sign.
		await(() -> first.findViewById(R.id.ll_sign_left).getVisibility() == View.VISIBLE);
		assertEquals(R.drawable.map_road_block_left_red,
				shadowOf(first.findViewById(R.id.iv_road_left).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.map_road_block_right_yellow,
				shadowOf(first.findViewById(R.id.iv_road_right).getBackground()).getCreatedFromResId());
		assertEquals(View.GONE, first.findViewById(R.id.ll_sign_right).getVisibility());
		first.findViewById(R.id.ll_sign_left).performClick();
		await(() -> popup() != null && popup().isShowing());
		ListView events = (ListView) popup().getContentView().findViewById(R.id.eventLV);
		// Only the G15 event, direction 0, belongs to this gate.
		assertEquals(1, events.getAdapter().getCount());
		assertEquals("潮阳段两车追尾", text(row(events, 0), R.id.tvRoadSummary));

		View area = gates.getChildAt(1).findViewById(R.id.ll_area_left);
		assertEquals(View.VISIBLE, area.getVisibility());
		area.performClick();
		View pop = popup().getContentView();
		assertEquals("潮阳服务区", text(pop, R.id.tvTitle));
		assertEquals("24小时营业", text(pop, R.id.tvContent));
		assertEquals("电话：0754-88888888", text(pop, R.id.tvTelphone));
		assertEquals("地址：沈海高速K26", text(pop, R.id.tvAddress));
		assertEquals(R.drawable.bg_service_area, shadowOf(pop.findViewById(R.id.imgPic).getBackground()).getCreatedFromResId());
		// The 潮阳 area has two facility icons and two mobile icons.
		assertEquals(2, ((ViewGroup) pop.findViewById(R.id.layoutIcon)).getChildCount());
		assertEquals(2, ((ViewGroup) pop.findViewById(R.id.layoutMobileIcon)).getChildCount());
		// The third gate holds the 普宁 area added in stripMap, which has no facility rows.
		gates.getChildAt(2).findViewById(R.id.ll_area_left).performClick();
		assertEquals("普宁服务区", text(popup().getContentView(), R.id.tvTitle));
		assertEquals(0, ((ViewGroup) popup().getContentView().findViewById(R.id.layoutIcon)).getChildCount());
	}

	@Test
	public void stripMapPinButtonPinsAndUnpins() throws Exception {
		// Road 1 is pinned at start, so the first click asks whether to unpin it.
		ShowRoadInfoPicActivity map = stripMap(); // pinned: the row of a pinned road
		View pin = map.findViewById(R.id.topImg);
		pin.performClick();
		assertEquals("确定要取消置顶吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		confirm();
		// The button's background tells the state: ll_top_bg when unpinned, cancel_top when
		// pinned.
		await(() -> shadowOf(pin.getBackground()).getCreatedFromResId() == R.drawable.ll_top_bg);
		assertFalse(pinned(MOBILE, "1"));
		pin.performClick();
		confirm();
		await(() -> shadowOf(pin.getBackground()).getCreatedFromResId() == R.drawable.cancel_top);
		assertTrue(pinned(MOBILE, "1"));
	}

	@Test
	public void cameraMarkerPlaysItsVideo() throws Exception {
		ShowRoadInfoPicActivity map = stripMap();
		// The camera marker is on the second gate's right side.
		View camera = ((ViewGroup) map.findViewById(R.id.picLayout)).getChildAt(1).findViewById(R.id.ll_camera_right);
		assertEquals(View.VISIBLE, camera.getVisibility());
		camera.performClick();
		Intent intent = shadowOf(map).getNextStartedActivity();
		ActivityVideo video = Robolectric.buildActivity(ActivityVideo.class, intent).setup().get();
		// The video path reaches ActivityVideo through the intent the marker started.
		assertEquals("http://video.example/live/1.m3u8",
				shadowOf((VideoView) video.findViewById(R.id.video_view)).getVideoPath());
	}

	@Test
	public void backAsksBeforeLeaving() {
		open();
		// A full key press, down then up, opens the exit dialog.
		gaosu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		gaosu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("退出系统", shadowOf(dialog).getTitle().toString());
		// The negative button dismisses the dialog and the activity stays open.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertFalse(gaosu.isFinishing());
	}
}
