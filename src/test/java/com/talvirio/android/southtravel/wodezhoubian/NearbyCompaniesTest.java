/*
 * Tests the nearby-company screens reached from the hub's 周边 menu. setUp builds the companies: 25
 * parking lots (type 500) spaced 0.01 degrees of latitude apart north of Surroundings.LAT, a 26th
 * parking lot 0.4 degrees north, a repair shop (type 109) 0.02 north, and a repair shop with no
 * coordinates. It starts the back end on them and calls Surroundings.locate. Each test opens the
 * parking list through openParking and then moves to other categories by tapping their icons. Each
 * screen starts the next, which next builds from its Intent. Lists fill after the back end
 * answers, so tests await the adapter count or the empty view.
 */
package com.talvirio.android.southtravel.wodezhoubian;

import static com.talvirio.android.southtravel.wodezhoubian.Surroundings.LAT;
import static com.talvirio.android.southtravel.wodezhoubian.Surroundings.LNG;
import static com.talvirio.android.southtravel.Waits.await;
import static com.talvirio.android.southtravel.wodezhoubian.Surroundings.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.ItemizedOverlay;
import com.amap.mapapi.map.MapView;
import com.talvirio.android.southtravel.R;
import com.talvirio.android.southtravel.wodezhoubian.activity.ActivityAmbitusCompanyInfoDetailed;
import com.talvirio.android.southtravel.wodezhoubian.activity.ActivityGuangZhouLuKuang;
import com.talvirio.android.southtravel.wodezhoubian.activity.View4Sshop;
import com.talvirio.android.southtravel.wodezhoubian.activity.ViewFixCar;
import com.talvirio.android.southtravel.wodezhoubian.activity.ViewServiceStation;
import com.talvirio.android.southtravel.wodezhoubian.activity.ViewStopCar;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackEnd;

/** 我的周边's nearby companies from the hub's 周边 menu: the list around the fix, more rows, other categories, the detail. */
@RunWith(RobolectricTestRunner.class)
public class NearbyCompaniesTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	private BackEnd backEnd;

	@Before
	public void setUp() throws Exception {
		StringBuilder companies = new StringBuilder();
		// 0.01 degree of latitude is about 1.11 km, so lot 24 lies about 24 × 1.11 = 26.7 km away,
		// the distance the test expects.
		for (int i = 0; i < 25; i++) { // parking i * 1.1 km north of the fix
			companies.append(company(i, 500, "停车场" + i, LAT + i * 0.01)).append(',');
		}
		// The far lot is 0.4 degrees (about 44 km) north and never appears, since the list ends at
		// 25 rows. The shop without coordinates is left out of the one-row repair list.
		companies.append(company(30, 500, "远处停车场", LAT + 0.4)).append(',').append(company(31, 109, "修车行", LAT + 0.02))
				.append(",{\"id\":\"32\",\"type\":109,\"name\":\"无坐标修车行\"}"); // sent first, with no coordinates
		backEnd = Surroundings.start(dir, "{\"companies\":[" + companies + "]}");
		Surroundings.locate();
	}

	/**
	 * The id also sets the address and phone; for id 2 these are 天河路2号 and 020-88882. Coordinates
	 * are sent as strings.
	 */
	private static String company(int id, int type, String name, double lat) {
		return "{\"id\":\"" + id + "\",\"type\":" + type + ",\"name\":\"" + name + "\",\"lat\":\"" + lat + "\",\"lng\":\"" + LNG
				+ "\",\"address\":\"天河路" + id + "号\",\"telephone\":\"020-8888" + id + "\",\"content\":\"全天开放\","
				+ "\"image\":\"http://images.example/company/pic.png\",\"level\":\"1\"}";
	}

	@After
	public void tearDown() {
		backEnd.stop();
	}

	/**
	 * Reads the started Intent without waiting, so the click must start the screen before
	 * performClick returns. A null Intent throws here.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * All four category screens use the same list and empty-view ids, so one helper serves them
	 * all.
	 */
	private static ListView list(Activity screen) {
		return (ListView) screen.findViewById(R.id.activity_ambitus_list);
	}

	/**
	 * near_search opens the 周边 menu, and its parking icon starts ViewStopCar.
	 */
	private static ViewStopCar openParking() {
		ActivityGuangZhouLuKuang hub = Surroundings.openHub();
		hub.findViewById(R.id.near_search).performClick();
		hub.findViewById(R.id.iv_stop_car).performClick();
		return next(hub, ViewStopCar.class);
	}

	@Test
	public void parkingListsTheNearestThenMoreAndOtherCategoriesTheirOwn() throws Exception {
		ViewStopCar parking = openParking();
		ListView list = list(parking);
		// The first page holds 20 rows, plus a footer, for a count of 21.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 21); // 20 rows and the footer
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("停车场0", text(first, R.id.deit_name));
		assertEquals("0.1km", text(first, R.id.deit_distance));
		assertEquals("1.1km", text(list.getAdapter().getView(1, null, list), R.id.deit_distance));

		// Drives the scroll listener directly: first visible 1, 20 visible, 21 in all puts the
		// footer in view, and the idle state asks for more rows.
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		scroll.onScroll(list, 1, 20, 21); // the footer in sight
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Polls for up to 200 × 50 ms while the main looper has nothing queued. It stops once the
		// loading thread posts its rows.
		for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(50); // until the loading thread hands its rows to the main thread
		}
		// The posted rows have not run yet, so the count is still 21. After they run, 25 rows show
		// and the footer is gone, since no rows remain.
		assertEquals(21, list.getAdapter().getCount()); // the shown rows change on the main thread only
		await(() -> list.getAdapter().getCount() == 25 && list.getFooterViewsCount() == 0);
		assertEquals("停车场24", text(list.getAdapter().getView(24, null, list), R.id.deit_name));
		assertEquals("26.7km", text(list.getAdapter().getView(24, null, list), R.id.deit_distance));

		parking.findViewById(R.id.ll_iv_fix_car).performClick();
		ViewFixCar repair = next(parking, ViewFixCar.class);
		await(() -> list(repair).getAdapter() != null);
		assertEquals(1, list(repair).getAdapter().getCount());
		assertEquals("修车行", text(list(repair).getAdapter().getView(0, null, list(repair)), R.id.deit_name));
		assertEquals("2.2km", text(list(repair).getAdapter().getView(0, null, list(repair)), R.id.deit_distance));

		repair.findViewById(R.id.ll_iv_4s_shop).performClick();
		View4Sshop shops = next(repair, View4Sshop.class);
		await(() -> empty(shops));
	}

	@Test
	public void rowOpensTheCompanyWhoseLocationShowsOnTheMap() throws Exception {
		ViewStopCar parking = openParking();
		ListView list = list(parking);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 21);
		// Position 20 is the footer, and tapping it starts nothing.
		list.performItemClick(list.getAdapter().getView(20, null, list), 20, 20); // the footer opens nothing
		assertNull(shadowOf(parking).getNextStartedActivity());
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		ActivityAmbitusCompanyInfoDetailed detail = next(parking, ActivityAmbitusCompanyInfoDetailed.class);
		View page = detail.getWindow().getDecorView();
		assertEquals("停车场2", text(page, R.id.tvPlaceName));
		// Row 2 is 停车场2, so its phone and address carry id 2.
		assertEquals("电话 : 020-88882", text(page, R.id.ambitus_companyinfo_telephone));
		assertEquals("地址: 天河路2号", text(page, R.id.ambitus_companyinfo_address));
		assertEquals("简介 : 全天开放", text(page, R.id.ambitus_companyinfo_introduction));
		await(() -> ((ImageView) detail.findViewById(R.id.ambitus_companyinfo_image)).getDrawable() != null);

		// Tapping the phone starts ACTION_CALL with a tel: URI of the same number.
		detail.findViewById(R.id.ambitus_companyinfo_telephone).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:020-88882", call.getDataString());

		// The hub opens with this company as its single marker and centres on its point, LAT + 2 ×
		// 0.01. The E6 values are truncated by the int cast.
		detail.findViewById(R.id.location).performClick();
		ActivityGuangZhouLuKuang hub = next(detail, ActivityGuangZhouLuKuang.class);
		MapView map = (MapView) hub.findViewById(R.id.mvDistrictRoadMap);
		assertEquals(1, ((ItemizedOverlay<?>) map.getOverlays().get(0)).size());
		assertEquals(new GeoPoint((int) ((LAT + 0.02) * 1E6), (int) (LNG * 1E6)), map.getMapCenter());
		// In this mode a single back finishes the hub.
		assertEquals(View.VISIBLE, hub.findViewById(R.id.tvHeaderBack).getVisibility());
		hub.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(hub.isFinishing());
	}

	@Test
	public void withTheBackEndDownEachCategoryShowsItsEmptyList() throws Exception {
		// With the back end stopped before the first screen opens, every category in the chain
		// parking, service, repair, 4S must show its empty view.
		backEnd.stop();
		ViewStopCar parking = openParking();
		await(() -> empty(parking));
		parking.findViewById(R.id.ll_iv_service).performClick();
		ViewServiceStation service = next(parking, ViewServiceStation.class);
		await(() -> empty(service));
		service.findViewById(R.id.ll_iv_fix_car).performClick();
		ViewFixCar repair = next(service, ViewFixCar.class);
		await(() -> empty(repair));
		repair.findViewById(R.id.ll_iv_4s_shop).performClick();
		View4Sshop shops = next(repair, View4Sshop.class);
		await(() -> empty(shops));
	}

	private static boolean empty(Activity screen) {
		return screen.findViewById(R.id.activity_ambitus_list_empty).getVisibility() == View.VISIBLE;
	}
}
