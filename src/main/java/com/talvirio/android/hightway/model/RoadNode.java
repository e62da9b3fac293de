/*
 * Mutable bean for one node on a road, holding a numeric id and code, a name, the road's code and
 * id, a direction flag and a stake string, all read and written through plain accessors.
 */
package com.talvirio.android.hightway.model;

public class RoadNode {

	private int nodeId;
	private int nodeCode;
	private String nodeName;
	/**
	 * Kept as a String here, while TollGate keeps its road code as an int.
	 */
	private String roadCode;
	private int roadId;
	/**
	 * Starts at 0 when it is never set; no other value has a meaning inside this class.
	 */
	private int directionFlag = 0;
	private String StakeNo;

	public int getNodeId() {
		return nodeId;
	}

	public void setNodeId(int nodeId) {
		this.nodeId = nodeId;
	}

	public int getNodeCode() {
		return nodeCode;
	}

	public void setNodeCode(int nodeCode) {
		this.nodeCode = nodeCode;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public int getRoadId() {
		return roadId;
	}

	public void setRoadId(int roadId) {
		this.roadId = roadId;
	}

	public int getDirectionFlag() {
		return directionFlag;
	}

	public void setDirectionFlag(int directionFlag) {
		this.directionFlag = directionFlag;
	}

	public String getStakeNo() {
		return StakeNo;
	}

	public void setStakeNo(String stakeNo) {
		StakeNo = stakeNo;
	}

	public String getRoadCode() {
		return roadCode;
	}

	public void setRoadCode(String roadCode) {
		this.roadCode = roadCode;
	}

}
