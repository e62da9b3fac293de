/*
 * Road-section event whose field names match the JSON keys. ModelRoadEventInfo and modelEventInfo
 * extend it without adding members, so all three carry the same fields. The int fields (node ids,
 * status, direction and event type) default to 0 when absent, so a missing value looks the same as
 * 0. roadCode and happenTime are text, so they must be parsed before they can be compared as
 * numbers or dates.
 */
package com.talvirio.android.hightway.model;

/**
 * 路段事件（字段名与接口返回的 json 键一致）
 */
public class RoadEventInfo {

	private String roadCode;
	private String roadName;
	private int startNodeId;
	private int endNodeId;
	private String eventTitle;
	private String messageContent;
	private String happenTime;
	private int roStatus;
	private int roadDirection;
	private int eventType;

	public String getRoadCode() {
		return roadCode;
	}

	public void setRoadCode(String roadCode) {
		this.roadCode = roadCode;
	}

	public String getRoadName() {
		return roadName;
	}

	public void setRoadName(String roadName) {
		this.roadName = roadName;
	}

	public int getStartNodeId() {
		return startNodeId;
	}

	public void setStartNodeId(int startNodeId) {
		this.startNodeId = startNodeId;
	}

	public int getEndNodeId() {
		return endNodeId;
	}

	public void setEndNodeId(int endNodeId) {
		this.endNodeId = endNodeId;
	}

	public String getEventTitle() {
		return eventTitle;
	}

	public void setEventTitle(String eventTitle) {
		this.eventTitle = eventTitle;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public String getHappenTime() {
		return happenTime;
	}

	public void setHappenTime(String happenTime) {
		this.happenTime = happenTime;
	}

	public int getRoStatus() {
		return roStatus;
	}

	public void setRoStatus(int roStatus) {
		this.roStatus = roStatus;
	}

	public int getRoadDirection() {
		return roadDirection;
	}

	public void setRoadDirection(int roadDirection) {
		this.roadDirection = roadDirection;
	}

	public int getEventType() {
		return eventType;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}
}
