/*
 * Mutable holder for one road segment's state, given by its start and end nodes plus status,
 * direction, sequence number, speed and an event flag; values go in through setters and come back
 * out unchanged, with no checks and no derived values.
 */
package com.talvirio.android.hightway.model;

public class ModelRoadStatus {

	private String endNodeCode;
	private String endNodeId;
	private String endNodeName;
	/**
	 * The numeric fields are boxed Integer, so each stays null until its setter runs, and unboxing
	 * an unset one into an int throws NullPointerException.
	 */
	private Integer hasEvent;
	private Integer roStatus;
	private Integer roadDirection;
	private Integer seqNo;
	private Integer speed;
	private String startNodeCode;
	/**
	 * Each of the start and end nodes is described by a code, an id and a name held as separate
	 * strings, and nothing here checks that the three agree.
	 */
	private String startNodeId;
	private String startNodeName;

	public String getEndNodeCode() {
		return endNodeCode;
	}

	public void setEndNodeCode(String endNodeCode) {
		this.endNodeCode = endNodeCode;
	}

	public String getEndNodeId() {
		return endNodeId;
	}

	public void setEndNodeId(String endNodeId) {
		this.endNodeId = endNodeId;
	}

	public String getEndNodeName() {
		return endNodeName;
	}

	public void setEndNodeName(String endNodeName) {
		this.endNodeName = endNodeName;
	}

	public Integer getHasEvent() {
		return hasEvent;
	}

	public void setHasEvent(Integer hasEvent) {
		this.hasEvent = hasEvent;
	}

	public Integer getRoStatus() {
		return roStatus;
	}

	public void setRoStatus(Integer roStatus) {
		this.roStatus = roStatus;
	}

	public Integer getRoadDirection() {
		return roadDirection;
	}

	public void setRoadDirection(Integer roadDirection) {
		this.roadDirection = roadDirection;
	}

	public Integer getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(Integer seqNo) {
		this.seqNo = seqNo;
	}

	public Integer getSpeed() {
		return speed;
	}

	public void setSpeed(Integer speed) {
		this.speed = speed;
	}

	public String getStartNodeCode() {
		return startNodeCode;
	}

	public void setStartNodeCode(String startNodeCode) {
		this.startNodeCode = startNodeCode;
	}

	public String getStartNodeId() {
		return startNodeId;
	}

	public void setStartNodeId(String startNodeId) {
		this.startNodeId = startNodeId;
	}

	public String getStartNodeName() {
		return startNodeName;
	}

	public void setStartNodeName(String startNodeName) {
		this.startNodeName = startNodeName;
	}

	@Override
	public String toString() {
		// Prints all eleven fields by name in declaration order; an unset field appears as the
		// text null.
		return "ModelRoadStatus [endNodeCode=" + endNodeCode + ", endNodeId="
				+ endNodeId + ", endNodeName=" + endNodeName + ", hasEvent="
				+ hasEvent + ", roStatus=" + roStatus + ", roadDirection="
				+ roadDirection + ", seqNo=" + seqNo + ", speed=" + speed
				+ ", startNodeCode=" + startNodeCode + ", startNodeId="
				+ startNodeId + ", startNodeName=" + startNodeName + "]";
	}
}
