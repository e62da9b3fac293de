/*
 * Starts the library's HightwayActivity as a host app would, then follows each feature into
 * storage, views, intents and toasts. The features are the base-data sync with its per-type
 * versions, the network and auth failure paths, the highway list's order and event counts, toll
 * planning, the news ticker and paged notices, the ad banner, the guide, the double back to exit,
 * and the standalone update popup. Each test serves DATA through the inherited back end, sometimes
 * edited by string replacement first, then launches through the inherited helpers.
 */
package com.talvirio.android.hightway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.talvirio.android.hightway.activity.ActivityAD;
import com.talvirio.android.hightway.activity.ActivityGaosuRoadInfoGuide;
import com.talvirio.android.hightway.activity.ActivityGongGao;
import com.talvirio.android.hightway.activity.ActivityRoadInfoDetail;
import com.talvirio.android.hightway.activity.Activitychengji;
import com.talvirio.android.hightway.activity.HightwayActivity;
import com.talvirio.android.hightway.database.ConnectHightwayDao;
import com.talvirio.android.hightway.database.HightwayDAO2;
import com.talvirio.android.hightway.database.NewServiceDao;
import com.talvirio.android.hightway.database.RoadNodeDao;
import com.talvirio.android.hightway.model.ModelChar;
import com.talvirio.android.hightway.util.UtilPreference;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The library as a host app starts it: base-data sync, highway list, toll search, notices, ads, guide, exit. */
@RunWith(RobolectricTestRunner.class)
public class HightwayActivityTest extends LibraryTest {
	@Test
	public void firstStartSyncsBaseDataShowsGuideAndTabsAndExitsOnSecondBack() throws Exception {
		serve(DATA);
		HightwayActivity a = started(1);
		// After the first sync, the four DAOs hold the served data. Region 1 has six roads, and
		// road 1 has its nodes, a service area and a connecting road. Note that ConnectHightwayDao
		// takes the road code as a string.
		assertEquals(6, HightwayDAO2.getInstance(a).getListByRegionId(1).size());
		assertEquals("东莞", RoadNodeDao.getInstance(a).getListByRoadId(1).get(1).getNodeName());
		assertEquals("火村服务区", NewServiceDao.getInstance(a).getListByRoadCode(1).get(0).getServiceName());
		assertEquals("京港澳高速", ConnectHightwayDao.getInstance(a).getListByRoadCode("1").get(0).getExchangeRoadName());
		assertEquals("高速路况", text(a.getWindow().getDecorView(), R.id.tvHeader));
		assertNotNull(tab(a, "城际高速"));
		assertNotNull(tab(a, "高速列表"));

		a.findViewById(R.id.iv_help).performClick();
		next(ActivityGaosuRoadInfoGuide.class);
		// The first back press only warns and leaves the activity running. A second press finishes
		// it.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(a.isFinishing());
	}

	@Test
	public void aFirstStartShowsTheTabsAndClosesTheProgressAsSoonAsTheSyncEnds() throws Exception {
		serve(DATA);
		HightwayActivity a = launch("pw1", 1);
		// The sync is awaited on its own, so the progress check that follows measures how long the
		// dialog outlives the sync.
		synced();
		idle(1); // well before 8 s
		// The progress closes when the sync ends, not after a fixed wait.
		assertFalse(loading());
		assertEquals("高速路况", text(a.getWindow().getDecorView(), R.id.tvHeader));
		assertNotNull(tab(a, "高速列表"));
	}

	@Test
	public void eachTypeIsFetchedOnlyWhenTheServerHasANewerVersionOfIt() throws Exception {
		serve(DATA);
		UtilPreference.saveBoolean(app, "has_data", true);
		UtilPreference.saveBoolean(app, "setGuide", true);
		UtilPreference.saveInt(app, "hightway_version", 1); // older: fetched
		UtilPreference.saveInt(app, "node_version", 2); // current: kept
		UtilPreference.saveInt(app, "area_version", 2); // type 3 current: kept
		UtilPreference.saveInt(app, "connect_hightway_version", 1); // type 4 older: fetched
		HightwayActivity a = launch("pw1", 1);
		// The server is at version 2 for each type. The two older types reach 2 once their fetched
		// rows are stored.
		await(() -> UtilPreference.getIntValue(app, "hightway_version") == 2
				&& UtilPreference.getIntValue(app, "connect_hightway_version") == 2);
		assertEquals(6, HightwayDAO2.getInstance(a).getListByRegionId(1).size());
		assertEquals(1, ConnectHightwayDao.getInstance(a).getListByRoadCode("1").size());
		// Types whose saved version already matches are not fetched, even though their tables are
		// empty. The version alone decides.
		assertTrue(RoadNodeDao.getInstance(a).getListByRoadId(1).isEmpty());
		assertTrue(NewServiceDao.getInstance(a).getListByRoadCode(1).isEmpty());
	}

	@Test
	public void anOperatorTheServerDoesNotKnowGetsTheAuthErrorAndTheLibraryCloses() throws Exception {
		serve(DATA);
		HightwayActivity a = launch("wrong", 1);
		// An operator name the server does not know draws its auth error as a toast. The activity
		// then finishes with the progress closed.
		await(() -> "鉴权次信息错误，请更正".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(a.isFinishing());
		assertFalse(loading());
	}

	@Test
	public void withoutANetworkTheSettingsAreOffered() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
		// With no active network, the start shows a dialog offering the settings.
		shadowOf(cm).setActiveNetworkInfo(null);
		HightwayActivity a = launch("pw1", 1);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("网络延时，请检查网络状态", shadowOf(dialog).getMessage().toString());
		// The positive button opens the wireless settings and finishes the library.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(1);
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
		assertTrue(a.isFinishing());
	}

	@Test
	public void highwayListIsInPinyinOrderThenTheRoadYouAreOnThenTheNearestWithEventsCounted() throws Exception {
		serve(DATA);
		HightwayActivity a = started(1);
		ListView list = (ListView) tab(a, "高速列表").findViewById(R.id.lvGaoSuLuKuang);
		// The test waits until row 2, 广深高速, shows an accident count of 2, so the events are in
		// before the order is read.
		await(() -> list.getAdapter() != null && "2".equals(text(list.getAdapter().getView(2, null, list), R.id.ivText1)));
		// Without a location, the roads sort by the pinyin of their names: chao, fo, guang, hu,
		// jing, shen.
		assertEquals(List.of("潮惠高速", "佛开高速", "广深高速", "虎门高速", "京港澳高速", "沈海高速"), names(list, R.id.tvRoadName));
		View guangshen = list.getAdapter().getView(2, null, list); // two accidents, one control
		assertEquals(View.VISIBLE, guangshen.findViewById(R.id.ivRoadEvent1).getVisibility());
		assertEquals("1", text(guangshen, R.id.ivText2));
		// 广深 has only two event types, so the third slot, r3, stays hidden.
		assertEquals(View.GONE, guangshen.findViewById(R.id.r3).getVisibility());
		ListView index = (ListView) a.findViewById(R.id.lvGaoSuLuKuangCharHint); // A-Z, shown while scrolling
		// Index 9 of the A-Z column is J, counting A as 0. Selecting it jumps the list to the
		// first road under J and marks that letter as selected.
		index.performItemClick(index.getAdapter().getView(9, null, index), 9, 9); // J
		idle(1);
		assertEquals(4, list.getSelectedItemPosition()); // 京港澳高速
		assertTrue(((ModelChar) index.getAdapter().getItem(9)).isSelected());

		// on road 1 between 广州 and 东莞; the nodes of roads 2 and 4 are nearer than road 1's
		LocationManager lm = (LocationManager) app.getSystemService(LocationManager.class);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLongitude(113.45);
		here.setLatitude(23.10);
		shadowOf(lm).simulateLocation(here);
		idle(3);
		// The reorder waits for the fix. The road the car is on then leads with its location mark,
		// and the others follow nearest first with their distance.
		await(() -> "广深高速".equals(text(list.getAdapter().getView(0, null, list), R.id.tvRoadName)));
		assertEquals(List.of("广深高速", "京港澳高速", "佛开高速", "潮惠高速", "虎门高速", "沈海高速"), names(list, R.id.tvRoadName));
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.ll_location).getVisibility());
		View jinggangao = list.getAdapter().getView(1, null, list);
		assertEquals(View.VISIBLE, jinggangao.findViewById(R.id.ll_distance).getVisibility());
		// 京港澳高速 is about 3.3 km away. The tolerance of 0.1 allows for rounding in the shown text.
		assertEquals(3.3, Double.parseDouble(text(jinggangao, R.id.tv_distance_num)), 0.1);

		// Tapping row 1 after the reorder opens road code 2, 京港澳高速, so the click follows the
		// sorted order.
		list.performItemClick(null, 1, 0);
		Intent detail = next(ActivityRoadInfoDetail.class);
		assertEquals(2, detail.getIntExtra("RoadCode", 0));
		assertEquals("北京--澳门", detail.getStringExtra("startEnd"));
	}

	@Test
	public void eachEventTypeOfARoadGetsItsIconAndCountAndAReusedRowShowsTheDefaultIcon() throws Exception {
		StringBuilder events = new StringBuilder();
		// Each entry is roadCode:eventType. Road 5 gets type 12 once and type 2 twice. Road 4 gets
		// five distinct types, 14 to 18.
		for (String e : new String[] { "5:12", "5:2", "5:2", "4:14", "4:15", "4:16", "4:17", "4:18" }) {
			events.append("{\"roadCode\":\"").append(e.split(":")[0]).append("\",\"eventType\":").append(e.split(":")[1])
					.append(",\"eventTitle\":\"t\",\"messageContent\":\"m\",\"happenTime\":\"2024-04-01 08:00\"},");
		}
		// The extra events are placed ahead of the served ones. Road 5 also gets a picture URL, so
		// only its icon is downloaded.
		serve(DATA.replace("\"hightwayEvents\":[", "\"hightwayEvents\":[" + events).replace("\"roadCode\":5,",
				"\"roadCode\":5,\"pic\":\"http://images.example/imgServer/upload/sa.png\","));
		HightwayActivity a = started(1);
		ListView list = (ListView) tab(a, "高速列表").findViewById(R.id.lvGaoSuLuKuang);
		// Row 1 is road 4. Its fourth count reading 1 shows that the events have been applied.
		await(() -> list.getAdapter() != null && "1".equals(text(list.getAdapter().getView(1, null, list), R.id.ivText4)));
		View fokai = list.getAdapter().getView(1, null, list); // five types: the first four shown
		assertEquals(View.VISIBLE, fokai.findViewById(R.id.r4).getVisibility());
		View chaohui = list.getAdapter().getView(0, null, list); // 12, then 2 twice
		// Counts follow the order in which types first appear: type 12 once in slot 1, then type 2
		// twice in slot 2.
		assertEquals("1", text(chaohui, R.id.ivText1));
		assertEquals("2", text(chaohui, R.id.ivText2));

		ImageView icon = chaohui.findViewById(R.id.ivRoadType); // 潮惠's own icon, then the row reused for 广深
		// The test waits until road 5's downloaded picture has replaced the default g14.
		await(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() != R.drawable.g14);
		// Binding row 2 into the same view must reset the icon to g14 rather than keep 潮惠's
		// picture.
		list.getAdapter().getView(2, chaohui, list);
		assertEquals(R.drawable.g14, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void tollSearchBetweenTwoStationsShowsEachPlanAndItsRoads() throws Exception {
		serve(DATA);
		HightwayActivity a = started(1);
		View chengji = tab(a, "城际高速");
		((Spinner) chengji.findViewById(R.id.sp_ending_city)).setSelection(1); // 深圳市
		idle(1);
		// Choosing the end city fills both node spinners, with 广州 as the start and 深圳 as the end.
		assertEquals("广州", ((Spinner) chengji.findViewById(R.id.sp_starting_node)).getSelectedItem());
		assertEquals("深圳", ((Spinner) chengji.findViewById(R.id.sp_ending_node)).getSelectedItem());
		chengji.findViewById(R.id.btn_search).performClick();
		// The plan query is asynchronous, so the test waits until an activity has been started.
		await(() -> shadowOf(app).peekNextStartedActivity() != null);

		Activitychengji plans = Robolectric.buildActivity(Activitychengji.class, next(Activitychengji.class)).setup().get();
		// Plan A costs 35 yuan and plan B is 150 km. Plan C is hidden, so two plans came back.
		assertEquals("高速收费35元", text(plans.getWindow().getDecorView(), R.id.tv_lineA_fee));
		assertEquals("150公里", text(plans.getWindow().getDecorView(), R.id.tv_lineB_mile));
		assertEquals(View.GONE, plans.findViewById(R.id.ll_lineC).getVisibility());
		ListView roads = (ListView) plans.findViewById(R.id.hightway_listview);
		assertEquals(List.of("广深高速"), names(roads, R.id.tvRoadName));
		// Switching to plan B lists its two roads. Row 1, 广深高速, then opens road code 1.
		plans.findViewById(R.id.ll_lineB).performClick();
		roads = (ListView) plans.findViewById(R.id.hightway_listview);
		assertEquals(List.of("京港澳高速", "广深高速"), names(roads, R.id.tvRoadName));
		roads.performItemClick(null, 1, 0);
		assertEquals(1, next(ActivityRoadInfoDetail.class).getIntExtra("RoadCode", 0));
	}

	@Test
	public void tickerRollsTheLatestEventsAndTheNoticeListLoadsFiveAtATime() throws Exception {
		StringBuilder older = new StringBuilder();
		// Three older events of type 18, dated 04-01 to 04-03, push the notices past one page of
		// five.
		for (int i = 1; i <= 3; i++) {
			older.append("{\"roadCode\":\"5\",\"eventType\":18,\"eventTitle\":\"旧闻").append(i)
					.append("\",\"messageContent\":\"m\",\"happenTime\":\"2024-04-0").append(i).append(" 08:00\"},");
		}
		serve(DATA.replace("\"hightwayEvents\":[", "\"hightwayEvents\":[" + older));
		HightwayActivity a = started(1);
		View chengji = tab(a, "城际高速");
		await(() -> "广州段剐蹭".equals(text(chengji, R.id.tv_gonggao))); // newest first, every 3.5 s
		await(() -> "深圳段管制".equals(text(chengji, R.id.tv_gonggao)));

		chengji.findViewById(R.id.iv_gonggao).performClick();
		Intent open = next(ActivityGongGao.class);
		ActivityGongGao notices = Robolectric.buildActivity(ActivityGongGao.class, open).setup().get();
		ListView list = (ListView) notices.findViewById(R.id.lvChengJiGaoSuResult);
		// The first page holds 5 rows plus a loading footer while more notices remain.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5 + list.getFooterViewsCount());
		assertEquals(" — 施工", text(list.getAdapter().getView(3, null, list), R.id.road_name));
		// Two idle scroll events before the reply must load only one next page, so the total stays
		// at the 7 notices served.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE); // again before the reply
		await(() -> list.getAdapter().getCount() == 7);
		assertEquals(0, list.getFooterViewsCount()); // all held
		// The oldest notice, from 04-01, is last and shows only month, day and time.
		assertEquals("04-01 08:00", text(list.getAdapter().getView(6, null, list), R.id.road_time));
		// notices opened again: their first page comes after any request made before it
		ListView again = (ListView) Robolectric.buildActivity(ActivityGongGao.class, open).setup().get()
				.findViewById(R.id.lvChengJiGaoSuResult);
		await(() -> again.getAdapter() != null && again.getAdapter().getCount() == 5 + again.getFooterViewsCount());
		// The first list still has 7 rows, so the second screen's request did not add to it.
		assertEquals(7, list.getAdapter().getCount());
	}

	@Test
	public void bannerShowsTheProjectsAdsAndATapOpensTheAd() throws Exception {
		serve(DATA);
		HightwayActivity a = started(1);
		View chengji = tab(a, "城际高速");
		ViewGroup banner = (ViewGroup) chengji.findViewById(R.id.viewpager);
		// The banner fills asynchronously, so the test waits for a page before tapping it.
		await(() -> banner.getChildCount() > 0);
		banner.getChildAt(0).performClick();
		ActivityAD page = Robolectric.buildActivity(ActivityAD.class, next(ActivityAD.class)).setup().get();
		// The ad page opens the ad's link in its WebView.
		assertEquals("http://wap.example/act/1", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void standaloneStartForcesTheNewVersionDownloadsItAndRejectsAPackageNotSignedAsInstalled() throws Exception {
		serve(DATA);
		installedStandalone();
		started(2);
		// The update popup appears after the version check. With forceUpgrade 1, the not-again
		// option ll_isAlter is hidden.
		await(() -> window(R.id.isMustText) != null);
		View popup = window(R.id.isMustText);
		assertEquals("您有新的版本，不升级不可使用", text(popup, R.id.isMustText));
		assertEquals("1.4", text(popup, R.id.new_version));
		assertEquals(View.GONE, popup.findViewById(R.id.ll_isAlter).getVisibility());

		popup.findViewById(R.id.popup_confirm).performClick(); // on mobile data: asked first
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(text(ask.getWindow().getDecorView(), R.id.store_name).startsWith("您正在使用2G/3G"));
		ask.findViewById(R.id.btn_ok).performClick();
		// The download ends in the failure toast. The progress had reached at least 90, and no apk
		// is left under dock.
		await(() -> "下载失败！请稍后重试！".equals(ShadowToast.getTextOfLatestToast()));
		AlertDialog download = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("高速模块1.4版下载", text(download.getWindow().getDecorView(), R.id.tv_download_title));
		assertTrue(((ProgressBar) download.findViewById(R.id.progressDownloadUpdate)).getProgress() >= 90);
		assertFalse(new File(Environment.getExternalStorageDirectory(), "dock/hightway.apk").exists());
		await(() -> window(R.id.isMustText) != null); // forced: offered again
		window(R.id.isMustText).findViewById(R.id.popup_confirm).performClick();
		AlertDialog askAgain = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Each confirm builds a new dialog, and cancel closes it.
		assertNotSame(ask, askAgain);
		askAgain.findViewById(R.id.btn_cancel).performClick(); // not now
		assertFalse(askAgain.isShowing());
	}

	@Test
	public void anOptionalUpdateCanBeTurnedOffForLaterStarts() throws Exception {
		// forceUpgrade 0 makes the update optional, which shows the not-again checkbox.
		serve(DATA.replace("\"forceUpgrade\":\"1\"", "\"forceUpgrade\":\"0\""));
		installedStandalone();
		started(2);
		await(() -> window(R.id.isAlter) != null);
		View popup = window(R.id.isAlter);
		assertEquals(View.VISIBLE, popup.findViewById(R.id.ll_isAlter).getVisibility());
		((CheckBox) popup.findViewById(R.id.isAlter)).performClick(); // 不再提醒
		popup.findViewById(R.id.popup_cancel).performClick();
		idle(1);
		// Cancel with the checkbox ticked closes the popup.
		assertNull(window(R.id.isAlter));

		launch("pw1", 2); // has_data now: the UI and the check come at once
		// Twenty idle passes give the version check time to run. The popup must stay away because
		// not-again was chosen.
		for (int i = 0; i < 20; i++) {
			idle(1);
		}
		assertNull(window(R.id.isAlter));
	}
}
