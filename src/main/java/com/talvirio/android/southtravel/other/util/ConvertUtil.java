/*
 * Turns coordinates into a readable address through the platform Geocoder, using the application
 * context and device locale.
 */
package com.talvirio.android.southtravel.other.util;

import android.location.Address;
import android.location.Geocoder;

import com.talvirio.android.southtravel.ApplicationDock;

import java.util.List;
import java.util.Locale;

/**
 * 经纬度转换工具
 */
public class ConvertUtil {

	/**
	 * 经纬度转地址，查不到时返回空串
	 */
	public static String getAddress(double lat, double lng) {
		try {
			// Asks for at most one match. An IOException or out-of-range coordinates fall to the
			// catch.
			List<Address> list = new Geocoder(ApplicationDock.getInstance(), Locale.getDefault()).getFromLocation(lat, lng, 1);
			if (list != null && list.size() > 0) {
				return list.get(0).getAddressLine(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
