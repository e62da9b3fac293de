/*
 * Carries one violation record that moves both as JSON and as a SOAP object. paserViolateInfo
 * turns a JSON reply into a list of these beans through UtilGson, while getProperty,
 * getPropertyInfo and setProperty let ksoap2 read and write 21 fields by index 0 to 20. Those
 * three switches and getPropertyCount must stay in step: index 13, for example, means orderId in
 * every one of them. isShow sits outside that index and travels only through its getter and
 * setter.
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

public class ModelViolateInfo implements KvmSerializable {
    private String actionCode;
    private Integer actionId;
    private String actionMoney;
    private String carNumber;
    private String carOwner;
    private Integer carType;
    private String cerCode;
    private String cerNumber;
    private String dealAddress;
    private String dealStatus;
    private String engineNum;
    private String happenLocation;
    private String happenTime;
    private Integer orderId;
    private String phone;
    private String proOfId;
    private String suffixNum;
    private String violateId;

    /**
     * These three are indices 18, 19 and 20 in the SOAP switches, after indices 0 to 17, which
     * follow the declaration order of the fields above.
     */
    private String areaCode;
    private String marking;
    private String forfeit;
    /**
     * Has no property index, so a SOAP round trip neither sends nor fills it, and it stays false
     * on objects built only through setProperty.
     */
    private boolean isShow;
    /**
     * 解析json 字符串为 List<ModelViolateInfo>，violateInfoList 可能是JSONArray，也可能是单个JSONObject。
     */
    public static List<ModelViolateInfo> paserViolateInfo(
            String queryString) {
        // Stays the empty result whenever the key is missing, the JSON is malformed, or the key
        // holds something other than an array or object, such as a string or JSON null.
        List<ModelViolateInfo> paserViolateInfoList = new ArrayList<ModelViolateInfo>();
        try {
            // Malformed input throws JSONException here, which the catch below turns into an empty
            // list.
            JSONObject jo = new JSONObject(queryString);
            // Checking has first avoids the JSONException that get would throw for a missing key,
            // so an absent key returns the empty list without reaching the catch.
            if (!jo.has("violateInfoList")) {
                return paserViolateInfoList;
            }
            // get returns whatever the key holds, so the type checks below pick the branch at run
            // time.
            Object oDate = jo.get("violateInfoList");
            if (oDate instanceof JSONArray) {
                // An array goes to Gson in one call; the anonymous TypeToken keeps the element
                // type so Gson builds ModelViolateInfo items, and the list Gson returns replaces
                // the empty one. For example, two objects in the array give a list of two.
                paserViolateInfoList = (List<ModelViolateInfo>) UtilGson
                        .getInstance()
                        .convertJsonStringToList(
                                oDate.toString(),
                                new TypeToken<List<ModelViolateInfo>>() {
                                }.getType());
            } else if (oDate instanceof JSONObject) {
                // A lone object is converted by itself and then wrapped, so
                // {"violateInfoList":{...}} gives a list of size one.
                ModelViolateInfo bean = UtilGson.getInstance()
                        .convertJsonStringToObject(oDate.toString(),
                                ModelViolateInfo.class);
                // Skipping null keeps the list free of null entries on this path.
                if (bean != null) {
                    paserViolateInfoList.add(bean);
                }
            }
        } catch (JSONException e) {
            // The error is only printed; callers get the empty list and cannot tell a parse
            // failure from a reply with no records.
            e.printStackTrace();
        }
        // On the array path this is the list built by UtilGson, not the one created at the start.
        return paserViolateInfoList;
    }

    public String getActionCode() {
        return actionCode;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    public Integer getActionId() {
        return actionId;
    }

    public void setActionId(Integer actionId) {
        this.actionId = actionId;
    }

    public String getActionMoney() {
        return actionMoney;
    }

    public void setActionMoney(String actionMoney) {
        this.actionMoney = actionMoney;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getCarOwner() {
        return carOwner;
    }

    public void setCarOwner(String carOwner) {
        this.carOwner = carOwner;
    }

    public Integer getCarType() {
        return carType;
    }

    public void setCarType(Integer carType) {
        this.carType = carType;
    }

    public String getCerCode() {
        return cerCode;
    }

    public void setCerCode(String cerCode) {
        this.cerCode = cerCode;
    }

    public String getCerNumber() {
        return cerNumber;
    }

    public void setCerNumber(String cerNumber) {
        this.cerNumber = cerNumber;
    }

    public String getDealAddress() {
        return dealAddress;
    }

    public void setDealAddress(String dealAddress) {
        this.dealAddress = dealAddress;
    }

    public String getDealStatus() {
        return dealStatus;
    }

    public void setDealStatus(String dealStatus) {
        this.dealStatus = dealStatus;
    }

    public String getEngineNum() {
        return engineNum;
    }

    public void setEngineNum(String engineNum) {
        this.engineNum = engineNum;
    }

    public String getHappenLocation() {
        return happenLocation;
    }

    public void setHappenLocation(String happenLocation) {
        this.happenLocation = happenLocation;
    }

    public String getHappenTime() {
        return happenTime;
    }

    public void setHappenTime(String happenTime) {
        this.happenTime = happenTime;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProOfId() {
        return proOfId;
    }

    public void setProOfId(String proOfId) {
        this.proOfId = proOfId;
    }

    public String getSuffixNum() {
        return suffixNum;
    }

    public void setSuffixNum(String suffixNum) {
        this.suffixNum = suffixNum;
    }

    public String getViolateId() {
        return violateId;
    }

    public void setViolateId(String violateId) {
        this.violateId = violateId;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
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

    /**
     * Maps an index to its field in the same order as getPropertyInfo; any index outside 0 to 20
     * falls to default and yields null.
     */
    @Override
    public Object getProperty(int arg0) {
        Object obj = null;
        // Returns field values as stored, so Integer fields arrive boxed and an unset field
        // arrives as null.
        switch (arg0) {
            case 0:
                obj = this.actionCode;
                break;
            case 1:
                obj = this.actionId;
                break;
            case 2:
                obj = this.actionMoney;
                break;
            case 3:
                obj = this.carNumber;
                break;
            case 4:
                obj = this.carOwner;
                break;
            case 5:
                obj = this.carType;
                break;
            case 6:
                obj = this.cerCode;
                break;
            case 7:
                obj = this.cerNumber;
                break;
            case 8:
                obj = this.dealAddress;
                break;
            case 9:
                obj = this.dealStatus;
                break;
            case 10:
                obj = this.engineNum;
                break;
            case 11:
                obj = this.happenLocation;
                break;
            case 12:
                obj = this.happenTime;
                break;
            case 13:
                obj = this.orderId;
                break;
            case 14:
                obj = this.phone;
                break;
            case 15:
                obj = this.proOfId;
                break;
            case 16:
                obj = this.suffixNum;
                break;
            case 17:
                obj = this.violateId;
                break;
            case 18:
                obj = this.areaCode;
                break;
            case 19:
                obj = this.marking;
                break;
            case 20:
                obj = this.forfeit;
                break;
            default:
                break;
        }
        return obj;
    }

    @Override
    public int getPropertyCount() {
        // Must equal the number of cases in the three switches; ksoap2 asks for indices 0 to count
        // minus one, so 21 covers 0 to 20.
        return 21;
    }

    /**
     * Fills the name and type of one index in place on the passed PropertyInfo; indices 1, 5 and
     * 13 are typed Integer and every other index is String, while the Hashtable argument is not
     * read. An index outside 0 to 20 leaves info untouched.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public void getPropertyInfo(int arg0, Hashtable arg1, PropertyInfo info) {
        switch (arg0) {
            case 0:
                info.name = "actionCode";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 1:
                info.name = "actionId";
                // Must agree with setProperty, which casts indices 1 and 5 to Integer; index 13 is
                // declared Integer too, but setProperty accepts its text form.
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
            default:
                break;
        }
    }

    /**
     * Writes one field by index; the String cases call obj.toString(), so a null obj throws
     * NullPointerException, and an index outside 0 to 20 changes nothing.
     */
    @Override
    public void setProperty(int index, Object obj) {
        switch (index) {
            case 0:
                this.actionCode = obj.toString();
                break;
            case 1:
                // Cast, not parsed: the value must already be an Integer, so a String such as "3"
                // throws ClassCastException.
                this.actionId = (Integer) obj;
                break;
            case 2:
                this.actionMoney = obj.toString();
                break;
            case 3:
                this.carNumber = obj.toString();
                break;
            case 4:
                this.carOwner = obj.toString();
                break;
            case 5:
                // Same rule as actionId: only an Integer value is accepted here.
                this.carType = (Integer) obj;
                break;
            case 6:
                this.cerCode = obj.toString();
                break;
            case 7:
                this.cerNumber = obj.toString();
                break;
            case 8:
                this.dealAddress = obj.toString();
                break;
            case 9:
                this.dealStatus = obj.toString();
                break;
            case 10:
                this.engineNum = obj.toString();
                break;
            case 11:
                this.happenLocation = obj.toString();
                break;
            case 12:
                this.happenTime = obj.toString();
                break;
            case 13:
                // Unlike indices 1 and 5 this parses the text form, so both the String "42" and
                // the Integer 42 store 42, while text such as "abc" throws NumberFormatException.
                this.orderId = Integer.parseInt(obj.toString());
                break;
            case 14:
                this.phone = obj.toString();
                break;
            case 15:
                this.proOfId = obj.toString();
                break;
            case 16:
                this.suffixNum = obj.toString();
                break;
            case 17:
                this.violateId = obj.toString();
                break;
            case 18:
                this.areaCode = obj.toString();
                break;
            case 19:
                this.marking = obj.toString();
                break;
            case 20:
                // Last index; a new field needs a case here, in getProperty and in
                // getPropertyInfo, and a higher count in getPropertyCount.
                this.forfeit = obj.toString();
                break;
            default:
                break;
        }
    }
}
