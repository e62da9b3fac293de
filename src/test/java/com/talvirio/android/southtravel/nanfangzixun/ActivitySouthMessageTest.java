/*
 * Drives the news tab under Robolectric against a local BackEnd that serves a JSON file written
 * fresh for each test, holding seven news records and three ads. Each test opens the tab the way
 * the main tab host launches it. It then waits with await until the background loads reach the
 * views, and checks one of these: list paging, the ad banner and the activity page it opens, the
 * detail screen and its big picture, the error toasts, or the double back press. PostRecorder,
 * registered for the whole class through @Config, keeps the last WebView.postUrl call so the
 * activity page's form body can be decoded and checked.
 */
package com.talvirio.android.southtravel.nanfangzixun;

import static com.talvirio.android.southtravel.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvirio.android.hightway.model.OpAdInfo;
import com.talvirio.android.southtravel.ActivityMainTab;
import com.talvirio.android.southtravel.R;
import com.talvirio.android.southtravel.other.util.Desutil;

import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import server.BackEnd;

/** 南方资讯 from the start: the news list and its paging, the ad banner, the detail, the activity page, exit. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActivitySouthMessageTest.PostRecorder.class)
public class ActivitySouthMessageTest {
	/**
	 * Gives each test its own root for the picture files and data.json, which are removed after
	 * the test.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	/**
	 * Started in setUp and stopped in tearDown; one test stops it early so the detail request
	 * fails.
	 */
	private BackEnd backEnd;

	@Before
	public void setUp() throws Exception {
		// The "files" folder holds the pictures that ads and news refer to by name; 8x6 RGB PNGs
		// are enough to decode into a Bitmap.
		Path files = dir.newFolder("files").toPath();
		for (String name : new String[] { "ad1.png", "ad2.png", "p1.png", "p2.png" }) {
			ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", files.resolve(name).toFile());
		}
		StringBuilder news = new StringBuilder();
		// Ids 1 to 7: a first page of five leaves two for the second page, which the paging test
		// counts on.
		for (int i = 1; i <= 7; i++) {
			// For i = 2 this builds id 2, title 资讯2, content 正文2 and diagram "p1.png,p2.png";
			// every other record gets an empty diagram, so only record 2 has pictures for the
			// detail test.
			news.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"title\":\"资讯").append(i)
					.append("\",\"content\":\"正文").append(i).append("\",\"categoryid\":\"路况\",\"diagram\":\"")
					.append(i == 2 ? "p1.png,p2.png" : "").append("\",\"publishTime\":\"2024-05-0").append(i)
					.append(" 08:00\"}");
		}
		// Two ads have site 40 and one has site 41; the banner test expects two pages.
		String ads = "{\"id\":1,\"title\":\"活动一\",\"picUrl\":\"/ad1.png\",\"description\":\"http://wap.example/act/1\","
				+ "\"projectNo\":96,\"site\":40,\"type\":1},{\"id\":2,\"title\":\"活动二\",\"picUrl\":\"/ad2.png\","
				+ "\"description\":\"http://wap.example/act/2\",\"projectNo\":96,\"site\":40,\"type\":\"\"}," // an empty type
				+ "{\"id\":3,\"title\":\"别处\",\"picUrl\":\"/ad1.png\",\"description\":\"x\",\"projectNo\":96,\"site\":41,\"type\":1}";
		Path data = dir.getRoot().toPath().resolve("data.json");
		// Both arrays go into one document under "news" and "ads", written as UTF-8 so the Chinese
		// text is kept.
		Files.write(data, ("{\"news\":[" + news + "],\"ads\":[" + ads + "]}").getBytes(StandardCharsets.UTF_8));
		backEnd = BackEnd.start(data);
	}

	@After
	public void tearDown() {
		backEnd.stop();
	}

	/** The launcher's 南方资讯 tab, started as its tab host starts it. */
	private ActivitySouthMessage open() {
		// setup() runs create, start and resume, so the tab host has registered its tabs before
		// the spec is looked up.
		ActivityMainTab main = Robolectric.buildActivity(ActivityMainTab.class).setup().get();
		// Takes the intent the tab host would launch for the tab tagged 南方资讯, so the activity gets
		// the same extras as in the app.
		Intent tab = shadowOf(shadowOf(main.getTabHost()).getSpecByTag("南方资讯")).getContentAsIntent();
		return Robolectric.buildActivity(ActivitySouthMessage.class, tab).setup().get();
	}

	/**
	 * Reads the text of a TextView found by id under any view root, such as a list row or a
	 * window's decor view.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listLoadsPagesOfFiveWhileRecordsRemain() throws Exception {
		ActivitySouthMessage news = open();
		ListView list = (ListView) news.findViewById(R.id.message_list);
		// The list is filled by a background request, so the test polls until an adapter exists
		// and holds the first page of five.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		assertEquals("资讯1", text(list.getAdapter().getView(0, null, list), R.id.list_title_text));

		// The listener the activity set on the list; calling its idle callback directly acts as
		// the user stopping the scroll.
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The second request appends records 6 and 7, so the count goes from 5 to 7.
		await(() -> list.getAdapter().getCount() == 7);
		assertEquals("2024-05-07 08:00", text(list.getAdapter().getView(6, null, list), R.id.list_item_time));

		// all 7 held: stopping the scroll asks for no further page
		Dialog last = ShadowDialog.getLatestDialog();
		// A further page request would show a new loading dialog, so the latest dialog staying the
		// same object shows that none was made.
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Runs the queued main-looper tasks, so a request posted by the listener would have shown
		// its dialog before the check.
		ShadowLooper.idleMainLooper();
		assertSame(last, ShadowDialog.getLatestDialog());
	}

	@Test
	public void noNetworkGivesToast() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info the activity shows the network toast while it is being set
		// up.
		shadowOf(cm).setActiveNetworkInfo(null);
		open();
		assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void adBannerShowsPicturesAndOpensActivityPage() throws Exception {
		ActivitySouthMessage news = open();
		ViewPager pager = (ViewPager) news.findViewById(R.id.viewpager);
		// Waits until the first page view has a background, which is set only after its picture
		// has loaded.
		await(() -> pager.getChildCount() > 0 && pager.getChildAt(0).getBackground() != null);
		// One page and one indicator dot for each of the two site-40 ads.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, ((ViewGroup) news.findViewById(R.id.ll_icon)).getChildCount());

		// Waits for the automatic turn from item 0 to item 1, so await must allow for the timer's
		// interval.
		await(() -> pager.getCurrentItem() == 1); // the banner's timer turns the pages

		// Child 0 need not be the page for ad 1, so the expected url is rebuilt from the OpAdInfo
		// tag of the clicked view.
		View page = pager.getChildAt(0);
		page.performClick();
		Intent intent = shadowOf(news).getNextStartedActivity();
		assertEquals(ActivityAd.class.getName(), intent.getComponent().getClassName());
		String url = "http://wap.example/act/" + ((OpAdInfo) page.getTag()).getId();
		assertEquals(url, intent.getStringExtra("url"));

		// the activity page posts the 3DES-encoded device JSON to the ad's url
		Robolectric.buildActivity(ActivityAd.class, intent).setup();
		// PostRecorder's static fields hold the post the activity page made during setup.
		assertEquals(url, PostRecorder.url);
		String form = new String(PostRecorder.data, StandardCharsets.UTF_8);
		// The body is the single field formVV; substring(7) drops the seven characters of
		// "formVV=" and leaves the encoded value.
		assertTrue(form.startsWith("formVV="));
		// Decoding with the same key and IV the page encodes with turns the value back into the
		// device JSON.
		JSONObject device = new JSONObject(Desutil.decode(form.substring(7), "YOUR_3DES_KEY", "YOUR_3DES_IV"));
		assertEquals("android", device.getString("terminalType"));
		assertEquals("1", device.getString("appVersion"));
	}

	/** WebView.postUrl, which Robolectric's WebView drops, recorded. */
	@Implements(WebView.class)
	public static class PostRecorder extends ShadowWebView {
		/**
		 * Static, so the test reads them without reaching the shadow instance; each post
		 * overwrites both.
		 */
		static String url;
		static byte[] data;

		@Implementation
		protected void postUrl(String url, byte[] data) {
			PostRecorder.url = url;
			PostRecorder.data = data;
		}
	}

	@Test
	public void itemOpensDetailWithPicturesAndBigPicture() throws Exception {
		ActivitySouthMessage news = open();
		ListView list = (ListView) news.findViewById(R.id.message_list);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		// Position 1 with id 1 clicks the second row, which is record 2, the one with two
		// pictures.
		list.performItemClick(null, 1, 1);
		Intent intent = shadowOf(news).getNextStartedActivity();
		// The detail is opened by the record's id, not by the row position.
		assertEquals(2, intent.getIntExtra("id", 0));

		Activity detail = Robolectric.buildActivity(ActivityInformationDetail.class, intent).setup().get();
		ImageView iv2 = (ImageView) detail.findViewById(R.id.Iv_2);
		// The second picture arrives after the detail request, so the checks wait for it.
		await(() -> iv2.getDrawable() != null);
		assertEquals("资讯2", text(detail.getWindow().getDecorView(), R.id.title));
		assertEquals("路况", text(detail.getWindow().getDecorView(), R.id.news_type));
		assertEquals("正文2", text(detail.getWindow().getDecorView(), R.id.content));
		// With two pictures the layout shows ll_parent1 and hides ll_parent2.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_parent1).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.ll_parent2).getVisibility());

		iv2.performClick();
		Intent big = shadowOf(detail).getNextStartedActivity();
		Activity bigImage = Robolectric.buildActivity(ActivitybigImage.class, big).setup().get();
		ImageView shown = (ImageView) bigImage.findViewById(R.id.iv_image);
		// assertSame checks that the big-image screen shows the very Bitmap object the detail
		// shows, not a fresh decode.
		assertSame(((BitmapDrawable) iv2.getDrawable()).getBitmap(), ((BitmapDrawable) shown.getDrawable()).getBitmap());
	}

	@Test
	public void detailWithBackEndDownGivesToast() throws Exception {
		// The server is stopped before the detail starts, so its request fails and must end in the
		// busy toast, which arrives asynchronously.
		backEnd.stop();
		Robolectric.buildActivity(ActivityInformationDetail.class, new Intent().putExtra("id", 2)).setup();
		await(() -> "服务器繁忙，请稍候再试....".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void activityPageNeedsUrl() {
		// An empty url extra is enough for the page to refuse to load and to toast.
		Robolectric.buildActivity(ActivityAd.class, new Intent().putExtra("url", "")).setup();
		assertEquals("亲,服务器繁忙", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void doubleBackExits() {
		ActivitySouthMessage news = open();
		// The first back press only toasts and keeps the activity; a second press sent straight
		// after finishes it.
		news.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(news.isFinishing());
		news.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(news.isFinishing());
	}
}
