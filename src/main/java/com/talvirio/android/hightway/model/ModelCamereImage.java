/*
 * Holds one camera picture record. cctvId and pictureTime have setters but no getters here, so
 * code outside this class cannot read them back.
 */
package com.talvirio.android.hightway.model;

/**
 * 高速摄像头图片
 */
public class ModelCamereImage {

	private String cctvId;
	private String name;
	private String pictureUrl;
	private String pictureTime;

	public void setCctvId(String cctvId) {
		this.cctvId = cctvId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public void setPictureTime(String pictureTime) {
		this.pictureTime = pictureTime;
	}
}
