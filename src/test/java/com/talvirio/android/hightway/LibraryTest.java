/*
 * Base class for the library's tests, which runs the library the way a host app launches it,
 * against a back end serving data the test writes. Before each test it clears the static instance
 * fields of six classes. A test writes its JSON with serve, which also lays out image files beside
 * it and starts BackEnd, and tearDown stops that back end. launch starts HightwayActivity with the
 * operator extras; started chains launch, synced, a check that ActivityGaosuRoadInfoGuide was
 * started, and eight seconds of looper time. The remaining helpers advance the main looper, read
 * texts from views and list rows, click tabs, install a package record and find shown windows.
 */
package com.talvirio.android.hightway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.talvirio.android.hightway.activity.ActivityGaosuRoadInfoGuide;
import com.talvirio.android.hightway.activity.HightwayActivity;
import com.talvirio.android.hightway.database.ConnectHightwayDao;
import com.talvirio.android.hightway.database.HightwayDAO2;
import com.talvirio.android.hightway.database.NewServiceDao;
import com.talvirio.android.hightway.database.RoadNodeDao;
import com.talvirio.android.hightway.location.MyLocation;
import com.talvirio.android.hightway.util.UtilPreference;
import com.talvirio.android.hightway.util.UtilProgress;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import server.BackEnd;

/** Starts the back-end stand-in on data the test writes and the library as a host app starts it. */
public abstract class LibraryTest {
	/**
	 * Roads: 1 on a line from 广州 east (nodes 101-106, status, the first of it for a node off the strip, events,
	 * merchants, a camera), 2, 4, 5 with a node north and south of it, 3 far east, 26 with an ad of its own
	 * (its id an empty element).
	 */
	static final String DATA = """
			"hightwayOperators":[{"opcode":"op1","oppass":"pw1","opkey":"k1"}],
			"hightwayVersions":[{"type":1,"newVersion":2},{"type":2,"newVersion":2},{"type":3,"newVersion":2},{"type":4,"newVersion":2}],
			"hightwayRoads":[{"roadCode":1,"roadName":"广深高速","area":1,"startEnd":"广州--深圳"},
			  {"roadCode":2,"roadName":"京港澳高速","area":1,"startEnd":"北京--澳门"},
			  {"roadCode":3,"roadName":"沈海高速","area":1,"startEnd":"沈阳--海口"},
			  {"roadCode":4,"roadName":"佛开高速","area":1,"startEnd":"佛山--开平"},
			  {"roadCode":5,"roadName":"潮惠高速","area":1,"startEnd":"潮州--惠州"},
			  {"roadCode":26,"roadName":"虎门高速","area":1,"startEnd":"虎门--太平"}],
			"hightwayNodes":[
			  {"nodeName":"广州","nodeCode":"101","roadCode":"1","direction":0,"seq":1,"lng":"113.30","lat":"23.10","city":"广州","distance":30},
			  {"nodeName":"东莞","nodeCode":"102","roadCode":"1","direction":0,"seq":2,"lng":"113.60","lat":"23.10","city":"东莞","distance":40},
			  {"nodeName":"深圳","nodeCode":"103","roadCode":"1","direction":0,"seq":3,"lng":"114.00","lat":"23.10","city":"深圳","distance":20},
			  {"nodeName":"淡水","nodeCode":"104","roadCode":"1","direction":0,"seq":4,"lng":"114.20","lat":"23.10","city":"惠州","distance":20},
			  {"nodeName":"平山","nodeCode":"105","roadCode":"1","direction":0,"seq":5,"lng":"114.40","lat":"23.10","city":"惠州","distance":20},
			  {"nodeName":"稔山","nodeCode":"106","roadCode":"1","direction":0,"seq":6,"lng":"114.60","lat":"23.10","city":"惠州","distance":0},
			  {"nodeName":"太和","nodeCode":"201","roadCode":"2","direction":0,"seq":1,"lng":"113.45","lat":"23.13","city":"清远","distance":0},
			  {"nodeName":"鹤山","nodeCode":"401","roadCode":"4","direction":0,"seq":1,"lng":"113.45","lat":"22.95","city":"江门","distance":0},
			  {"nodeName":"惠州","nodeCode":"501","roadCode":"5","direction":0,"seq":1,"lng":"113.45","lat":"23.30","city":"惠州","distance":0},
			  {"nodeName":"汕头","nodeCode":"301","roadCode":"3","direction":0,"seq":1,"lng":"116.60","lat":"23.30","city":"汕头","distance":0}],
			"hightwayServiceAreas":[{"roadCode":1,"startCode":"102","serviceName":"火村服务区","disc":"加油、餐饮","phone":"076912345678",
			  "address":"东莞火村","pic":"http://images.example/imgServer/upload/sa.png"}],
			"hightwayConnects":[{"roadCode":"1","startCode":"101","ExchangeRoadCode":"2","direction":0,"ExchangeRoadName":"京港澳高速"}],
			"hightwayEvents":[
			  {"roadCode":"1","roadName":"广深高速","eventType":14,"eventTitle":"事故","messageContent":"东莞段两车追尾","happenTime":"2024-05-01 08:00","startNodeId":10101,"endNodeId":10102,"roadDirection":0},
			  {"roadCode":"1","roadName":"广深高速","eventType":16,"eventTitle":"管制","messageContent":"深圳段管制","happenTime":"2024-05-01 09:00","startNodeId":10102,"endNodeId":10103,"roadDirection":0},
			  {"roadCode":"1","roadName":"广深高速","eventType":14,"eventTitle":"事故","messageContent":"广州段剐蹭","happenTime":"2024-05-01 10:00","startNodeId":10101,"endNodeId":10102,"roadDirection":1},
			  {"roadCode":"3","roadName":"沈海高速","eventType":17,"eventTitle":"施工","messageContent":"汕头段施工","happenTime":"2024-04-30 10:00","startNodeId":10301,"endNodeId":10301,"roadDirection":0}],
			"hightwayRoadStatus":[
			  {"roadCode":"1","startNodeId":"10199","endNodeId":"10101","startNodeName":"黄埔","endNodeName":"广州","roStatus":1,"roadDirection":0},
			  {"roadCode":"1","startNodeId":"10101","endNodeId":"10102","startNodeName":"广州","endNodeName":"东莞","roStatus":1,"roadDirection":0},
			  {"roadCode":"1","startNodeId":"10102","endNodeId":"10103","startNodeName":"东莞","endNodeName":"深圳","roStatus":1,"roadDirection":0},
			  {"roadCode":"1","startNodeId":"10103","endNodeId":"10104","startNodeName":"深圳","endNodeName":"淡水","roStatus":1,"roadDirection":0},
			  {"roadCode":"1","startNodeId":"10104","endNodeId":"10105","startNodeName":"淡水","endNodeName":"平山","roStatus":3,"roadDirection":0},
			  {"roadCode":"1","startNodeId":"10104","endNodeId":"10105","startNodeName":"淡水","endNodeName":"平山","roStatus":2,"roadDirection":1}],
			"hightwayMerchants":[{"roadCode":"1","stationCode":"103","merchantName":"深圳加油站","merchantAddress":"深圳收费站旁",
			  "merchantTelephone":"075512345678","description":"24小时"}],
			"hightwayCameras":[{"roadCode":"1","deviceIds":"cam1","diectionFlag":0,"startNodeId":"10104","endNodeId":"10105"}],
			"hightwaySnapshots":[{"cctvId":"cam1","name":"淡水","pictureUrl":"http://images.example/imgServer/upload/shot2.png","pictureTime":"2024-05-01 08:05"},
			  {"cctvId":"cam1","name":"淡水","pictureUrl":"http://images.example/imgServer/upload/shot1.png","pictureTime":"2024-05-01 08:00"}],
			"hightwayTolls":[
			  {"instationid":"101","outstationid":"103","mile":"120","roadCode":"1","feeList":[{"carType":"一类","fee":"35"}]},
			  {"instationid":"103","outstationid":"101","mile":"150","roadCode":"2,,1","feeList":[{"carType":"一类","fee":"45"}]}],
			"ads":[{"id":1,"title":"活动","picUrl":"/ad1.png","description":"http://wap.example/act/1","projectNo":"96","site":14,"type":2},
			  {"id":2,"title":"公告","picUrl":"/ad2.png","description":"春运期间免费通行","projectNo":"96","site":14,"type":1},
			  {"id":"","title":"虎门","picUrl":"/ad1.png","description":"虎门大桥限速通行","projectNo":"96","site":14,"type":2,"roadCode":26}],
			"versions":[{"systemPlatform":"android","projectCode":"10","versionNo":"4","versionDesc":"1.4","appSize":"2M",
			  "downloadUrl":"http://version.update-server.example/files/hightway.apk","updateContent":"修复问题","forceUpgrade":"1"}]
			""";
	/**
	 * A new folder for each test, deleted afterwards; serve's data.json and files folder live in
	 * it, so serve can run only once per test, because newFolder fails when "files" already
	 * exists.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	/**
	 * Stays null until serve runs, which is why tearDown checks it before stopping.
	 */
	BackEnd backEnd;
	/**
	 * Robolectric's application for the running test; synced reads preferences through it and
	 * installedStandalone reaches its package manager.
	 */
	final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void resetSingletons() throws Exception {
		// the library keeps these for the life of the process; each test is a fresh process
		for (Class<?> c : new Class<?>[] { HightwayDAO2.class, RoadNodeDao.class, NewServiceDao.class,
				ConnectHightwayDao.class, MyLocation.class, UtilProgress.class }) {
			// getDeclaredField throws NoSuchFieldException when one of the listed classes has no
			// field named instance, which fails every test before it starts.
			java.lang.reflect.Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			// The first null is the target, which reflection ignores for a static field; the
			// second is the new value, so the class holds no object built during an earlier test
			// in this JVM.
			f.set(null, null);
		}
	}

	/**
	 * data is JSON members without the outer braces, in the form of DATA; the braces are added
	 * when the file is written.
	 */
	void serve(String data) throws Exception {
		Path files = dir.newFolder("files").toPath();
		// These names match the last path segment of the ad, service-area and snapshot picture
		// URLs in DATA.
		for (String image : new String[] { "ad1.png", "sa.png", "shot1.png", "shot2.png" }) {
			// Each image is a copy of res/drawable/g14.png, a path resolved against the working
			// directory, so the tests must run from the project root.
			Files.write(files.resolve(image), Files.readAllBytes(Path.of("res/drawable/g14.png")));
		}
		// A few bytes of text under the name used in DATA's downloadUrl, not a real package.
		Files.write(files.resolve("hightway.apk"), "not an apk".getBytes(StandardCharsets.UTF_8));
		Path json = dir.getRoot().toPath().resolve("data.json");
		// For example, serve(DATA) writes {"hightwayOperators":[...], ... "versions":[...]} as
		// UTF-8.
		Files.write(json, ("{" + data + "}").getBytes(StandardCharsets.UTF_8));
		backEnd = BackEnd.start(json);
	}

	@After
	public void tearDown() {
		if (backEnd != null) {
			backEnd.stop();
		}
	}

	/**
	 * opcode and opkey are fixed to the op1 and k1 of DATA's operator entry, and only oppass
	 * varies, so a test can pass "pw1" or a wrong password. setup() runs create, start, resume and
	 * the following steps before the activity is returned.
	 */
	static HightwayActivity launch(String oppass, int projecttype) {
		Intent intent = new Intent().putExtra("opcode", "op1").putExtra("oppass", oppass).putExtra("opkey", "k1")
				.putExtra("projectcode", "96").putExtra("phonenumber", "13800138000").putExtra("projecttype", projecttype);
		return Robolectric.buildActivity(HightwayActivity.class, intent).setup().get();
	}

	/** Waits for the network, a frame at a time: a pending layout holds back the main looper's messages. */
	static void await(BooleanSupplier done) throws InterruptedException {
		// At most 300 rounds. Each sleeps 20 ms of real time, giving the network threads time to
		// answer, and moves the main looper's clock 100 ms, so the wait lasts about 6 s of real
		// time and 30 s of looper time.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// Checked once more after the loop, so a condition still false after the last round fails
		// the test here.
		assertTrue(done.getAsBoolean());
	}

	static void idle(int seconds) {
		// Advances the main looper's clock and runs every message due in that span; for example,
		// idle(8) in started runs posts scheduled up to 8 s ahead.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** First start: waits for the sync of the four types, then for the UI that the start builds after it. */
	HightwayActivity started(int projecttype) throws Exception {
		HightwayActivity a = launch("pw1", projecttype);
		// The guide activity is checked only after the sync has finished.
		synced();
		// next takes the intent off the queue of started activities, so a later next call sees the
		// activity started after the guide.
		next(ActivityGaosuRoadInfoGuide.class);
		idle(8);
		return a;
	}

	/** Waits until the four base-data types are stored at the server's version 2. */
	void synced() throws InterruptedException {
		// Version 2 is the newVersion that DATA gives each of its four types, so a test serving
		// other versions cannot use synced as it stands.
		await(() -> UtilPreference.getIntValue(app, "connect_hightway_version") == 2
				&& UtilPreference.getIntValue(app, "area_version") == 2 && UtilPreference.getIntValue(app, "node_version") == 2
				&& UtilPreference.getIntValue(app, "hightway_version") == 2);
	}

	/** Whether a progress dialog ("正在加载数据…") is showing. */
	static boolean loading() {
		// getShownDialogs lists every dialog shown during the test; isShowing leaves out the ones
		// already dismissed.
		return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
	}

	static String text(View v, int id) {
		// Throws a ClassCastException when the id belongs to a view that is not a TextView.
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Each row is built by the adapter with a null convertView, so the rows reflect the adapter's
	 * current items even when the ListView has not laid them out.
	 */
	static List<String> names(ListView list, int id) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(text(list.getAdapter().getView(i, null, list), id));
		}
		return names;
	}

	/** The tab's page: clicks its title as a user does. */
	static View tab(HightwayActivity a, String title) {
		// The titles' order must match the pager's page order, because the page is picked by the
		// same index i.
		ViewGroup titles = (ViewGroup) a.findViewById(R.id.llPagerViewWithIndicatorTitles);
		for (int i = 0; i < titles.getChildCount(); i++) {
			// Titles are compared after trim, so padding spaces in a title's text do not matter.
			if (((TextView) titles.getChildAt(i)).getText().toString().trim().equals(title)) {
				titles.getChildAt(i).performClick();
				// One second of looper time lets the page switch that the click posts run.
				idle(1);
				return ((ViewGroup) a.findViewById(R.id.vpPagerViewWithIndicatorContent)).getChildAt(i);
			}
		}
		// Thrown when no title matches, naming the missing one.
		throw new AssertionError("no tab " + title);
	}

	static Intent next(Class<?> activity) {
		// Returns null when no activity was started, and the next line then throws instead of
		// asserting.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(activity.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The library as its own app (projecttype 2): package com.talvirio.android.hightway at versionCode 3. */
	void installedStandalone() {
		// This record stands for the library installed as its own app; its versionCode 3 is below
		// the versionNo "4" of DATA's versions entry.
		PackageInfo info = new PackageInfo();
		info.packageName = "com.talvirio.android.hightway";
		info.versionCode = 3;
		info.versionName = "1.3";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		info.applicationInfo.metaData = new Bundle();
		info.applicationInfo.metaData.putString("app_key", "hightway-channel");
		// From here on, the package manager's lookups by this package name return the record.
		shadowOf(app.getPackageManager()).installPackage(info);
		// Reports external storage as mounted, so code that checks its state goes on instead of
		// stopping.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** The shown window (popup) that holds the view id. */
	static View window(int id) {
		// Root views of every window added so far, in the order they were added.
		List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
		// Searching from the end returns the most recently added window that is shown and holds
		// the id; null when none does.
		for (int i = views.size() - 1; i >= 0; i--) {
			if (views.get(i).isShown() && views.get(i).findViewById(id) != null) {
				return views.get(i);
			}
		}
		return null;
	}
}
