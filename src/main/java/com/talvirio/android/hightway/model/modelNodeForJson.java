/*
 * Road node with name, code, owning road, direction, position along the road, coordinates, city,
 * distance from the start and the road status on each side. It is Serializable, so a node can be
 * written with Java serialization. The status ints default to 0, which none of the listed codes (1
 * congested, 2 slow, 3 clear) uses, so 0 means no status.
 */
package com.talvirio.android.hightway.model;

import java.io.Serializable;

/**
 * 高速节点（收费站、枢纽），由 getNewVersion 类型2的 json 填充，字段名即 json 的键
 */
public class modelNodeForJson implements Serializable {

	private String nodeName;// 节点名称
	private String nodeCode;// 节点编码
	private String roadCode;// 所属高速
	private int direction;
	private int seq;// 在高速上的序号
	/**
	 * Coordinates are kept as text, so code must parse them before using them as numbers.
	 */
	private String lng;
	private String lat;
	private String city;// 所在城市
	/**
	 * A double, unlike the String coordinates.
	 */
	private double distance;// 距起点里程
	private int leftRoadStatus;// 左行路况 1拥堵 2缓行 3畅通
	/**
	 * Uses the same codes as leftRoadStatus.
	 */
	private int rightRoadStatus;// 右行路况

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getNodeCode() {
		return nodeCode;
	}

	public void setNodeCode(String nodeCode) {
		this.nodeCode = nodeCode;
	}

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

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public int getLeftRoadStatus() {
		return leftRoadStatus;
	}

	public void setLeftRoadStatus(int leftRoadStatus) {
		this.leftRoadStatus = leftRoadStatus;
	}

	public int getRightRoadStatus() {
		return rightRoadStatus;
	}

	public void setRightRoadStatus(int rightRoadStatus) {
		this.rightRoadStatus = rightRoadStatus;
	}

	@Override
	public String toString() {
		// Leaves out the coordinates and both status fields.
		return "modelNodeForJson [nodeName=" + nodeName + ", nodeCode=" + nodeCode + ", roadCode=" + roadCode
				+ ", direction=" + direction + ", seq=" + seq + ", city=" + city + ", distance=" + distance + "]";
	}
}
