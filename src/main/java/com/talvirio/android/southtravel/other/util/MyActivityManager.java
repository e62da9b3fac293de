/*
 * Keeps one app-wide, synchronized list of registered activities, with no duplicates. exit
 * finishes and forgets all of them. backToMain finishes only those without a parent activity,
 * which keeps the ones embedded as tabs.
 */
package com.talvirio.android.southtravel.other.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已打开界面的登记表（整个应用一个）
 */
public class MyActivityManager {

	private static final MyActivityManager instance = new MyActivityManager();

	private final List<Activity> activities = new ArrayList<Activity>();

	private MyActivityManager() {}

	public static MyActivityManager getInstance() {
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/**
	 * 关闭所有登记的界面
	 */
	public synchronized void exit() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Cleared after the loop, since removing inside a for-each loop would throw
		// ConcurrentModificationException.
		activities.clear();
	}

	/**
	 * 回到主界面：关闭不在主界面标签页中的界面
	 */
	public synchronized void backToMain() {
		List<Activity> kept = new ArrayList<Activity>();
		for (Activity activity : activities) {
			if (activity.getParent() != null) {
				kept.add(activity);
			} else if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.retainAll(kept);
	}
}
