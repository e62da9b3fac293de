/*
 * Holds one record with vehicle, owner, location and amount fields and moves it between JSON and
 * SOAP. Gson fills it through paserViolateInfo, which turns either an array or a single object
 * under violateInfoList into a list. ksoap2 reads and writes it through the KvmSerializable
 * methods, which share one index table, 0 to 20, sized by getPropertyCount. isShow is outside that
 * table. The SOAP path handles the numeric fields in two ways: actionId and carType must arrive as
 * Integer objects, while orderId is parsed from its text.
 */
package com.talvirio.android.southtravel.weizhangchaxun;

import com.google.gson.reflect.TypeToken;
import com.talvirio.android.hightway.util.UtilGson;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * 实体类 违法信息
 */
public class ViolateInfo implements KvmSerializable {
	
	/**
	 * 处理代码
	 */
	private String actionCode;
	
	/**
	 * actionId
	 */
	private Integer actionId;
	
	/**
	 * 罚款金额
	 */
	private String actionMoney;
	/**
	 * 车牌号码
	 */
	private String carNumber;
	/**
	 * 车主姓名名称
	 */
	private String carOwner;
	/**
	 * 车辆类型
	 */
	private Integer carType;
	
	/**
	 * 证件类型
	 */
	private String cerCode;
	/**
	 * 证件号码
	 */
	private String cerNumber;
	
	/**
	 * 违法处理地址
	 */
	private String dealAddress;
	/**
	 * 处罚状态
	 */
	private String dealStatus;
	/**
	 * 发动机号
	 */
	private String engineNum;
	/**
	 * 发生地点
	 */
	private String happenLocation;
	/**
	 * 发生时间
	 */
	private String happenTime;
	
	/**
	 * orderId
	 */
	private Integer orderId;
	/**
	 * 联系电话
	 */
	private String phone;
	/**
	 * 法律文书
	 */
	private String proOfId;
	/**
	 * 车牌后缀
	 */
	private String suffixNum;
	
	/**
	 * 违法id
	 */
	private String violateId;
	
	/**
	 * Has no SOAP index, so ksoap2 never sends or fills it; it starts false on each new object.
	 */
	private boolean isShow;//是否展开显示的标识
	
	/**
	 * Plain text at SOAP index 18, right after violateId at 17.
	 */
	private String areaCode;//区域编码
	
	/**
	 * marking and forfeit are plain text at SOAP indexes 19 and 20, the last two slots in the
	 * table.
	 */
	private String marking;
	
	private String forfeit;
	
	/**
	 * Looks for the key violateInfoList: an array becomes the whole list, and a single object
	 * becomes a one-element list. A missing key, another JSON type, or text that is not a JSON
	 * object yields the empty ArrayList created below. A JSONException is printed and not
	 * rethrown.
	 */
	public static List<ViolateInfo> paserViolateInfo(String json) {
		List<ViolateInfo> violateInfoList = new ArrayList<ViolateInfo>();
		try {
			JSONObject opiton = new JSONObject(json);
			if (opiton.has("violateInfoList")) {
				Object obj = opiton.get("violateInfoList");
				// Example: {"violateInfoList":{...}} skips this branch and yields a list of one,
				// while {"violateInfoList":"none"} matches neither branch and returns empty.
				if (obj instanceof JSONArray) {
					violateInfoList = (List<ViolateInfo>) UtilGson.getInstance()
							.convertJsonStringToList(obj.toString(),
									new TypeToken<List<ViolateInfo>>() {
									}.getType());
				} else if (obj instanceof JSONObject) {
					ViolateInfo violateInfo = UtilGson.getInstance()
							.convertJsonStringToObject(obj.toString(),
									ViolateInfo.class);
					// A null conversion result is skipped, so the list never holds null from this
					// path.
					if (violateInfo != null) {
						violateInfoList.add(violateInfo);
					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return violateInfoList;
	}

	/**
	 * @return the actionCode
	 */
	public String getActionCode() {
		return actionCode;
	}

	/**
	 * @param actionCode the actionCode to set
	 */
	public void setActionCode(String actionCode) {
		this.actionCode = actionCode;
	}

	/**
	 * @return the actionId
	 */
	public Integer getActionId() {
		return actionId;
	}

	/**
	 * @param actionId the actionId to set
	 */
	public void setActionId(Integer actionId) {
		this.actionId = actionId;
	}

	/**
	 * @return the actionMoney
	 */
	public String getActionMoney() {
		return actionMoney;
	}

	/**
	 * @param actionMoney the actionMoney to set
	 */
	public void setActionMoney(String actionMoney) {
		this.actionMoney = actionMoney;
	}

	/**
	 * @return the carNumber
	 */
	public String getCarNumber() {
		return carNumber;
	}

	/**
	 * @param carNumber the carNumber to set
	 */
	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	/**
	 * @return the carOwner
	 */
	public String getCarOwner() {
		return carOwner;
	}

	/**
	 * @param carOwner the carOwner to set
	 */
	public void setCarOwner(String carOwner) {
		this.carOwner = carOwner;
	}

	/**
	 * @return the carType
	 */
	public Integer getCarType() {
		return carType;
	}

	/**
	 * @param carType the carType to set
	 */
	public void setCarType(Integer carType) {
		this.carType = carType;
	}

	/**
	 * @return the cerCode
	 */
	public String getCerCode() {
		return cerCode;
	}

	/**
	 * @param cerCode the cerCode to set
	 */
	public void setCerCode(String cerCode) {
		this.cerCode = cerCode;
	}

	/**
	 * @return the cerNumber
	 */
	public String getCerNumber() {
		return cerNumber;
	}

	/**
	 * @param cerNumber the cerNumber to set
	 */
	public void setCerNumber(String cerNumber) {
		this.cerNumber = cerNumber;
	}

	/**
	 * @return the dealAddress
	 */
	public String getDealAddress() {
		return dealAddress;
	}

	/**
	 * @param dealAddress the dealAddress to set
	 */
	public void setDealAddress(String dealAddress) {
		this.dealAddress = dealAddress;
	}

	/**
	 * @return the dealStatus
	 */
	public String getDealStatus() {
		return dealStatus;
	}

	/**
	 * @param dealStatus the dealStatus to set
	 */
	public void setDealStatus(String dealStatus) {
		this.dealStatus = dealStatus;
	}

	/**
	 * @return the engineNum
	 */
	public String getEngineNum() {
		return engineNum;
	}

	/**
	 * @param engineNum the engineNum to set
	 */
	public void setEngineNum(String engineNum) {
		this.engineNum = engineNum;
	}

	/**
	 * @return the happenLocation
	 */
	public String getHappenLocation() {
		return happenLocation;
	}

	/**
	 * @param happenLocation the happenLocation to set
	 */
	public void setHappenLocation(String happenLocation) {
		this.happenLocation = happenLocation;
	}

	/**
	 * @return the happenTime
	 */
	public String getHappenTime() {
		return happenTime;
	}

	/**
	 * @param happenTime the happenTime to set
	 */
	public void setHappenTime(String happenTime) {
		this.happenTime = happenTime;
	}

	/**
	 * @return the orderId
	 */
	public Integer getOrderId() {
		return orderId;
	}

	/**
	 * @param orderId the orderId to set
	 */
	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}

	/**
	 * @return the phone
	 */
	public String getPhone() {
		return phone;
	}

	/**
	 * @param phone the phone to set
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * @return the proOfId
	 */
	public String getProOfId() {
		return proOfId;
	}

	/**
	 * @param proOfId the proOfId to set
	 */
	public void setProOfId(String proOfId) {
		this.proOfId = proOfId;
	}

	/**
	 * @return the suffixNum
	 */
	public String getSuffixNum() {
		return suffixNum;
	}

	/**
	 * @param suffixNum the suffixNum to set
	 */
	public void setSuffixNum(String suffixNum) {
		this.suffixNum = suffixNum;
	}

	/**
	 * @return the violateId
	 */
	public String getViolateId() {
		return violateId;
	}

	/**
	 * @param violateId the violateId to set
	 */
	public void setViolateId(String violateId) {
		this.violateId = violateId;
	}
	
	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getMarking() {
		return marking;
	}

	public void setMarking(String marking) {
		this.marking = marking;
	}

	public String getForfeit() {
		return forfeit;
	}

	public void setForfeit(String forfeit) {
		this.forfeit = forfeit;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.ksoap2.serialization.KvmSerializable#getProperty(int)
	 */
	@Override
	public Object getProperty(int index) {
		// Same index order as getPropertyInfo and setProperty. It follows the field declaration
		// order with isShow skipped, so areaCode, marking and forfeit take 18 to 20.
		switch (index) {
		case 0:
			return actionCode;
		case 1:
			return actionId;
		case 2:
			return actionMoney;
		case 3:
			return carNumber;
		case 4:
			return carOwner;
		case 5:
			return carType;
		case 6:
			return cerCode;
		case 7:
			return cerNumber;
		case 8:
			return dealAddress;
		case 9:
			return dealStatus;
		case 10:
			return engineNum;
		case 11:
			return happenLocation;
		case 12:
			return happenTime;
		case 13:
			return orderId;
		case 14:
			return phone;
		case 15:
			return proOfId;
		case 16:
			return suffixNum;
		case 17:
			return violateId;
		case 18:
			return areaCode;
		case 19:
			return marking;
		case 20:
			return forfeit;
		}
		// Indexes outside 0 to 20 return null.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.ksoap2.serialization.KvmSerializable#getPropertyCount()
	 */
	@Override
	public int getPropertyCount() {
		// Counts the 21 cases in each switch, with isShow excluded; a new field needs this raised
		// and a matching case in all three switches.
		return 21;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.ksoap2.serialization.KvmSerializable#getPropertyInfo(int,
	 * java.util.Hashtable, org.ksoap2.serialization.PropertyInfo)
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		// Only name and type are set; the Hashtable is unused, and unknown indexes leave info
		// untouched. Three entries are INTEGER_CLASS: actionId, carType and orderId.
		switch (index) {
		case 0:
			info.name = "actionCode";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		case 1:
			info.name = "actionId";
			info.type = PropertyInfo.INTEGER_CLASS;
			break;
		case 2:
			info.name = "actionMoney";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		case 3:
			info.name = "carNumber";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		case 4:
			info.name = "carOwner";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		case 5:
			info.name = "carType";
			info.type = PropertyInfo.INTEGER_CLASS;
			break;
		case 6:
			info.name = "cerCode";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		case 7:
			info.name = "cerNumber";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		case 8:
			info.name = "dealAddress";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		case 9:
			info.name = "dealStatus";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		case 10:
			info.name = "engineNum";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		case 11:
			info.name = "happenLocation";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		case 12:
			info.name = "happenTime";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		case 13:
			info.name = "orderId";
			info.type = PropertyInfo.INTEGER_CLASS;
			break;
		case 14:
			info.name = "phone";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		case 15:
			info.name = "proOfId";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		case 16:
			info.name = "suffixNum";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		case 17:
			info.name = "violateId";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		case 18:
			info.name = "areaCode";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		case 19:
			info.name = "marking";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		case 20:
			info.name = "forfeit";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.ksoap2.serialization.KvmSerializable#setProperty(int,
	 * java.lang.Object)
	 */
	@Override
	public void setProperty(int index, Object value) {
		// value must be non-null, since each case calls toString on it or casts it; unknown
		// indexes change nothing.
		switch (index) {
		case 0:
			actionCode = value.toString();
			break;
		case 1:
			// actionId, like carType at index 5, must already be an Integer object; a String value
			// throws ClassCastException.
			actionId = (Integer) value;
			break;
		case 2:
			// Amounts stay as text in this class, so no number parsing happens for actionMoney or
			// forfeit.
			actionMoney = value.toString();
			break;
		case 3:
			carNumber = value.toString();
			break;
		case 4:
			carOwner = value.toString();
			break;
		case 5:
			carType = (Integer) value;
			break;
		case 6:
			cerCode = value.toString();
			break;
		case 7:
			cerNumber = value.toString();
			break;
		case 8:
			dealAddress = value.toString();
			break;
		case 9:
			dealStatus = value.toString();
			break;
		case 10:
			engineNum = value.toString();
			break;
		case 11:
			happenLocation = value.toString();
			break;
		case 12:
			happenTime = value.toString();
			break;
		case 13:
			// Unlike actionId and carType, orderId goes through its text form, so both the Integer
			// 42 and the string "42" give 42. Non-numeric text throws NumberFormatException.
			orderId = Integer.parseInt(value.toString());
			break;
		case 14:
			phone = value.toString();
			break;
		case 15:
			proOfId = value.toString();
			break;
		case 16:
			suffixNum = value.toString();
			break;
		case 17:
			violateId = value.toString();
			break;
		case 18:
			areaCode = value.toString();
			break;
		case 19:
			marking = value.toString();
			break;
		case 20:
			forfeit = value.toString();
			break;
		}
	}

}
