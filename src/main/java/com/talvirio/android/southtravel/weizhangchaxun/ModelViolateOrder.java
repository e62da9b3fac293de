/*
 * Holds one order record and moves it between two wire formats. Gson fills it from JSON through
 * the two static parsers, and ksoap2 reads and writes it field by field through the
 * KvmSerializable methods. The two parsers differ only in the JSON key they read: each turns a
 * JSON array into a list and wraps a single JSON object in a one-element list. The ksoap2 side
 * uses one fixed index table, 0 to 21. getProperty, getPropertyInfo and setProperty all share it,
 * and getPropertyCount gives its size. The expand flag has no index in it, so ksoap2 never sends
 * or fills that flag.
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
 * 实体类，订单实体类
 */
public class ModelViolateOrder implements KvmSerializable {
	
	/**
	 * Integer, not int, so an order whose JSON has no id keeps null here; ksoap2 exposes it at
	 * index 5 as an INTEGER_CLASS property.
	 */
	private Integer id;
	/**
	 * 查询类型
	 */
	private String credentialCode;
	/**
	 * 查询内容
	 */
	private String credentialType;
	
	/**
	 * 创建时间
	 */
	private String createDate;
	/**
	 * 邮箱地址
	 */
	private String emilAddress;
	/**
	 * 获取回执邮件名称
	 */
	private String emilName;
	/**
	 * 是否获取邮件关联发票
	 */
	private String isEmil;
	/**
	 * 商户金额
	 */
	private Float merchantAmt;
	/**
	 * 商户描述
	 */
	private String merchantDesc;
	 /**
     *商户id
    */
	private String merchantId;
	 /**
     *商户名称
    */
	private String merchantName;
	/**
	 * 商户订单号
	 */
	private String merchantOrderId;
	/**
	 * 扩展信息
	 */
	private String msgExt;
	/**
	 * 支付金额
	 */
	private Float payMoney;
	/**
	 * 联系电话
	 */
	private String phoneNum;
	/**
	 * 交易状态
	 */
	private String status;
	/**
	 * 支付方式
	 */
	private String transType;
	/**
	 * 交易时间
	 */
	private String updateDate;
	/**
	 * 手机号码 
	 */
	private String userMobile;
	/**
	 * 订单其他状态
	 */
	private String userPrivilege;
	
	/**
	 * Kept as raw text; it sits last in the SOAP table, at index 21, after violateInfoList at 20.
	 */
	private String vipExpiresDate;
	
	/**
	 * Has no SOAP index, so getProperty and setProperty never read or write it; it starts false on
	 * each new object.
	 */
	private boolean isShow;//是否展开显示的标识
	
	/**
	 * Exposed at SOAP index 20 as VECTOR_CLASS; setProperty casts the incoming value straight to
	 * this list type without checking its elements.
	 */
	private List<ModelViolateInfo> violateInfoList; 
	
	/**
	 * Parses a response whose top-level object may carry the key violateOrderList. An array there
	 * becomes the whole list, and a single object is wrapped in a one-element list. A missing key,
	 * any other JSON type under it, or text that is not a JSON object all leave the empty
	 * ArrayList created below. A JSONException is only printed, not rethrown.
	 */
	public static List<ModelViolateOrder> paserViolate(String json) {
		List<ModelViolateOrder> violateList = new ArrayList<ModelViolateOrder>();
		try {
			JSONObject opiton = new JSONObject(json);
			if (opiton.has("violateOrderList")) {
				Object obj = opiton.get("violateOrderList");
				// Example: {"violateOrderList":[{...},{...}]} takes this branch and yields two
				// orders, while {"violateOrderList":{...}} takes the next branch and yields one.
				if (obj instanceof JSONArray) {
					violateList = (List<ModelViolateOrder>) UtilGson
							.getInstance()
							.convertJsonStringToList(
									obj.toString(),
									new TypeToken<List<ModelViolateOrder>>() {
									}.getType());
				} else if (obj instanceof JSONObject) {
					ModelViolateOrder violate = UtilGson.getInstance()
							.convertJsonStringToObject(obj.toString(),
									ModelViolateOrder.class);
					// A null result from the object converter adds nothing, so the caller gets an
					// empty list rather than a list holding null.
					if (violate != null) {
						violateList.add(violate);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return violateList;
	}

	/**
	 * Same steps as paserViolate but under the key violateOrder, so a response that uses
	 * violateOrderList yields an empty list here, and the reverse.
	 */
	public static List<ModelViolateOrder> paserViolate2(String json) {
		List<ModelViolateOrder> violateList = new ArrayList<ModelViolateOrder>();
		try {
			JSONObject opiton = new JSONObject(json);
			if (opiton.has("violateOrder")) {
				Object obj = opiton.get("violateOrder");
				if (obj instanceof JSONArray) {
					violateList = (List<ModelViolateOrder>) UtilGson
							.getInstance()
							.convertJsonStringToList(
									obj.toString(),
									new TypeToken<List<ModelViolateOrder>>() {
									}.getType());
				} else if (obj instanceof JSONObject) {
					ModelViolateOrder violate = UtilGson.getInstance()
							.convertJsonStringToObject(obj.toString(),
									ModelViolateOrder.class);
					if (violate != null) {
						violateList.add(violate);
					}
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return violateList;
	}

	/**
	 * @return the createDate
	 */
	public String getCreateDate() {
		return createDate;
	}

	/**
	 * @param createDate the createDate to set
	 */
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	/**
	 * @return the credentialCode
	 */
	public String getCredentialCode() {
		return credentialCode;
	}

	/**
	 * @param credentialCode the credentialCode to set
	 */
	public void setCredentialCode(String credentialCode) {
		this.credentialCode = credentialCode;
	}

	/**
	 * @return the credentialType
	 */
	public String getCredentialType() {
		return credentialType;
	}

	/**
	 * @param credentialType the credentialType to set
	 */
	public void setCredentialType(String credentialType) {
		this.credentialType = credentialType;
	}

	/**
	 * @return the emilAddress
	 */
	public String getEmilAddress() {
		return emilAddress;
	}

	/**
	 * @param emilAddress the emilAddress to set
	 */
	public void setEmilAddress(String emilAddress) {
		this.emilAddress = emilAddress;
	}

	/**
	 * @return the emilName
	 */
	public String getEmilName() {
		return emilName;
	}

	/**
	 * @param emilName the emilName to set
	 */
	public void setEmilName(String emilName) {
		this.emilName = emilName;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
	/**
	 * @return the isEmil
	 */
	public String getIsEmil() {
		return isEmil;
	}

	/**
	 * @param isEmil the isEmil to set
	 */
	public void setIsEmil(String isEmil) {
		this.isEmil = isEmil;
	}

	/**
	 * @return the merchantAmt
	 */
	public Float getMerchantAmt() {
		return merchantAmt;
	}

	/**
	 * @param merchantAmt the merchantAmt to set
	 */
	public void setMerchantAmt(Float merchantAmt) {
		this.merchantAmt = merchantAmt;
	}

	/**
	 * @return the merchantDesc
	 */
	public String getMerchantDesc() {
		return merchantDesc;
	}

	/**
	 * @param merchantDesc the merchantDesc to set
	 */
	public void setMerchantDesc(String merchantDesc) {
		this.merchantDesc = merchantDesc;
	}

	/**
	 * @return the merchantId
	 */
	public String getMerchantId() {
		return merchantId;
	}

	/**
	 * @param merchantId the merchantId to set
	 */
	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	/**
	 * @return the merchantName
	 */
	public String getMerchantName() {
		return merchantName;
	}

	/**
	 * @param merchantName the merchantName to set
	 */
	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	/**
	 * @return the merchantOrderId
	 */
	public String getMerchantOrderId() {
		return merchantOrderId;
	}

	/**
	 * @param merchantOrderId the merchantOrderId to set
	 */
	public void setMerchantOrderId(String merchantOrderId) {
		this.merchantOrderId = merchantOrderId;
	}

	/**
	 * @return the msgExt
	 */
	public String getMsgExt() {
		return msgExt;
	}

	/**
	 * @param msgExt the msgExt to set
	 */
	public void setMsgExt(String msgExt) {
		this.msgExt = msgExt;
	}

	/**
	 * @return the payMoney
	 */
	public Float getPayMoney() {
		return payMoney;
	}

	/**
	 * @param payMoney the payMoney to set
	 */
	public void setPayMoney(Float payMoney) {
		this.payMoney = payMoney;
	}

	/**
	 * @return the phoneNum
	 */
	public String getPhoneNum() {
		return phoneNum;
	}

	/**
	 * @param phoneNum the phoneNum to set
	 */
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return the transType
	 */
	public String getTransType() {
		return transType;
	}

	/**
	 * @param transType the transType to set
	 */
	public void setTransType(String transType) {
		this.transType = transType;
	}

	/**
	 * @return the updateDate
	 */
	public String getUpdateDate() {
		return updateDate;
	}

	/**
	 * @param updateDate the updateDate to set
	 */
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	/**
	 * @return the userMobile
	 */
	public String getUserMobile() {
		return userMobile;
	}

	/**
	 * @param userMobile the userMobile to set
	 */
	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	/**
	 * @return the userPrivilege
	 */
	public String getUserPrivilege() {
		return userPrivilege;
	}

	/**
	 * @param userPrivilege the userPrivilege to set
	 */
	public void setUserPrivilege(String userPrivilege) {
		this.userPrivilege = userPrivilege;
	}
	
	public String getVipExpiresDate() {
		return vipExpiresDate;
	}

	public void setVipExpiresDate(String vipExpiresDate) {
		this.vipExpiresDate = vipExpiresDate;
	}

	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
	
	/**
	 * @return the violateInfoList
	 */
	public List<ModelViolateInfo> getViolateInfoList() {
		return violateInfoList;
	}

	/**
	 * @param violateInfoList the violateInfoList to set
	 */
	public void setViolateInfoList(List<ModelViolateInfo> violateInfoList) {
		this.violateInfoList = violateInfoList;
	}

	/*
	 * (non-Javadoc)
	 * @see org.ksoap2.serialization.KvmSerializable#getProperty(int)
	 */
	@Override
	public Object getProperty(int index) {
		// Indexes must match getPropertyInfo and setProperty: 0 is createDate, 5 is id, 20 is
		// violateInfoList, 21 is vipExpiresDate. This is not the field declaration order.
		switch (index) {
		case 0:
			return createDate;
		case 1:
			return credentialCode;
		case 2:
			return credentialType;
		case 3:
			return emilAddress;
		case 4:
			return emilName;
		case 5:
			return id;
		case 6:
			return isEmil;
		case 7:
			return merchantAmt;
		case 8:
			return merchantDesc;
		case 9:
			return merchantId;
		case 10:
			return merchantName;
		case 11:
			return merchantOrderId;
		case 12:
			return msgExt;
		case 13:
			return payMoney;
		case 14:
			return phoneNum;
		case 15:
			return status;
		case 16:
			return transType;
		case 17:
			return updateDate;
		case 18:
			return userMobile;
		case 19:
			return userPrivilege;
		case 20:
			return violateInfoList;
		case 21:
			return vipExpiresDate;
		}
		// Any index outside 0 to 21 falls through to null.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see org.ksoap2.serialization.KvmSerializable#getPropertyCount()
	 */
	@Override
	public int getPropertyCount() {
		// Equals the number of cases shared by the three index methods, with isShow left out.
		// Adding a field means raising this and adding the same index to all three switches.
		return 22;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.ksoap2.serialization.KvmSerializable#getPropertyInfo(int,
	 * java.util.Hashtable, org.ksoap2.serialization.PropertyInfo)
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		// Only fills name and type; the Hashtable argument is not used, and an index outside 0 to
		// 21 leaves info unchanged.
		switch (index) {
		case 0:
			info.name = "createDate";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		case 1:
			info.name = "credentialCode";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		case 2:
			info.name = "credentialType";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		case 3:
			info.name = "emilAddress";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		case 4:
			info.name = "emilName";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		case 5:
			info.name = "id";
			info.type = PropertyInfo.INTEGER_CLASS;
			break;
		case 6:
			info.name = "isEmil";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		// merchantAmt is a Float field but is announced as a string type; setProperty handles that
		// by parsing the text form back into a Float.
		case 7:
			info.name = "merchantAmt";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		case 8:
			info.name = "merchantDesc";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		case 9:
			info.name = "merchantId";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		case 10:
			info.name = "merchantName";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		case 11:
			info.name = "merchantOrderId";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		case 12:
			info.name = "msgExt";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		// payMoney, like merchantAmt, is announced as a string type and parsed back to Float in
		// setProperty.
		case 13:
			info.name = "payMoney";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		case 14:
			info.name = "phoneNum";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		case 15:
			info.name = "status";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		case 16:
			info.name = "transType";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		case 17:
			info.name = "updateDate";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		case 18:
			info.name = "userMobile";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		case 19:
			info.name = "userPrivilege";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		// The only entry that is not a scalar type; it pairs with the list cast in setProperty
		// case 20.
		case 20:
			info.name = "violateInfoList";
			info.type = PropertyInfo.VECTOR_CLASS;
			break;
		case 21:
			info.name = "vipExpiresDate";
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
		// Each case calls toString on value or casts it, so value must be non-null; an unknown
		// index changes nothing.
		switch (index) {
		case 0:
			createDate = value.toString();
			break;
		case 1:
			credentialCode = value.toString();
			break;
		case 2:
			credentialType = value.toString();
			break;
		case 3:
			emilAddress = value.toString();
			break;
		case 4:
			emilName = value.toString();
			break;
		case 5:
			// value must already be an Integer object; a String such as "7" throws
			// ClassCastException here, unlike the parsed Float cases.
			id = (Integer)value;
			break;
		case 6:
			isEmil = value.toString();
			break;
		case 7:
			// Parses the text form: "30" gives 30.0f and "12.5" gives 12.5f; non-numeric text
			// throws NumberFormatException.
			merchantAmt = Float.parseFloat(value.toString());
			break;
		case 8:
			merchantDesc = value.toString();
			break;
		case 9:
			merchantId = value.toString();
			break;
		case 10:
			merchantName = value.toString();
			break;
		case 11:
			merchantOrderId = value.toString();
			break;
		case 12:
			msgExt = value.toString();
			break;
		case 13:
			payMoney = Float.parseFloat(value.toString());
			break;
		case 14:
			phoneNum = value.toString();
			break;
		case 15:
			status = value.toString();
			break;
		case 16:
			transType = value.toString();
			break;
		case 17:
			updateDate = value.toString();
			break;
		case 18:
			userMobile = value.toString();
			break;
		case 19:
			userPrivilege = value.toString();
			break;
		case 20:
			// Unchecked cast: only the raw List type is checked at runtime, so an element of
			// another type fails later, when code reads it as ModelViolateInfo.
			violateInfoList =  (List<ModelViolateInfo>)value;
			break;
		case 21:
			vipExpiresDate = value.toString();
			break;
		}
	}

}
