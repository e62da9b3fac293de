/*
 * Cameras on one section of a road, given by start and end node codes and ids plus a direction
 * flag. Node ids here are Strings, while RoadEventInfo stores them as ints, so comparing them
 * means converting one side. deviceIds holds all device ids in one String.
 */
package com.talvirio.android.hightway.model;

/**
 * 高速摄像头
 */
public class modelHightWayCamera {

	private String deviceIds;
	/**
	 * An int flag, defaulting to 0 when never set.
	 */
	private int diectionFlag;
	private String roadCode;
	private String startNodeCode;
	private String endNodeCode;
	private String startNodeId;
	private String endNodeId;

	public String getDeviceIds() {
		return deviceIds;
	}

	public void setDeviceIds(String deviceIds) {
		this.deviceIds = deviceIds;
	}

	public int getDiectionFlag() {
		return diectionFlag;
	}

	public void setDiectionFlag(int diectionFlag) {
		this.diectionFlag = diectionFlag;
	}

	public String getRoadCode() {
		return roadCode;
	}

	public void setRoadCode(String roadCode) {
		this.roadCode = roadCode;
	}

	public String getStartNodeCode() {
		return startNodeCode;
	}

	public void setStartNodeCode(String startNodeCode) {
		this.startNodeCode = startNodeCode;
	}

	public String getEndNodeCode() {
		return endNodeCode;
	}

	public void setEndNodeCode(String endNodeCode) {
		this.endNodeCode = endNodeCode;
	}

	public String getStartNodeId() {
		return startNodeId;
	}

	public void setStartNodeId(String startNodeId) {
		this.startNodeId = startNodeId;
	}

	public String getEndNodeId() {
		return endNodeId;
	}

	public void setEndNodeId(String endNodeId) {
		this.endNodeId = endNodeId;
	}
}
