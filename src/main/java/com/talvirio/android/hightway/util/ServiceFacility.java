/*
 * Holds the record of one service area as plain String properties, each null until its setter is
 * called. No setter checks or converts its value, so formats such as the comma-separated
 * base-station list in mobileInfo are kept exactly as given.
 */
package com.talvirio.android.hightway.util;

public class ServiceFacility {

private String serviceAreaID=null; //服务区编号
private String roadArea=null; //所属路段
private String roadName=null; //所属路线
private String roadCode=null; //所属路线代码
private String servicePic=null; //服务区图片
private String serviceInfo=null; //服务区简介
private String mobileInfo=null; //服务区移动基站信息，多个基站以逗号分隔
private String ServiceStatus=null; //服务区状态
private String addTime=null; //添加时间
private String id=null;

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
public void setMobileInfo(String mobileInfo) {
	this.mobileInfo = mobileInfo;
}
public String getServiceStatus() {
	return ServiceStatus;
}
public void setServiceStatus(String serviceStatus) {
	// The field name starts with a capital letter, so it differs from the parameter only by case
	// and needs no this qualifier.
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
