/*
 * Serializable bean for one highway's traffic status. It holds the road code, name, number and
 * description, start and end cities and nodes, a status code, the isTop and hasSA flags, a picture
 * address and a map of event counts. parse turns an org.json array or single object into a list
 * through UtilGson.
 */
package com.talvirio.android.hightway.model;

import com.google.gson.reflect.TypeToken;
import com.talvirio.android.hightway.util.UtilGson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 高速录况实体bean
 * 
 */
public class ModelGaoSuLuKuang implements Serializable {

	/**
	 * Fixed at 1, so serialized data stays readable across field changes; raise it when a change
	 * must reject older data.
	 */
	private static final long serialVersionUID = 1L;

	private String endCity;// 终点
	private String endNodeName; // 终点名
	private String eventType; // 事件类型
	private int hasSA;
	/**
	 * A primitive long, so it reads 0 when the source has no id.
	 */
	private long id; // id 唯一
	private int isTop; // 是否置顶

	private int roStatus; // 路况状态
	private String roadCode; // 路代码
	private String roadDesc; // 路况描述
	private String roadName; // 路名称
	private String roadNumber; // 道路编号
	private String roadPic; // 路况实时图地址
	private String startCity; // 起点
	private String startNodeName;// 起点名
	/**
	 * Stored by reference in both setter and getter, so a caller's later changes to the map show
	 * here. For Java serialization its runtime class must itself be serializable.
	 */
	private Map<String, Integer> eventCount; // 事件数量
	private String startend; // 起始

	
	/**
	 * @return the startend
	 */
	public String getStartend() {
		return startend;
	}

	/**
	 * @param startend
	 *            the startend to set
	 */
	public void setStartend(String startend) {
		this.startend = startend;
	}

	/**
	 * @return the eventCount
	 */
	public Map<String, Integer> getEventCount() {
		return eventCount;
	}

	/**
	 * @param eventCount
	 *            the eventCount to set
	 */
	public void setEventCount(Map<String, Integer> eventCount) {
		this.eventCount = eventCount;
	}

	public String getEndCity() {
		return endCity;
	}

	public void setEndCity(String endCity) {
		this.endCity = endCity;
	}

	public String getEndNodeName() {
		return endNodeName;
	}

	public void setEndNodeName(String endNodeName) {
		this.endNodeName = endNodeName;
	}

	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public int getHasSA() {
		return hasSA;
	}

	public void setHasSA(int hasSA) {
		this.hasSA = hasSA;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getRoStatus() {
		return roStatus;
	}

	public void setRoStatus(int roStatus) {
		this.roStatus = roStatus;
	}

	public String getRoadCode() {
		return roadCode;
	}

	public void setRoadCode(String roadCode) {
		this.roadCode = roadCode;
	}

	public String getRoadDesc() {
		return roadDesc;
	}

	public void setRoadDesc(String roadDesc) {
		this.roadDesc = roadDesc;
	}

	public String getRoadName() {
		return roadName;
	}

	public void setRoadName(String roadName) {
		this.roadName = roadName;
	}

	public String getRoadNumber() {
		return roadNumber;
	}

	public void setRoadNumber(String roadNumber) {
		this.roadNumber = roadNumber;
	}

	public String getRoadPic() {
		return roadPic;
	}

	public void setRoadPic(String roadPic) {
		this.roadPic = roadPic;
	}

	public String getStartCity() {
		return startCity;
	}

	public void setStartCity(String startCity) {
		this.startCity = startCity;
	}

	public String getStartNodeName() {
		return startNodeName;
	}

	public void setStartNodeName(String startNodeName) {
		this.startNodeName = startNodeName;
	}

	@Override
	public String toString() {
		return "ModelGaoSuLuKuang [endCity=" + endCity + ", endNodeName="
				+ endNodeName + ", eventType=" + eventType + ", hasSA=" + hasSA
				+ ", id=" + id + ", roStatus=" + roStatus + ", roadCode="
				+ roadCode + ", roadDesc=" + roadDesc + ", roadName="
				+ roadName + ", roadNumber=" + roadNumber + ", roadPic="
				+ roadPic + ", startCity=" + startCity + ", startNodeName="
				+ startNodeName + ", isTop=" + isTop + ", eventCount="
				+ eventCount + "]";
	}

	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}

	/**
	 * An int flag rather than a boolean, so callers compare it against the parsed numeric value.
	 */
	public int getIsTop() {
		return isTop;
	}

	/**
	 * Handles shapes like the other parse methods: an array becomes a Gson-built list, a single
	 * object a one-element list, and any other value, including null, an empty list.
	 */
	public static List<ModelGaoSuLuKuang> parse(Object result) {
		List<ModelGaoSuLuKuang> list = new ArrayList<ModelGaoSuLuKuang>();
		if (result instanceof JSONArray) {
			list = UtilGson.getInstance().convertJsonStringToList(result.toString(),
					new TypeToken<List<ModelGaoSuLuKuang>>() {
					}.getType());
		} else if (result instanceof JSONObject) {
			ModelGaoSuLuKuang obj = UtilGson.getInstance().convertJsonStringToObject(
					result.toString(), ModelGaoSuLuKuang.class);
			// A null result from the converter is not added, so this branch never puts null into
			// the list.
			if (obj != null) {
				list.add(obj);
			}
		}
		return list;
	}

}
