/*
 * Drives the road strip screen under Robolectric, opening it as a user would from the highway
 * list. Tests then check node rows, status colours, event signs, service areas, merchants, camera
 * snapshots, ads, intercity switching, locating, the detour map, reports and voice playback
 * against the served DATA. open serves the data, taps the road by its shown name and builds the
 * detail activity from the intent that tap started. locate feeds three eastbound GPS fixes and
 * confirms the locate popup. The back end is inherited, and a test that stops it also clears the
 * field.
 */
package com.talvirio.android.hightway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.Overlay;
import com.amap.mapapi.map.RouteOverlay;
import com.google.gson.JsonObject;
import com.talvirio.android.hightway.activity.ActivityAD;
import com.talvirio.android.hightway.activity.ActivityMap;
import com.talvirio.android.hightway.activity.ActivityRoadInfoDetail;
import com.talvirio.android.hightway.activity.HightwayActivity;
import com.talvirio.android.hightway.model.modelNodeForJson;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The strip map of a road, reached from the highway list as a user reaches it, and the detour map. */
@RunWith(RobolectricTestRunner.class)
public class ActivityRoadInfoDetailTest extends LibraryTest {

	/** From the start of the library: the highway list, then a tap on the road. */
	ActivityRoadInfoDetail open(String roadName) throws Exception {
		serve(DATA);
		HightwayActivity a = started(1);
		ListView list = (ListView) tab(a, "高速列表").findViewById(R.id.lvGaoSuLuKuang);
		// The position is taken from the names as rendered, so the tap follows the list's own sort
		// order. A name that is not shown gives -1.
		int position = names(list, R.id.tvRoadName).indexOf(roadName);
		list.performItemClick(null, position, 0);
		// The detail activity is built from the intent the list tap started, so its extras are
		// exactly the ones the list passed.
		ActivityRoadInfoDetail road = Robolectric.buildActivity(ActivityRoadInfoDetail.class,
				next(ActivityRoadInfoDetail.class)).setup().get();
		// Idling lets the loads the screen posts during setup run before anything is asserted.
		idle(1);
		return road;
	}

	static View row(ActivityRoadInfoDetail road, int i) {
		// Rows are the children of picLayout in node order, so index 0 is the road's first node.
		return ((ViewGroup) road.findViewById(R.id.picLayout)).getChildAt(i);
	}

	static int background(View v) {
		// Drawables are compared by the resource id Robolectric records for them when they are
		// created.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/** Three fixes on road 1 going east from 广州, then the locate popup confirmed. */
	void locate(ActivityRoadInfoDetail road) throws Exception {
		locate(road, 23.10);
		// The first row's radio control becoming visible marks the locate as taken effect before
		// the caller goes on.
		await(() -> row(road, 0).findViewById(R.id.ll_radio_left).getVisibility() == View.VISIBLE);
	}

	/** Three fixes going east at the latitude, then the locate popup confirmed. */
	void locate(ActivityRoadInfoDetail road, double latitude) throws Exception {
		LocationManager lm = (LocationManager) app.getSystemService(LocationManager.class);
		// Three fixes with rising longitude give the screen a direction of travel. The locating
		// test shows that confirming before any fixes arrive is refused.
		for (double lng : new double[] { 113.32, 113.34, 113.36 }) {
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLongitude(lng);
			fix.setLatitude(latitude);
			// Both clocks are stamped, so the fix carries a current time on both the wall clock
			// and elapsed realtime.
			fix.setTime(System.currentTimeMillis());
			fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			shadowOf(lm).simulateLocation(fix);
			idle(4);
		}
		// topImg opens the locate popup. Its confirm button is then found inside that popup
		// window.
		road.findViewById(R.id.topImg).performClick();
		idle(1);
		window(R.id.btn_confilm).findViewById(R.id.btn_confilm).performClick();
	}

	@Test
	public void stripShowsNodesStatusEventsServiceAreasAndSwitchesToAConnectingRoad() throws Exception {
		ActivityRoadInfoDetail road = open("广深高速");
		assertEquals("广深高速", text(road.getWindow().getDecorView(), R.id.tvTitle));
		assertEquals(View.GONE, road.findViewById(R.id.viewpager).getVisibility()); // ads: road 26 only
		assertEquals("东莞", text(row(road, 1), R.id.tv_name));
		// tv_distance shows the node's distance as text, 40.0 for 东莞.
		assertEquals("40.0", text(row(road, 1), R.id.tv_distance));
		assertEquals(View.GONE, row(road, 5).findViewById(R.id.ll).getVisibility()); // the last node
		// Status colours arrive after the nodes are drawn, so the test first waits for the fifth
		// row's right segment to turn yellow. Only then does it read the other segments.
		await(() -> row(road, 4).findViewById(R.id.iv_road_right).getBackground() != null
				&& background(row(road, 4).findViewById(R.id.iv_road_right)) == R.drawable.map_road_block_right_yellow);
		assertEquals(R.drawable.map_road_block_left_red, background(row(road, 1).findViewById(R.id.iv_road_left)));
		assertEquals(R.drawable.down_1, background(row(road, 3).findViewById(R.id.iv_road_left)));

		View sign = row(road, 1).findViewById(R.id.ll_sign_left); // the accident before 东莞
		await(() -> sign.getVisibility() == View.VISIBLE);
		assertEquals(R.drawable.left_lksj_04, background(sign));
		sign.performClick();
		idle(1);
		// The event list sits in a popup window, which is found through a view id it contains.
		ListView events = (ListView) window(R.id.eventLV).findViewById(R.id.eventLV);
		// Tapping the sign before 东莞 lists both of its accidents.
		assertEquals(List.of("事故", "事故"), names(events, R.id.tvRoadName));
		assertEquals("东莞段两车追尾", text(events.getAdapter().getView(0, null, events), R.id.tvRoadSummary));

		row(road, 1).findViewById(R.id.ll_area_left).performClick();
		idle(1);
		View area = window(R.id.tvTelphone);
		assertEquals("火村服务区", text(area, R.id.tvTitle));
		assertEquals("地址：东莞火村", text(area, R.id.tvAddress));
		// The service area's picture loads asynchronously, so the test waits for it before tapping
		// the phone number.
		await(() -> area.findViewById(R.id.imgPic).getBackground() != null); // its picture
		area.findViewById(R.id.tvTelphone).performClick();
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals("android.intent.action.CALL", call.getAction());
		assertEquals("tel:076912345678", call.getDataString());

		// The first row offers the connecting road. Tapping it rebuilds the strip in the same
		// activity, which then holds only one node, 太和.
		View connect = row(road, 0).findViewById(R.id.ll_changeline);
		assertEquals("京港澳高速", text(connect, R.id.tv_connect_road_name));
		connect.performClick();
		idle(1);
		assertEquals("京港澳高速", text(road.getWindow().getDecorView(), R.id.tvTitle));
		assertEquals(1, ((ViewGroup) road.findViewById(R.id.picLayout)).getChildCount());
		assertEquals("太和", text(row(road, 0), R.id.tv_name));
	}

	@Test
	public void roadsideMerchantsAndCameraSnapshotsWithPreviousAndNext() throws Exception {
		ActivityRoadInfoDetail road = open("广深高速");
		View merchants = row(road, 2).findViewById(R.id.left_iv_yanbian);
		await(() -> merchants.getVisibility() == View.VISIBLE);
		merchants.performClick();
		idle(1);
		ListView list = (ListView) window(R.id.eventLV).findViewById(R.id.eventLV);
		// The merchants list for the third row holds a single entry with its phone number.
		assertEquals(List.of("深圳加油站"), names(list, R.id.tv_name));
		assertEquals("075512345678", text(list.getAdapter().getView(0, null, list), R.id.tvTelphone));

		View camera = row(road, 3).findViewById(R.id.ll_camera_right);
		await(() -> camera.getVisibility() == View.VISIBLE);
		camera.performClick();
		// Snapshots open in their own popup, found once it exists. The first image has to load
		// before paging.
		await(() -> window(R.id.pre_image) != null);
		View shots = window(R.id.pre_image);
		await(() -> shots.findViewById(R.id.imgPic).getBackground() != null);
		// Previous on the first image only shows a toast. Two nexts go from the first snapshot to
		// the second and then hit the end, so this camera has two snapshots.
		shots.findViewById(R.id.pre_image).performClick();
		assertEquals("当前已是第一张", ShadowToast.getTextOfLatestToast());
		shots.findViewById(R.id.next_image).performClick();
		shots.findViewById(R.id.next_image).performClick();
		assertEquals("当前已是最后一张", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void road26ShowsTheAdsForItAndATapOpensOne() throws Exception {
		ActivityRoadInfoDetail road = open("虎门高速");
		ViewPager banner = (ViewPager) road.findViewById(R.id.viewpager);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// The pager adds its page views asynchronously. More than one child means this road's
		// pages are in.
		await(() -> banner.getChildCount() > 1);
		assertEquals(3, banner.getAdapter().getCount()); // the project's two and road 26's own
		// Tapping a loaded page starts ActivityAD, which is built here from that intent to read
		// the ad's text.
		banner.getChildAt(1).performClick();
		ActivityAD ad = Robolectric.buildActivity(ActivityAD.class, next(ActivityAD.class)).setup().get();
		assertEquals("春运期间免费通行", text(ad.getWindow().getDecorView(), R.id.tv_text));
	}

	@Test
	public void intercitySearchListsTheRoadsBetweenTwoCitiesAndSwitchesToOne() throws Exception {
		ActivityRoadInfoDetail road = open("京港澳高速");
		locate(road, 24.0); // off every road: the failed location is not kept for the road switched to
		await(() -> "定位失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		// iv_chengji opens the intercity search popup over the strip.
		road.findViewById(R.id.iv_chengji).performClick();
		idle(1);
		View search = window(R.id.sp_end_city);
		((Spinner) search.findViewById(R.id.sp_end_city)).setSelection(1); // 广州市 to 深圳市
		search.findViewById(R.id.btn_search).performClick();
		ListView roads = (ListView) search.findViewById(R.id.hightway_listview);
		// The search reply is asynchronous, and the result list gets its adapter only when the
		// reply arrives.
		await(() -> roads.getAdapter() != null);
		assertEquals(List.of("广深高速"), names(roads, R.id.tv_item));
		roads.performItemClick(null, 0, 0);
		idle(1);
		assertEquals("广深高速", text(road.getWindow().getDecorView(), R.id.tvTitle));
		// Switching to 广深高速 rebuilds the strip with its six nodes, the same six rows the first
		// test reads.
		assertEquals(6, ((ViewGroup) road.findViewById(R.id.picLayout)).getChildCount());
	}

	@Test
	public void locatingNeedsThreeFixesThenShowsTheCarAtItsNodeAndTheDetourWhenTheRoadAheadIsJammed()
			throws Exception {
		ActivityRoadInfoDetail road = open("京港澳高速");
		road.findViewById(R.id.topImg).performClick();
		idle(1);
		window(R.id.btn_confilm).findViewById(R.id.btn_confilm).performClick();
		assertEquals("定位不成功，请稍后再试!", ShadowToast.getTextOfLatestToast()); // no three fixes yet
		road.findViewById(R.id.topImg).performClick(); // the icon back off

		// With three fixes at latitude 23.10, the screen moves to the road the car is on, 广深高速,
		// even though 京港澳高速 was opened.
		locate(road);
		assertEquals("广深高速", text(road.getWindow().getDecorView(), R.id.tvTitle));
		// The car icon replaces the first row's left segment. The detour entry appears there
		// because the road ahead is jammed. The radio control on the next row stays hidden, so
		// only the car's row offers playback.
		assertEquals(R.drawable.car_red_left, background(row(road, 0).findViewById(R.id.iv_road_left)));
		assertEquals(View.VISIBLE, row(road, 0).findViewById(R.id.ll_raolu_left).getVisibility());
		assertEquals(View.GONE, row(road, 1).findViewById(R.id.ll_radio_left).getVisibility());
	}

	@Test
	public void theDetourMapRoutesFromHereToTheFirstNodeAheadThatIsNotJammed() throws Exception {
		ActivityRoadInfoDetail road = open("广深高速");
		locate(road);
		// The detour entry on the car's row starts ActivityMap and passes the node to reach as the
		// info extra.
		row(road, 0).findViewById(R.id.ll_raolu_left).performClick();
		Intent detour = next(ActivityMap.class);
		assertEquals("淡水", ((modelNodeForJson) detour.getSerializableExtra("info")).getNodeName());
		ActivityMap map = Robolectric.buildActivity(ActivityMap.class, detour).setup().get();
		MapView mapView = (MapView) map.findViewById(R.id.mvDistrictRoadMap);
		// The route overlay is added only after an asynchronous route query, so the test waits for
		// it.
		await(() -> mapView.getOverlays().stream().anyMatch(o -> o instanceof RouteOverlay));
		for (Overlay o : mapView.getOverlays()) {
			if (o instanceof RouteOverlay) {
				// GeoPoint takes microdegrees. 23100000 and 114200000 are 23.10 and 114.20, the
				// position of 淡水. The start, 113360000, is 113.36, the last fix's longitude.
				assertEquals(new GeoPoint(23100000, 114200000), ((RouteOverlay) o).getRoute().getTargetPos());
				assertEquals(new GeoPoint(23100000, 113360000), ((RouteOverlay) o).getRoute().getStartPos());
			}
		}
	}

	@Test
	public void reportNeedsATypeAndIsSentWithItThenAFailedSendIsSaid() throws Exception {
		ActivityRoadInfoDetail road = open("京港澳高速");
		row(road, 0).findViewById(R.id.iv_baoliao_left).performClick(); // 北京--澳门
		idle(1);
		window(R.id.btn_close).findViewById(R.id.btn_close).performClick();
		locate(road); // moves to 广深高速
		row(road, 0).findViewById(R.id.iv_baoliao_left).performClick();
		idle(1);
		View report = window(R.id.btn_save);
		// The report popup follows the road now shown, not the road that was opened.
		assertEquals("广深高速", text(report, R.id.tv_city));
		assertEquals("深圳--广州", ((Spinner) report.findViewById(R.id.sp_direction)).getItemAtPosition(1));
		((EditText) report.findViewById(R.id.et_content)).setText("东莞段有落石");
		// The direction spinner is left at its default, and the report arrives as 广州-深圳 with a
		// single dash, while the spinner shows double dashes.
		report.findViewById(R.id.btn_save).performClick();
		// Saving without a report type is refused with a toast before anything is sent.
		assertEquals("请选择爆料类型！", ShadowToast.getTextOfLatestToast());
		report.findViewById(R.id.iv_shigong).performClick();
		report.findViewById(R.id.btn_save).performClick();
		await(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The back end keeps each report under hightwayReports, and index 0 is the one just sent.
		JsonObject sent = backEnd.list("hightwayReports").get(0).getAsJsonObject();
		assertEquals("2", sent.get("eventType").getAsString()); // 施工
		assertEquals("广州-深圳", sent.get("direction").getAsString());
		assertEquals("东莞段有落石", sent.get("content").getAsString());

		// With the back end stopped, a complete report still has to end in the failure toast.
		backEnd.stop();
		backEnd = null;
		row(road, 0).findViewById(R.id.iv_baoliao_left).performClick();
		idle(1);
		report = window(R.id.btn_save);
		// iv_other picks a type, so the save gets past the type check and reaches the network.
		report.findViewById(R.id.iv_other).performClick();
		((EditText) report.findViewById(R.id.et_content)).setText("又有落石");
		report.findViewById(R.id.btn_save).performClick();
		await(() -> "提交失败！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void voiceReadsTheEventsAheadAndPausesAndResumes() throws Exception {
		ActivityRoadInfoDetail road = open("广深高速");
		locate(road);
		// Clearing the log leaves only this playback's synthesis messages for spoken to match.
		ShadowLog.clear();
		row(road, 0).findViewById(R.id.iv_radio_left).performClick(); // "东莞段两车追尾深圳段管制": 1.2 s
		idle(1);
		assertTrue(spoken("合成播放开始"));
		ImageView play = (ImageView) window(R.id.iv_play).findViewById(R.id.iv_play);
		play.performClick(); // pause, 0.2 s left
		assertEquals(R.drawable.radio_purse, background(play));
		// With 0.2 s of speech left, five idle passes while paused must not let playback finish.
		// One pass after resuming must.
		idle(5);
		assertFalse(spoken("合成播放结束 code=0"));
		play.performClick();
		assertEquals(R.drawable.radio_on, background(play));
		idle(1);
		assertTrue(spoken("合成播放结束 code=0"));
	}

	static boolean spoken(String message) {
		// Matches a message exactly against the log lines under the screen's own tag, where it
		// reports synthesis start and end.
		return ShadowLog.getLogsForTag(ActivityRoadInfoDetail.TAG).stream().anyMatch(l -> l.msg.equals(message));
	}
}
