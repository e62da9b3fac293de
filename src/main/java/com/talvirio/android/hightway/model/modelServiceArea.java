/*
 * Service area on a section between two node codes, with name, description, picture, type, phone,
 * coordinates and address. roadCode is an int here but a String in modelNodeForJson and
 * RoadEventInfo, so matching them needs a conversion such as String.valueOf. Unlike
 * modelNodeForJson, this class is not Serializable.
 */
package com.talvirio.android.hightway.model;

/**
 * 服务区，由 getNewVersion 类型3的 json 填充，字段名即 json 的键
 */
public class modelServiceArea {

	private String startCode;// 所在节点编码
	private String endCode;
	private String serviceName;// 服务区名称
	/**
	 * Defaults to 0 when missing from the data.
	 */
	private int roadCode;// 所属高速
	private String disc;// 介绍
	private String pic;// 图片地址
	private String serviceType;
	private String phone;
	private String lng;
	private String lat;
	/**
	 * Like every other text field here, stays null when not set.
	 */
	private String address;

	public String getStartCode() {
		return startCode;
	}

	public void setStartCode(String startCode) {
		this.startCode = startCode;
	}

	public String getEndCode() {
		return endCode;
	}

	public void setEndCode(String endCode) {
		this.endCode = endCode;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public int getRoadCode() {
		return roadCode;
	}

	public void setRoadCode(int roadCode) {
		this.roadCode = roadCode;
	}

	public String getDisc() {
		return disc;
	}

	public void setDisc(String disc) {
		this.disc = disc;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	@Override
	public String toString() {
		return "modelServiceArea [serviceName=" + serviceName + ", roadCode=" + roadCode + ", startCode="
				+ startCode + ", endCode=" + endCode + "]";
	}
}
