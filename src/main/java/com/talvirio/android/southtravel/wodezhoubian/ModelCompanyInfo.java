/*
 * Holds one nearby merchant as a serializable bean. It keeps identifiers, name, address, phone,
 * description, image names, a tag, place names, coordinates and several integer flags. Each field
 * is reached only through its plain accessors, which do no checks.
 */
package com.talvirio.android.southtravel.wodezhoubian;

import java.io.Serializable;

/**
 * 周边公司（商户）信息
 */
public class ModelCompanyInfo implements Serializable {

	/**
	 * Fixing serialVersionUID at 1 lets serialized instances still load after compatible changes
	 * to the class.
	 */
	private static final long serialVersionUID = 1L;

	private String ID;
	private String comid;
	private String name;
	private String address;
	private String telephone;
	private String content;
	private String image;
	private String guidepic;
	private String tag;
	private String country;
	private String province;
	private String city;
	/**
	 * Latitude and longitude are stored as text, so any numeric use has to parse them first.
	 */
	private String lat;
	private String lng;
	/**
	 * dateline, isoffset, level and recommand are primitive ints, so a value never set reads 0.
	 */
	private int dateline;
	private int isoffset;
	private int level;
	private int recommand;

	public void setID(String ID) {
		this.ID = ID;
	}

	public void setComid(String comid) {
		this.comid = comid;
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

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setGuidepic(String guidepic) {
		this.guidepic = guidepic;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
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

	public void setDateline(int dateline) {
		this.dateline = dateline;
	}

	public void setIsoffset(int isoffset) {
		this.isoffset = isoffset;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setRecommand(int recommand) {
		this.recommand = recommand;
	}
}
