/*
 * Status of one road section between a start node and an end node, each given by id, code and
 * name, plus direction, congestion status and position number. hasEvent is an int flag, and
 * eventType can list several types in one comma-separated string, so it must be split before types
 * are checked. seqNo gives the section's place in order.
 */
package com.talvirio.android.hightway.model;

/**
 * 路段状态
 */
public class RoadInfoDetail {

	private int startNodeId;
	private String startNodeCode;
	private String startNodeName;
	private int endNodeId;
	private String endNodeCode;
	private String endNodeName;
	private int hasEvent;
	/**
	 * For example, "1,3" holds two event types, and splitting on the comma gives "1" and "3".
	 */
	private String eventType; // 多个以逗号分隔
	private int roStatus;
	private int roadDirection;
	/**
	 * Gives the section's position, for ordering sections along a road.
	 */
	private int seqNo;

	public int getStartNodeId() {
		return startNodeId;
	}

	public void setStartNodeId(int startNodeId) {
		this.startNodeId = startNodeId;
	}

	public String getStartNodeCode() {
		return startNodeCode;
	}

	public void setStartNodeCode(String startNodeCode) {
		this.startNodeCode = startNodeCode;
	}

	public String getStartNodeName() {
		return startNodeName;
	}

	public void setStartNodeName(String startNodeName) {
		this.startNodeName = startNodeName;
	}

	public int getEndNodeId() {
		return endNodeId;
	}

	public void setEndNodeId(int endNodeId) {
		this.endNodeId = endNodeId;
	}

	public String getEndNodeCode() {
		return endNodeCode;
	}

	public void setEndNodeCode(String endNodeCode) {
		this.endNodeCode = endNodeCode;
	}

	public String getEndNodeName() {
		return endNodeName;
	}

	public void setEndNodeName(String endNodeName) {
		this.endNodeName = endNodeName;
	}

	public int getHasEvent() {
		return hasEvent;
	}

	public void setHasEvent(int hasEvent) {
		this.hasEvent = hasEvent;
	}

	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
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

	public int getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(int seqNo) {
		this.seqNo = seqNo;
	}
}
