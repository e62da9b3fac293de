/*
 * Keeps a static reference to the running Application and obtains the BaiduLocation helper at
 * startup. Location queries, stop requests and activity registration are passed through to the
 * shared helpers.
 */
package com.talvirio.android.southtravel;

import android.app.Activity;
import android.app.Application;

import com.baidu.location.BDLocation;
import com.talvirio.android.southtravel.other.util.MyActivityManager;
import com.talvirio.android.southtravel.wodezhoubian.location.BaiduLocation;

/**
 * 应用的 Application：启动时开始百度定位，供各界面取最近一次定位结果。
 */
public class ApplicationDock extends Application {

	private static ApplicationDock instance;

	public static ApplicationDock getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line runs.
		instance = this;
		BaiduLocation.getInstance(this);
	}

	/**
	 * 与 MyActivityManager 同一个登记表
	 */
	public void addActivity(Activity activity) {
		MyActivityManager.getInstance().addActivity(activity);
	}

	/**
	 * 最近一次定位，尚未定位到时为 null
	 */
	public BDLocation getLocation() {
		// Returns whatever the shared helper last stored.
		return BaiduLocation.getInstance(this).getLocation();
	}

	public void stopLocation() {
		BaiduLocation.getInstance(this).stopLocation();
	}
}
