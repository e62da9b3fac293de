/*
 * Drives the nearby gas station screen under Robolectric against a local back end loaded with
 * thirteen stations and two notices. Each test starts from setUp, which serves that data, fixes
 * the device's position, opens the hub and follows its search and gas station buttons to the
 * station list, waiting for its first page of ten rows. The tests then work the list through its
 * filter popups, paging, notice ticker and row clicks, following each started activity with next.
 * The back end's records stay live, so a test can change one before the screen fetches it again.
 */
package com.talvirio.android.southtravel.wodezhoubian;

import static com.talvirio.android.southtravel.wodezhoubian.Surroundings.LAT;
import static com.talvirio.android.southtravel.wodezhoubian.Surroundings.LNG;
import static com.talvirio.android.southtravel.Waits.await;
import static com.talvirio.android.southtravel.wodezhoubian.Surroundings.showing;
import static com.talvirio.android.southtravel.wodezhoubian.Surroundings.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.amap.mapapi.map.ItemizedOverlay;
import com.amap.mapapi.map.MapView;
import com.talvirio.android.southtravel.R;
import com.talvirio.android.southtravel.nanfangzixun.ActivityAd;
import com.talvirio.android.southtravel.wodezhoubian.activity.ActivityGuangZhouLuKuang;
import com.talvirio.android.southtravel.wodezhoubian.activity.Activity_OilDetail;
import com.talvirio.android.southtravel.wodezhoubian.activity.ViewAddOil2;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.BackEnd;

/** 我的周边's nearby gas stations from the hub's 周边 menu: pages, the supplier/facility/fuel filters, the ticker, the detail. */
@RunWith(RobolectricTestRunner.class)
public class NearbyGasStationsTest {
	/**
	 * Holds each test's data.json and files/pic.png, so no test sees another's data.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	private BackEnd backEnd;
	private ViewAddOil2 stations;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		// Station 0 sits at the device's own latitude and is the only one with 便利店, 洗手间 and 0#;
		// the test expects its distance as 0.1km.
		StringBuilder data = new StringBuilder("{\"stations\":[")
				.append(station(0, 1, "石化天河站", LAT, "5,11", "便利店|洗手间", "2,3,5", "93#|97#|0#", "7.50,8.10,7.20"));
		// A step of 0.01 degrees of latitude is about 1.1 km, so rows sort by i; stations 1 to 11
		// all offer 90# and 93# but no 便利店.
		for (int i = 1; i <= 11; i++) { // i * 1.1 km north; 石化 at even i, 石油 at odd
			data.append(',').append(station(i, i % 2 == 0 ? 1 : 2, "油站" + i, LAT + i * 0.01, "1", "自助加油", "1,2", "90#|93#", "7.00,7.50"));
		}
		// Station 20 lies 0.5 degrees (about 55 km) north; the expected counts never include it,
		// since the full list pages out at 12 rows, stations 0 to 11.
		data.append(',').append(station(20, 1, "远处油站", LAT + 0.5, "5", "便利店", "5", "0#", "7.20")).append("],\"ads\":[")
				.append("{\"id\":1,\"title\":\"加油送积分\",\"description\":\"http://wap.example/ad/1\",\"projectNo\":96,\"site\":41,\"type\":1},")
				.append("{\"id\":2,\"title\":\"别处公告\",\"description\":\"x\",\"projectNo\":96,\"site\":40,\"type\":1}]}");
		backEnd = Surroundings.start(dir, data.toString());
		// Must run before openHub so that the screens built next read the simulated fix.
		Surroundings.locate();
		ActivityGuangZhouLuKuang hub = Surroundings.openHub();
		hub.findViewById(R.id.near_search).performClick();
		hub.findViewById(R.id.iv_addoil).performClick();
		stations = next(hub, ViewAddOil2.class);
		list = (ListView) stations.findViewById(R.id.oillist);
		// Ten is the first page; the twelve nearby stations need a second page, which the first
		// test loads by scrolling.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
	}

	/**
	 * Every station shares longitude LNG, so its distance depends on latitude alone; ids, names
	 * and prices of services and fuels pair up by position, for example 93# with id 3 and price
	 * 7.50.
	 */
	private static String station(int id, int type, String name, double lat, String serviceIds, String services,
			String oilIds, String oils, String prices) {
		return "{\"id\":" + id + ",\"oilStationType\":" + type + ",\"oilStationName\":\"" + name + "\",\"supplier\":\""
				+ (type == 1 ? "中国石化" : "中国石油") + "\",\"address\":\"天河路" + id + "号\",\"phone\":\"020-6666" + id
				+ "\",\"operateTime\":\"24小时\",\"serviceIds\":\"" + serviceIds + "\",\"serviceNames\":\"" + services
				+ "\",\"oilIds\":\"" + oilIds + "\",\"oilNames\":\"" + oils + "\",\"oilPrices\":\"" + prices
				+ "\",\"picUrl\":\"/pic.png\",\"lat\":\"" + lat + "\",\"lng\":\"" + LNG + "\"}";
	}

	@After
	public void tearDown() {
		backEnd.stop();
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// Takes and removes the next started intent, so consecutive calls return successive starts
		// and fail on a wrong target.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private View row(int i) {
		// Builds a fresh row from the adapter with no parent layout, so it reflects the adapter's
		// data even if the list never laid that row out.
		return list.getAdapter().getView(i, null, list);
	}

	/** Picks entry i of the filter that the button drops down. */
	private void filter(int button, int i) {
		stations.findViewById(button).performClick();
		// Assumes the button's click shows its choices as the latest popup window, whose content
		// is a ListView.
		ListView choices = (ListView) Surroundings.popup().getContentView();
		choices.performItemClick(null, i, i);
	}

	@Test
	public void stationsPageAndFilterBySupplierFacilityAndFuel() throws Exception {
		assertEquals("石化天河站", text(row(0), R.id.tv_oilname));
		assertEquals("0.1km", text(row(0), R.id.tv_diatance));
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.oil_93).getVisibility());
		assertEquals(View.GONE, row(0).findViewById(R.id.oil_90).getVisibility());
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.iv_yi).getVisibility());

		filter(R.id.gongyingshan, 1); // 中国石化
		await(() -> list.getAdapter().getCount() == 6);
		// 中国石化 covers stations 0, 2, 4, 6, 8 and 10, and the sixth row is the farthest of them.
		assertEquals("油站10", text(row(5), R.id.tv_oilname));
		scrollToEnd();
		// Absence can't be awaited, so this gives any background page load a second and runs what
		// it posted before checking that the count stayed at 6.
		Thread.sleep(1000);
		ShadowLooper.idleMainLooper();
		assertEquals(6, list.getAdapter().getCount()); // a filtered list pages no further
		filter(R.id.youpin, 1); // 90#
		// 11 rows, stations 1 to 11 of both suppliers, means the fuel pick replaces the supplier
		// filter rather than narrowing it.
		await(() -> list.getAdapter().getCount() == 11);
		filter(R.id.sheshi, 3); // 便利店
		// Only station 0 has 便利店; its 93#, 97# and 0# would exclude it if the 90# pick still held.
		await(() -> list.getAdapter().getCount() == 1);
		filter(R.id.youpin, 4); // 98#: none
		await(() -> list.getAdapter().getCount() == 0);
		assertEquals("没有你要找的加油站哦", ShadowToast.getTextOfLatestToast());
		filter(R.id.gongyingshan, 0); // 全部
		// Choosing 全部 returns to the paged list, whose second page is then reachable again.
		await(() -> list.getAdapter().getCount() == 10);
		scrollToEnd();
		await(() -> list.getAdapter().getCount() == 12);
		assertEquals("油站11", text(row(11), R.id.tv_oilname));
	}

	private void scrollToEnd() {
		// Robolectric does not scroll, so the list's own listener is fired with an idle state, as
		// after a user's scroll ends.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void failedFilterClosesItsLoadingDialog() throws Exception {
		// With the back end down, the filter's request fails; the test expects the loading dialog
		// shown by the click to be dismissed all the same.
		backEnd.stop();
		filter(R.id.gongyingshan, 1); // 中国石化
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		await(() -> !loading.isShowing());
	}

	@Test
	public void tickerShowsTheNoticeThatOpensItsPage() throws Exception {
		View ticker = stations.findViewById(R.id.tv_gonggao);
		// The text is read through the root view; the test expects the notice whose site matches
		// this screen, not the other one.
		await(() -> "加油送积分".equals(text(ticker.getRootView(), R.id.tv_gonggao))); // the first tick comes after 5 s
		ticker.performClick();
		Intent ad = shadowOf(stations).getNextStartedActivity();
		assertEquals(ActivityAd.class.getName(), ad.getComponent().getClassName());
		assertEquals("http://wap.example/ad/1", ad.getStringExtra("url"));
	}

	@Test
	public void rowOpensPricesAndServicesAndTheStationOnTheMap() throws Exception {
		list.performItemClick(row(0), 0, 0);
		Activity_OilDetail detail = next(stations, Activity_OilDetail.class);
		View page = detail.getWindow().getDecorView();
		assertEquals("石化天河站", text(page, R.id.tv_detail_oilname));
		// The price for 93# is 7.50 because 93# is the first fuel name and 7.50 the first price.
		assertEquals("7.50", text(page, R.id.oil_93));
		assertEquals("7.20", text(page, R.id.oil_0));
		GridView services = (GridView) detail.findViewById(R.id.gv_home);
		assertEquals(2, services.getAdapter().getCount());
		assertEquals("洗手间", text(services.getAdapter().getView(1, null, services), R.id.tv_homeitem_name));

		detail.findViewById(R.id.bt_detail_phone).performClick();
		// Station 0's phone is 020-6666 followed by its id 0.
		assertEquals("tel:020-66660", shadowOf(detail).getNextStartedActivity().getDataString());
		detail.findViewById(R.id.bt_detail_location).performClick();
		ActivityGuangZhouLuKuang hub = next(detail, ActivityGuangZhouLuKuang.class);
		MapView map = (MapView) hub.findViewById(R.id.mvDistrictRoadMap);
		ItemizedOverlay<?> marker = (ItemizedOverlay<?>) map.getOverlays().get(0);
		// Taps the first marker's pixel on the hub's map, which should open the popup for the
		// station the detail page came from.
		Surroundings.tap(map, marker.getItem(0).getPoint());
		await(() -> showing(R.id.oilname_pop, "石化天河站"));
		assertEquals(View.VISIBLE, Surroundings.popup().getContentView().findViewById(R.id.oil1).getVisibility());
		assertEquals(View.GONE, Surroundings.popup().getContentView().findViewById(R.id.oil).getVisibility());
	}

	@Test
	public void unknownServiceShowsNoIconAndTheNextKeepsItsOwn() throws Exception {
		// Edits the live record, so the next fetch shows three service names while serviceIds
		// still holds only 5 and 11.
		backEnd.list("stations").get(0).getAsJsonObject().addProperty("serviceNames", "便利店|洗车房|洗手间");
		filter(R.id.gongyingshan, 1); // 中国石化, fetched anew
		await(() -> list.getAdapter().getCount() == 6);
		list.performItemClick(row(0), 0, 0);
		GridView services = (GridView) next(stations, Activity_OilDetail.class).findViewById(R.id.gv_home);
		assertEquals(3, services.getAdapter().getCount());
		// The unknown name 洗车房 gets no icon, while 洗手间, now third, still gets the cesuo drawable.
		assertNull(icon(services, 1).getDrawable());
		assertEquals(R.drawable.cesuo, shadowOf(icon(services, 2).getDrawable()).getCreatedFromResId());
	}

	private static ImageView icon(GridView grid, int i) {
		return (ImageView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.iv_homeitem_icon);
	}
}
