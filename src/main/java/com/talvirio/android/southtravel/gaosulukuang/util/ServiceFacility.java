/*
 * Plain data holder for a service area record: area id, road area, road name and code, picture,
 * info texts, status, add time and id, all kept as strings. Every field starts null and changes
 * only through its setter, and each getter returns the stored reference unchanged.
 */
package com.talvirio.android.southtravel.gaosulukuang.util;

public class ServiceFacility
{
	private String serviceAreaID = null;
	private String roadArea = null;
	private String roadName = null;
	private String roadCode = null;
	private String servicePic = null;
	private String serviceInfo = null;
	private String mobileInfo = null;
	/**
	 * Unlike the other fields this name starts with a capital letter, which lets setServiceStatus
	 * assign it without this. because the parameter differs only in case.
	 */
	private String ServiceStatus = null;
	/**
	 * Stored as the given text; the class does no date parsing or checking.
	 */
	private String addTime = null;
	/**
	 * Kept apart from serviceAreaID; nothing in the class links or compares the two.
	 */
	private String id = null;

	public String getServiceAreaID() {
		return serviceAreaID;
	}

	public void setServiceAreaID(String serviceAreaID) {
		this.serviceAreaID = serviceAreaID;
	}
	
	public String getRoadArea() {
		return roadArea;
	}

	public void setRoadArea(String roadArea) {
		this.roadArea = roadArea;
	}
	
	public String getRoadName() {
		return roadName;
	}

	public void setRoadName(String roadName) {
		this.roadName = roadName;
	}

	public String getRoadCode() {
		return roadCode;
	}

	public void setRoadCode(String roadCode) {
		this.roadCode = roadCode;
	}

	public String getServicePic() {
		return servicePic;
	}

	public void setServicePic(String servicePic) {
		this.servicePic = servicePic;
	}

	public String getServiceInfo() {
		return serviceInfo;
	}

	public void setServiceInfo(String serviceInfo) {
		this.serviceInfo = serviceInfo;
	}

	public String getMobileInfo() {
		return mobileInfo;
	}

	public void setMobileInfo(String mobileInfo){
		this.mobileInfo = mobileInfo;
	}

	public String getServiceStatus() {
		return ServiceStatus;
	}

	public void setServiceStatus(String serviceStatus) {
		ServiceStatus = serviceStatus;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
