/*
 * Holds one gas station record: its identity, owning company and area, contact details, opening
 * hours, services, fuels and prices, a picture URL and coordinates. Every field except id is a
 * String. The class is Serializable, so a whole record can be put into an Intent or Bundle.
 */
package com.talvirio.android.southtravel.gaosulukuang.model;

import java.io.Serializable;

/**
 * 中石化加油站
 */
public class SinopecInfo implements Serializable {

	/**
	 * A fixed value keeps serialized records readable after class edits that leave the fields
	 * compatible, where a computed one would change with any edit.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * id is a primitive int, so an unset id reads as 0, while unset String fields read as null.
	 */
	private int id; // 编号
	private String companyName; // 公司名称
	private String areaName; // 所属地区
	private String oilStationName; // 加油站名称
	private String marDepartment; // 市场部
	private String supplier; // 供货商
	private String address; // 加油站地址
	private String phone; // 联系电话
	private String operateTime; // 营业时间
	/**
	 * Service and fuel items each sit in one string rather than a list, so any split into separate
	 * items happens in the code that reads them.
	 */
	private String serviceIds; // 服务项目-编号
	private String serviceNames; // 服务项目名称
	private String oilIds; // 所售油品-编号
	private String oilNames; // 所售油品名称
	private String oilPrices; // 所售油品价格
	private String remark; // 备注
	private String picUrl; // 图片
	/**
	 * Coordinates are kept as text as given and must be parsed to numbers before use on a map.
	 */
	private String lat;
	private String lng;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getOilStationName() {
		return oilStationName;
	}

	public void setOilStationName(String oilStationName) {
		this.oilStationName = oilStationName;
	}

	public void setMarDepartment(String marDepartment) {
		this.marDepartment = marDepartment;
	}

	public void setSupplier(String supplier) {
		this.supplier = supplier;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getOperateTime() {
		return operateTime;
	}

	public void setOperateTime(String operateTime) {
		this.operateTime = operateTime;
	}

	public String getServiceIds() {
		return serviceIds;
	}

	public void setServiceIds(String serviceIds) {
		this.serviceIds = serviceIds;
	}

	public String getServiceNames() {
		return serviceNames;
	}

	public void setServiceNames(String serviceNames) {
		this.serviceNames = serviceNames;
	}

	public String getOilIds() {
		return oilIds;
	}

	public void setOilIds(String oilIds) {
		this.oilIds = oilIds;
	}

	public String getOilNames() {
		return oilNames;
	}

	public void setOilNames(String oilNames) {
		this.oilNames = oilNames;
	}

	public String getOilPrices() {
		return oilPrices;
	}

	public void setOilPrices(String oilPrices) {
		this.oilPrices = oilPrices;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}
}
