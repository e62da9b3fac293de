/*
 * Provider names that GaodeLocation matches, plus the minimum time and distance for its location
 * updates; 1000 * 60 * 5 is 300000 ms.
 */
package com.talvirio.android.southtravel.wodezhoubian.location;

public class Constants {
	public static final String NETWORK = "network";
	public static final String GPS = "gps";
	public static final long LOCATIONUPDATEMINTIME = 1000 * 60 * 5;
	public static final float LOCATIONUPDATEMINDISTANCE = 50;
	public static final int UPDATE_LOCATION_FREQUENCE = 1000 * 60 * 5;// 5分钟更新一次 定位.
}
