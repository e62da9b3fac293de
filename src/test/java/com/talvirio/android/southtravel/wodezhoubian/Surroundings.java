package com.talvirio.android.southtravel.wodezhoubian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.location.LocationManagerProxy;
import com.amap.mapapi.map.MapView;
import com.talvirio.android.southtravel.ActivityMainTab;
import com.talvirio.android.southtravel.wodezhoubian.activity.ActivityGuangZhouLuKuang;
import com.talvirio.android.southtravel.wodezhoubian.location.BaiduLocation;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.BackEnd;

/** What the 我的周边 tests share: the back end on the test's data, the device's position, the start. */
class Surroundings {
	/** Where the device is (Guangzhou, 天河). */
	static final double LAT = 23.13, LNG = 113.32;

	/** Starts the back end on json, with pic.png among its files. */
	static BackEnd start(TemporaryFolder dir, String json) throws Exception {
		Path files = dir.newFolder("files").toPath();
		ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", files.resolve("pic.png").toFile());
		Path data = dir.getRoot().toPath().resolve("data.json");
		Files.write(data, json.getBytes(StandardCharsets.UTF_8));
		return BackEnd.start(data);
	}

	/**
	 * Gives the device its GPS fix. BaiduLocation keeps one instance for the JVM's life, bound to the first
	 * test's application, so it is made anew for this one's.
	 */
	static void locate() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(LAT);
		fix.setLongitude(LNG);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(fix);
		Field instance = BaiduLocation.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		BaiduLocation.getInstance(app);
		LocationManagerProxy.getInstance(app).destory(); // likewise, for MyLocationOverlay
	}

	/** The launcher's 我的周边 tab: the screen its intent starts (Robolectric's TabHost starts no tab content). */
	static ActivityGuangZhouLuKuang openHub() {
		ActivityMainTab main = Robolectric.buildActivity(ActivityMainTab.class).setup().get();
		Intent tab = shadowOf(shadowOf(main.getTabHost()).getSpecByTag("我的周边")).getContentAsIntent();
		return Robolectric.buildActivity(ActivityGuangZhouLuKuang.class, tab).setup().get();
	}

	/** A finger's tap on the map at p. */
	static void tap(MapView map, GeoPoint p) {
		android.graphics.Point at = map.getProjection().toPixels(p, null);
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
	}

	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static boolean showing(int textId, String text) {
		PopupWindow p = popup();
		return p != null && p.isShowing() && text.equals(text(p.getContentView(), textId));
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
