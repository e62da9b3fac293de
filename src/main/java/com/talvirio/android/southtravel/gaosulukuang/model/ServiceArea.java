package com.talvirio.android.southtravel.gaosulukuang.model;

/**
 * One service area (table sericearea of the prepopulated database), placed on the strip map at the
 * toll gate of its start node.
 */
public class ServiceArea {

	private String id;
	private String name;
	private String address;
	private String lon;
	private String lat;
	private String detail;
	private String startNodeId;
	private String endNodeId;
	private int roadId;
	/**
	 * Null when the area has no phone number.
	 */
	private String telphone;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getStartNodeId() {
		return startNodeId;
	}

	public void setStartNodeId(String startNodeId) {
		this.startNodeId = startNodeId;
	}

	public void setEndNodeId(String endNodeId) {
		this.endNodeId = endNodeId;
	}

	public void setRoadId(int roadId) {
		this.roadId = roadId;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}
}
