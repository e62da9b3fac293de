package com.talvirio.android.southtravel.gaosulukuang.model;

import com.google.gson.reflect.TypeToken;
import com.talvirio.android.hightway.util.UtilGson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 高速路况返回值
 * 
 */
public class SpeedRoadSchemaModel implements Serializable {

	/**
	 * Changing this value stops previously serialized instances from deserializing.
	 */
	private static final long serialVersionUID = 1L;
	private String roadName;
	private String roadCode;
	private String eventType;
	private String roadPic;
	private String roadDesc;
	private String startCity;
	private String endCity;
	private String startNodeName;
	private String endNodeName;
	private String roadNumber; // 路线编号
	private int hasSA;
	private int id;
	private int roStatus;
	/**
	 * Only the value 1 counts as pinned. ComparatorGaoShu leaves pinned rows out of the pinyin
	 * ordering.
	 */
	private int isTop;//1为置顶
	/**
	 * Null unless the source JSON carries it. Callers must check before reading counts.
	 */
	private Map<String, Integer> eventCount;

	/**
	 * A JSONArray becomes a list and a JSONObject becomes a one-element list; a null entity is
	 * dropped. Any other input, including null, returns an empty list.
	 */
	public static List<SpeedRoadSchemaModel> parse(Object obj) {
		List<SpeedRoadSchemaModel> entitys = new ArrayList<SpeedRoadSchemaModel>();
		if (obj instanceof JSONArray) {
			entitys = UtilGson.getInstance().convertJsonStringToList(
					obj.toString(),
					new TypeToken<List<SpeedRoadSchemaModel>>() {
					}.getType());
		} else if (obj instanceof JSONObject) {
			SpeedRoadSchemaModel entity = UtilGson.getInstance()
					.convertJsonStringToObject(obj.toString(),
							SpeedRoadSchemaModel.class);
			if (entity != null) {
				entitys.add(entity);
			}

		}

		return entitys;
	}

	/**
	 * @return the hasSA
	 */
	public int getHasSA() {
		return hasSA;
	}

	/**
	 * @param hasSA
	 *            the hasSA to set
	 */
	public void setHasSA(int hasSA) {
		this.hasSA = hasSA;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the roadCode
	 */
	public String getRoadCode() {
		return roadCode;
	}

	/**
	 * @param roadCode
	 *            the roadCode to set
	 */
	public void setRoadCode(String roadCode) {
		this.roadCode = roadCode;
	}

	/**
	 * @return the roadName
	 */
	public String getRoadName() {
		return roadName;
	}

	/**
	 * @param roadName
	 *            the roadName to set
	 */
	public void setRoadName(String roadName) {
		this.roadName = roadName;
	}

	/**
	 * @return the roStatus
	 */
	public int getRoStatus() {
		return roStatus;
	}

	/**
	 * @param roStatus
	 *            the roStatus to set
	 */
	public void setRoStatus(int roStatus) {
		this.roStatus = roStatus;
	}

	/**
	 * @return the eventType
	 */
	public String getEventType() {
		return eventType;
	}

	/**
	 * @param eventType
	 *            the eventType to set
	 */
	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	/**
	 * @return the roadPic
	 */
	public String getRoadPic() {
		return roadPic;
	}

	/**
	 * @param roadPic
	 *            the roadPic to set
	 */
	public void setRoadPic(String roadPic) {
		this.roadPic = roadPic;
	}

	/**
	 * @return the roadDesc
	 */
	public String getRoadDesc() {
		return roadDesc;
	}

	/**
	 * @param roadDesc
	 *            the roadDesc to set
	 */
	public void setRoadDesc(String roadDesc) {
		this.roadDesc = roadDesc;
	}

	/**
	 * @return the startCity
	 */
	public String getStartCity() {
		return startCity;
	}

	/**
	 * @param startCity
	 *            the startCity to set
	 */
	public void setStartCity(String startCity) {
		this.startCity = startCity;
	}

	/**
	 * @return the endCity
	 */
	public String getEndCity() {
		return endCity;
	}

	/**
	 * @param endCity
	 *            the endCity to set
	 */
	public void setEndCity(String endCity) {
		this.endCity = endCity;
	}

	/**
	 * @return the startNodeName
	 */
	public String getStartNodeName() {
		return startNodeName;
	}

	/**
	 * @param startNodeName
	 *            the startNodeName to set
	 */
	public void setStartNodeName(String startNodeName) {
		this.startNodeName = startNodeName;
	}

	/**
	 * @return the endNodeName
	 */
	public String getEndNodeName() {
		return endNodeName;
	}

	/**
	 * @param endNodeName
	 *            the endNodeName to set
	 */
	public void setEndNodeName(String endNodeName) {
		this.endNodeName = endNodeName;
	}

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		// Static accessor for the constant, not a bean property.
		return serialVersionUID;
	}

	/**
	 * @return the roadNumber
	 */
	public String getRoadNumber() {
		return roadNumber;
	}

	/**
	 * @param roadNumber
	 *            the roadNumber to set
	 */
	public void setRoadNumber(String roadNumber) {
		this.roadNumber = roadNumber;
	}

	/**
	 * @return the isTop
	 */
	public int getIsTop() {
		return isTop;
	}

	/**
	 * @param isTop the isTop to set
	 */
	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}

	/**
	 * @return the eventCount
	 */
	public Map<String, Integer> getEventCount() {
		return eventCount;
	}

	/**
	 * @param eventCount the eventCount to set
	 */
	public void setEventCount(Map<String, Integer> eventCount) {
		this.eventCount = eventCount;
	}

}
