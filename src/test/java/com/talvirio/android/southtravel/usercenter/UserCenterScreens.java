package com.talvirio.android.southtravel.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvirio.android.southtravel.ActivityMainTab;
import com.talvirio.android.southtravel.R;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.BackEnd;

/** What the 用户中心 tests share: the back-end stand-in on their data, and driving the screens as a user. */
abstract class UserCenterScreens {

	/** 张三 (user 7, 13800138000 / 123456) with his car 3. */
	static final String USER = "{\"users\":[{\"id\":7,\"userName\":\"张三\",\"userMobile\":\"13800138000\",\"password\":\"123456\"}],"
			+ "\"cars\":[{\"id\":3,\"userid\":7,\"carNumber\":\"粤A12345\",\"carType\":\"02\",\"engineNum\":\"E54321\",\"suffixNum\":\"F12345\"}]}";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	BackEnd backEnd;

	void start(String json) throws IOException {
		Path data = folder.getRoot().toPath().resolve("data.json");
		Files.write(data, json.getBytes(StandardCharsets.UTF_8));
		backEnd = BackEnd.start(data);
	}

	@After
	public void stop() {
		if (backEnd != null) {
			backEnd.stop();
		}
	}

	/** The launcher's tab of that label, its screen started as the tab host starts it. */
	static Activity tab(String label) throws ClassNotFoundException {
		ActivityMainTab launcher = Robolectric.buildActivity(ActivityMainTab.class).setup().get();
		Intent intent = shadowOf(shadowOf(launcher.getTabHost()).getSpecByTag(label)).getContentAsIntent();
		Class<?> screen = Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
	}

	static ActivityUserCenterLogin loginTab() throws ClassNotFoundException {
		return (ActivityUserCenterLogin) tab("用户中心");
	}

	static ActivityUserCenter logIn(String mobile, String password) throws ClassNotFoundException {
		ActivityUserCenterLogin login = loginTab();
		type(login, R.id.phoneNumber, mobile);
		type(login, R.id.password, password);
		click(login, R.id.login);
		return next(login, ActivityUserCenter.class);
	}

	/** The screen that from started (waiting for it), started in turn. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The toast that the click shows (waiting for it). */
	static String toastOf(Activity a, int id) {
		int shown = ShadowToast.shownToastCount();
		click(a, id);
		waitFor(() -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The record of kind whose field is value, as the back end holds it now. */
	JsonObject record(String kind, String field, String value) {
		synchronized (backEnd) {
			for (int i = 0; i < backEnd.list(kind).size(); i++) {
				JsonObject r = backEnd.list(kind).get(i).getAsJsonObject();
				if (r.get(field).getAsString().equals(value)) {
					return r;
				}
			}
		}
		return null;
	}

	/** The back end answers method with only a returnInfo of that code from now on. */
	void answers(String method, String returnCode) {
		backEnd.soap(method, args -> JsonParser.parseString(
				"{\"returnInfo\":{\"returnCode\":\"" + returnCode + "\",\"returnMsg\":\"系统繁忙\"}}"));
	}

	/** The code GetRandCode sent to mobile (the SMS), waiting for it. */
	String sentCode(String mobile) {
		waitFor(() -> record("randcodes", "mobile", mobile) != null);
		return record("randcodes", "mobile", mobile).get("code").getAsString();
	}
}
