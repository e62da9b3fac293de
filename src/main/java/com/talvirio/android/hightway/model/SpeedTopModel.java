/*
 * Holds one pinned-road record: id, road id, mobile number and pin flag. mobile can be set but has
 * no getter.
 */
package com.talvirio.android.hightway.model;

/**
 * 用户置顶的高速
 */
public class SpeedTopModel {

	private int id;
	private String roadId;
	private String mobile;
	private int isTop;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getRoadId() {
		return roadId;
	}

	public void setRoadId(String roadId) {
		this.roadId = roadId;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getIsTop() {
		return isTop;
	}

	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}
}
