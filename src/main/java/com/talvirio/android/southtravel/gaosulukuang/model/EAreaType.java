package com.talvirio.android.southtravel.gaosulukuang.model;

/**
 * Centres of the Guangzhou areas whose traffic cameras can be shown. Callers build
 * GeoPoint(getLatitude() * 1E6, getLongitude() * 1E6), e.g. 23.1255219, 113.3612 for 天河.
 */
public enum EAreaType {
	_TianHe(23.1255219, 113.3612), _HaiZhu(23.0839, 113.3172), _YueXiu(23.1290, 113.2668),
	_LiWan(23.1259, 113.2442), _BaiYun(23.1579, 113.2730), _NeiHuanLu(23.1291, 113.2644);

	private final double latitude;
	private final double longitude;

	EAreaType(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
