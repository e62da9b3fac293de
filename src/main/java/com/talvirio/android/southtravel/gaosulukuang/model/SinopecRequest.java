/*
 * Carries the parameters of a station search, such as station type, keywords, service and product
 * ids, coordinates, search distance and paging, and exposes them to ksoap2 as an indexed property
 * list. When writing a request, ksoap2 asks getPropertyCount and then calls getPropertyInfo and
 * getProperty for each index from 0 to 8. setProperty is the reverse path and fills the fields
 * from values read in. The three switches and the count must keep the same index-to-field order,
 * or names and values get paired wrongly.
 */
package com.talvirio.android.southtravel.gaosulukuang.model;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class SinopecRequest implements KvmSerializable {
	private static final long serialVersionUID = -2315613447006303970L;
	/**
	 * 油站类型
	 */
	public Integer oilStationType;
	/**
	 * 查询关键字
	 */
	public String keyWords;
	/**
	 * 服务ID
	 */
	public String serviceIds;
	/**
	 * 油品ID
	 */
	public String oilIds;
	/**
	 * 经度
	 */
	public String lng;
	/**
	 * 纬度
	 */
	public String lat;
	/**
	 * 距离
	 */
	public Integer dist;
	/**
	 * 分页页码
	 */
	public Integer pageIndex;
	/**
	 * 分页大小
	 */
	public Integer pageSize;

	public Integer getOilStationType() {
		return oilStationType;
	}

	public void setOilStationType(Integer oilStationType) {
		this.oilStationType = oilStationType;
	}

	public String getKeyWords() {
		return keyWords;
	}

	public void setKeyWords(String keyWords) {
		this.keyWords = keyWords;
	}

	public String getServiceIds() {
		return serviceIds;
	}

	public void setServiceIds(String serviceIds) {
		this.serviceIds = serviceIds;
	}

	public String getOilIds() {
		return oilIds;
	}

	public void setOilIds(String oilIds) {
		this.oilIds = oilIds;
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

	public Integer getDist() {
		return dist;
	}

	public void setDist(Integer dist) {
		this.dist = dist;
	}

	public Integer getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(Integer pageIndex) {
		this.pageIndex = pageIndex;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * Indices run from 0 for oilStationType to 8 for pageSize, in field declaration order; any
	 * other index falls to default and yields null.
	 */
	@Override
	public Object getProperty(int index) {
		Object object = null;
		switch (index) {
		case 0:
			object = oilStationType;
			break;
		case 1:
			object = keyWords;
			break;
		case 2:
			object = serviceIds;
			break;
		case 3:
			object = oilIds;
			break;
		case 4:
			object = lng;
			break;
		case 5:
			object = lat;
			break;
		case 6:
			object = dist;
			break;
		case 7:
			object = pageIndex;
			break;
		case 8:
			object = pageSize;
			break;
		default:
			break;
		}
		return object;
	}

	/**
	 * Matches the nine cases in each switch, so adding a field means a new case in all three
	 * switches and raising this count.
	 */
	@Override
	public int getPropertyCount() {
		return 9;
	}

	/**
	 * Every property is declared STRING_CLASS, Integer fields included, so numbers go out in text
	 * form; an index outside 0 to 8 leaves info untouched.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case 0:
			info.name = "oilStationType";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		case 1:
			info.name = "keyWords";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		case 2:
			info.name = "serviceIds";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		case 3:
			info.name = "oilIds";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		case 4:
			info.name = "lng";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		case 5:
			info.name = "lat";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		case 6:
			info.name = "dist";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		case 7:
			info.name = "pageIndex";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		case 8:
			info.name = "pageSize";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		default:
			break;
		}
	}

	/**
	 * String fields take obj.toString() as is, while the Integer fields at 0, 6, 7 and 8 parse it.
	 * So "15" becomes 15, text like "15.5" throws NumberFormatException, and a null obj throws
	 * NullPointerException at any index from 0 to 8.
	 */
	@Override
	public void setProperty(int index, Object obj) {
		switch (index) {
		case 0:
			oilStationType = Integer.parseInt(obj.toString());
			break;
		case 1:
			keyWords = obj.toString();
			break;
		case 2:
			serviceIds = obj.toString();
			break;
		case 3:
			oilIds = obj.toString();
			break;
		case 4:
			lng = obj.toString();
			break;
		case 5:
			lat = obj.toString();
			break;
		case 6:
			dist=Integer.parseInt(obj.toString());
			break;
		case 7:
			pageIndex =Integer.parseInt(obj.toString());
			break;
		case 8:
			pageSize= Integer.parseInt(obj.toString());
			break;
		default:
			break;
		}
	}

}
