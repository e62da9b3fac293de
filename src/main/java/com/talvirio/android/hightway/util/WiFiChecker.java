/*
 * Reports whether the active network is a connected Wi-Fi network. It answers false when the
 * connectivity service or the active network is unavailable.
 */
package com.talvirio.android.hightway.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 判断当前是否连着 Wi-Fi
 */
public class WiFiChecker {

	private Context mContext;

	public WiFiChecker(Context context) {
		mContext = context;
	}

	public boolean checkWifi() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Mobile data and having no connection at all both give false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
