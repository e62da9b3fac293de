package com.talvirio.android.southtravel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost;

import server.BackEnd;

/**
 * Not a test (its name keeps it out of the normal run): starts the app's launcher under Robolectric with the back-end
 * stand-in on stubs/server/sample.json (or -Ddata=FILE) and prints, tab by tab (or only -Dtab=LABEL), what each
 * screen shows. README: mvn test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	@Test
	public void run() throws Exception {
		BackEnd backEnd = BackEnd.start(Paths.get(System.getProperty("data", "stubs/server/sample.json")));
		try {
			ActivityMainTab launcher = Robolectric.buildActivity(ActivityMainTab.class).setup().get();
			TabHost tabHost = launcher.getTabHost();
			ShadowTabHost shadowTabHost = shadowOf(tabHost);
			for (int i = 0;; i++) {
				TabHost.TabSpec spec;
				try {
					tabHost.setCurrentTab(i);
					spec = shadowTabHost.getCurrentTabSpec();
				} catch (IndexOutOfBoundsException end) {
					break;
				}
				Intent intent = shadowOf(spec).getContentAsIntent();
				if (System.getProperty("tab") != null && !System.getProperty("tab").equals(spec.getTag())) {
					continue;
				}
				System.out.println("== tab " + (i + 1) + " " + shadowOf(spec).getIndicatorLabel() + " ("
						+ intent.getComponent().getShortClassName() + ")");
				try {
					Activity screen = Robolectric.buildActivity(
							Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
							.setup().get();
					for (int n = 0; n < 30; n++) { // let its network calls answer
						Thread.sleep(100);
						shadowOf(Looper.getMainLooper()).idle();
					}
					print(screen.getWindow().getDecorView(), "");
				} catch (Throwable e) {
					System.out.println("  failed: " + e);
				}
			}
		} finally {
			backEnd.stop();
		}
	}

	/** The visible texts of the view tree, one view a line: type, then text (or [input] hint). */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			String text = view instanceof EditText ? "[" + tv.getText() + "] " + (tv.getHint() == null ? "" : tv.getHint()) : tv.getText().toString();
			if (!text.trim().isEmpty()) {
				System.out.println(indent + view.getClass().getSimpleName() + ": " + text);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
