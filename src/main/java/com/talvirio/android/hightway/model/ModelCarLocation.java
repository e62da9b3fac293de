/*
 * One vehicle-location answer: road code, travel direction, the start and end node codes of the
 * current section, and the events ahead.
 */
package com.talvirio.android.hightway.model;

import java.util.List;

/**
 * 车辆定位结果（locateAndFetchEventLists 的应答）：所在高速、行驶方向、所在路段的起止节点及前方事件
 */
public class ModelCarLocation {

	private String roadCode;// 所在高速，"0"为未定位到
	private int direction;// 行驶方向 1右行
	/**
	 * start and end have getters but no setters, so they stay null unless something writes the
	 * fields directly.
	 */
	private String start;// 路段起始节点编码
	private String end;// 路段结束节点编码
	/**
	 * Has a setter but no getter in this class.
	 */
	private List<ModelEventForLocation> eventForLocations;

	public String getRoadCode() {
		return roadCode;
	}

	public void setRoadCode(String roadCode) {
		this.roadCode = roadCode;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public String getStart() {
		return start;
	}

	public String getEnd() {
		return end;
	}

	public void setEventForLocations(List<ModelEventForLocation> eventForLocations) {
		this.eventForLocations = eventForLocations;
	}

	@Override
	public String toString() {
		return "ModelCarLocation [roadCode=" + roadCode + ", direction=" + direction + ", start=" + start
				+ ", end=" + end + "]";
	}
}
