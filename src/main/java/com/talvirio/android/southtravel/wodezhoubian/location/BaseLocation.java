/*
 * Defines the shared location API: location(int) dispatches to baiduLocation or gaodeLocation,
 * whose defaults do nothing or return null unless a subclass overrides them. openGPSSettings
 * prompts the user when GPS is off.
 */
package com.talvirio.android.southtravel.wodezhoubian.location;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.baidu.location.BDLocation;

import java.util.Map;

public abstract class BaseLocation {
	public static final int LOCATIONTYPE_BAIDU = 1;
	public static final int LOCATIONTYPE_GAODE = 2;
	private int locationType;
	private Context mContext;
	public Location location;

	public BaseLocation(Context context) {
	}

	/**
	 * Any type other than the two constants is ignored, and the map returned by gaodeLocation is
	 * discarded here.
	 */
	public void location(int locType) {
		if (locType == LOCATIONTYPE_BAIDU) {
			baiduLocation();
		} else if (locType == LOCATIONTYPE_GAODE) {
			gaodeLocation();
		}
	}

	public void baiduLocation() {

	}

	public Map<String, Location> gaodeLocation() {
		return null;
	}

	public BDLocation getLocation(){
		Log.d("BaseLocation","------");
		return null;
	}
	public void openGPSSettings(Context context) {
		LocationManager alm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// Returns without showing any UI when GPS is already on; otherwise it shows a toast and
		// opens the system location settings screen.
		if (alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			return;
		}
		Toast.makeText(context, "请开启GPS！", Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		context.startActivity(intent);
	}
}
