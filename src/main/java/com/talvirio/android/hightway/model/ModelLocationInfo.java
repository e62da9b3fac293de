/*
 * A longitude and latitude pair. Both default to 0.0, so a point that was never set cannot be told
 * apart from (0, 0).
 */
package com.talvirio.android.hightway.model;

/**
 * 一个定位点的经纬度
 */
public class ModelLocationInfo {

	private double lng;// 经度
	private double lat;// 纬度

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	@Override
	public String toString() {
		return "ModelLocationInfo [lng=" + lng + ", lat=" + lat + "]";
	}
}
