/*
 * Tests the 我的周边 map hub, ActivityGuangZhouLuKuang. Its back end runs on a data set of three
 * cameras in two regions, two snapshots with different cityCode values, one traffic event and two
 * electronic eyes. setUp calls Surroundings.locate before Surroundings.openHub, then keeps the
 * hub's MapView. Tests press the hub's buttons through click, which idles the main looper so
 * posted work runs before the checks. Then they read the map's traffic flag, zoom, centre,
 * overlays and child views. Markers are taken from the map's first overlay and tapped at their
 * points with Surroundings.tap.
 */
package com.talvirio.android.southtravel.wodezhoubian;

import static com.talvirio.android.southtravel.Waits.await;
import static com.talvirio.android.southtravel.wodezhoubian.Surroundings.showing;
import static com.talvirio.android.southtravel.wodezhoubian.Surroundings.tap;
import static com.talvirio.android.southtravel.wodezhoubian.Surroundings.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.ItemizedOverlay;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.MyLocationOverlay;
import com.talvirio.android.southtravel.R;
import com.talvirio.android.southtravel.wodezhoubian.activity.ActivityGuangZhouLuKuang;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.BackEnd;

/** 我的周边's map hub from the start: layers, snapshots, events, electronic eyes, my location, exit. */
@RunWith(RobolectricTestRunner.class)
public class ActivityGuangZhouLuKuangTest {
	/**
	 * Holds the data file that Surroundings.start is given.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	private BackEnd backEnd;
	private ActivityGuangZhouLuKuang hub;
	private MapView map;

	@Before
	public void setUp() throws Exception {
		// One picture URL serves every camera and snapshot.
		String pic = "\"http://images.example/snap/pic.png\"";
		backEnd = Surroundings.start(dir, "{\"cityCameras\":["
				+ "{\"id\":1,\"poiname\":\"天河路口\",\"region\":\"天河\",\"latitude\":\"23.1320\",\"longitude\":\"113.3300\",\"imagepathfull\":" + pic + "},"
				+ "{\"id\":2,\"poiname\":\"体育西\",\"region\":\"天河\",\"latitude\":\"23.1400\",\"longitude\":\"113.3200\",\"imagepathfull\":" + pic + "},"
				+ "{\"id\":3,\"poiname\":\"江南西\",\"region\":\"海珠\",\"latitude\":\"23.0900\",\"longitude\":\"113.2700\",\"imagepathfull\":" + pic + "}],"
				+ "\"snapshots\":[{\"camera\":\"深南大道\",\"road\":\"深南\",\"url\":" + pic + ",\"lng\":\"114.0500\",\"lat\":\"22.5400\",\"cityCode\":\"440300\"},"
				+ "{\"camera\":\"别的城市\",\"road\":\"x\",\"url\":" + pic + ",\"lng\":\"113.1\",\"lat\":\"23.0\",\"cityCode\":\"440100\"}],"
				+ "\"cityActions\":[{\"content\":\"广州大道北塞车\",\"published\":\"2024-05-01 08:00\",\"latitude\":23.15,\"longitude\":113.33}],"
				+ "\"elecEyes\":[{\"id\":1,\"poiname\":\"黄埔大道电子眼\",\"speed\":\"60\",\"latitude\":\"23.13\",\"longitude\":\"113.35\"},"
				+ "{\"id\":2,\"poiname\":\"中山大道电子眼\",\"speed\":\"80\",\"latitude\":\"23.12\",\"longitude\":\"113.38\"}]}");
		// Called before the hub opens; the my-location test later expects the map centred on
		// 23.13, 113.32.
		Surroundings.locate();
		hub = Surroundings.openHub();
		map = (MapView) hub.findViewById(R.id.mvDistrictRoadMap);
	}

	@After
	public void tearDown() {
		backEnd.stop();
	}

	/**
	 * The looper is idled after the click, so work the click posts has run before the next
	 * assertion.
	 */
	private void click(int id) {
		hub.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Assumes the layer just loaded puts its markers in the map's first overlay.
	 */
	private ItemizedOverlay<?> markers() {
		return (ItemizedOverlay<?>) map.getOverlays().get(0);
	}

	@Test
	public void trafficLayerTogglesAndMapZooms() {
		assertEquals("我的周边", text(hub.getWindow().getDecorView(), R.id.tvHeader1));
		// The traffic layer is on when the hub opens, and each tap flips it.
		assertTrue(map.isTraffic());
		click(R.id.traffic);
		assertFalse(map.isTraffic());
		click(R.id.traffic);
		assertTrue(map.isTraffic());
		assertEquals(View.VISIBLE, hub.findViewById(R.id.traffic_info).getVisibility());

		// One step in reads 16 and two steps out read 14, so each tap moves the zoom by one level.
		click(R.id.map_in);
		assertEquals(16, map.getZoomLevel());
		click(R.id.map_out);
		click(R.id.map_out);
		assertEquals(14, map.getZoomLevel());
	}

	@Test
	public void guangzhouRegionShowsItsCamerasAndTheTappedSnapshot() throws Exception {
		// The camera button first shows the region chooser; no markers load until a region is
		// picked.
		click(R.id.traffic_camera);
		assertEquals(View.VISIBLE, hub.findViewById(R.id.caerma_grouping).getVisibility());
		click(R.id.TianHe);
		// centred on 天河 itself (latitude first), not on a point with the two swapped
		assertEquals(23125521, map.getMapCenter().getLatitudeE6());
		assertEquals(113361200, map.getMapCenter().getLongitudeE6());
		await(() -> !map.getOverlays().isEmpty());
		// Only the two 天河 cameras are shown; 江南西 belongs to 海珠.
		assertEquals(2, markers().size());

		// Marker 1 is 体育西. Tapping it opens its popup and centres the map on its point, 23.1400,
		// 113.3200, as E6 integers.
		tap(map, markers().getItem(1).getPoint());
		await(() -> showing(R.id.title_TextView, "体育西"));
		assertTrue(Surroundings.popup().getContentView().findViewById(R.id.camera_icon).getBackground() != null);
		assertEquals(new GeoPoint(23140000, 113320000), map.getMapCenter());
		Surroundings.popup().getContentView().findViewById(R.id.map_popup_close).performClick();
		assertFalse(Surroundings.popup().isShowing());
	}

	@Test
	public void shenzhenShowsItsSnapshots() throws Exception {
		// iv_hide_down reveals the city choice, and rl_sz switches to 深圳, where the event button
		// is hidden.
		click(R.id.iv_hide_down);
		click(R.id.rl_sz);
		assertEquals("深圳", text(hub.getWindow().getDecorView(), R.id.title));
		assertEquals(View.GONE, hub.findViewById(R.id.traffic_action).getVisibility());
		click(R.id.traffic_camera);
		await(() -> !map.getOverlays().isEmpty());
		// Of the two snapshots only 深南大道, with cityCode 440300, gets a marker.
		assertEquals(1, markers().size());

		tap(map, markers().getItem(0).getPoint());
		await(() -> showing(R.id.title_TextView, "深南大道"));

		// Switching back to 广州 recentres the map, and the event and eye layers then load on their
		// first tap.
		click(R.id.rl_gz);
		assertEquals("广州", text(hub.getWindow().getDecorView(), R.id.title));
		assertEquals(new GeoPoint(23125521, 113264151), map.getMapCenter());
		// back in Guangzhou, the first tap on events or electronic eyes loads them
		click(R.id.traffic_action);
		await(() -> !map.getOverlays().isEmpty());
		click(R.id.map_smart_eyes);
		// Electronic eyes are added as child views of the map, one per eye, not as overlay
		// markers.
		await(() -> map.getChildCount() == 2);
	}

	@Test
	public void trafficEventOpensItsPopup() throws Exception {
		click(R.id.traffic_action);
		await(() -> !map.getOverlays().isEmpty());
		assertEquals(1, markers().size());
		tap(map, markers().getItem(0).getPoint());
		assertTrue(showing(R.id.event_content, "广州大道北塞车"));
		assertEquals("时间  2024-05-01 08:00", text(Surroundings.popup().getContentView(), R.id.event_date));
	}

	@Test
	public void failedEventRequestClosesItsDialogAndTheNextTapRetries() throws Exception {
		// The back end is stopped before the tap, so the event request fails and the screen shows
		// 暂无数据.
		backEnd.stop();
		click(R.id.traffic_action);
		await(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Plain performClick without idling, so the loading dialog is caught while still showing.
		hub.findViewById(R.id.traffic_action).performClick(); // the next tap asks again
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		await(() -> !ShadowDialog.getLatestDialog().isShowing()); // and is told of its failure too
	}

	@Test
	public void electronicEyesShowTheirSpeed() throws Exception {
		click(R.id.map_smart_eyes);
		// The two children follow the data order, showing speeds 60 and then 80.
		await(() -> map.getChildCount() == 2);
		assertEquals("60", text(map.getChildAt(0), R.id.tv_speed));
		assertEquals("80", text(map.getChildAt(1), R.id.tv_speed));
		map.getChildAt(1).performClick();
		assertTrue(showing(R.id.event_content, "中山大道电子眼"));
	}

	@Test
	public void myLocationCentresTheMapOnTheFix() {
		// The first tap puts a MyLocationOverlay first and centres on the fix; the second tap
		// clears every overlay.
		click(R.id.map_location);
		assertTrue(map.getOverlays().get(0) instanceof MyLocationOverlay);
		assertEquals(new GeoPoint(23130000, 113320000), map.getMapCenter());
		click(R.id.map_location);
		assertTrue(map.getOverlays().isEmpty());
	}

	@Test
	public void secondBackWithinTwoSecondsExits() {
		// One KeyEvent is reused for both presses; the second press finishes the hub.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		hub.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(hub.isFinishing());
		hub.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(hub.isFinishing());
	}
}
