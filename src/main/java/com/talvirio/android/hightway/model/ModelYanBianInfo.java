/*
 * Holds one merchant record as plain strings, including its coordinates, so code that needs
 * numbers must parse lat and lng and handle text that is not a number. merchantType and
 * merchantTypeName can be set but have no getters, so code outside the class cannot read them
 * back. stationCode links the merchant to a station, and pic holds its picture value as text.
 */
package com.talvirio.android.hightway.model;

/**
 * 沿边商户信息
 */
public class ModelYanBianInfo {

	private String area;
	private String city;
	private String description;
	/**
	 * Kept as text, unlike ModelLocationInfo, which uses doubles.
	 */
	private String lat;
	private String lng;
	private String merchantAddress;
	private String merchantName;
	private String merchantTelephone;
	private String merchantType;
	private String merchantTypeName;
	private String pic;
	private String stationCode;

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public String getMerchantAddress() {
		return merchantAddress;
	}

	public void setMerchantAddress(String merchantAddress) {
		this.merchantAddress = merchantAddress;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getMerchantTelephone() {
		return merchantTelephone;
	}

	public void setMerchantTelephone(String merchantTelephone) {
		this.merchantTelephone = merchantTelephone;
	}

	/**
	 * Setter only; no getter reads this field back.
	 */
	public void setMerchantType(String merchantType) {
		this.merchantType = merchantType;
	}

	public void setMerchantTypeName(String merchantTypeName) {
		this.merchantTypeName = merchantTypeName;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getStationCode() {
		return stationCode;
	}

	public void setStationCode(String stationCode) {
		this.stationCode = stationCode;
	}
}
