/*
 * Converts ksoap2 SoapObject responses into the app's model objects and lists of them. Each public
 * static method reads named properties with hasProperty and getPropertyAsString, treats the text
 * "anyType{}" as absent, and parses numeric fields with Integer.parseInt or Long.parseLong. List
 * converters either walk the children of the given object or the children of one nested property,
 * build one model per child, and some drop rows missing a key field. Every converter returns null
 * for a null or property-less input. Only convertSoapObjToRoad and getSpeedTopResult catch
 * exceptions; the rest let NumberFormatException or ClassCastException reach the caller.
 */
package com.talvirio.android.hightway.util;

import com.talvirio.android.hightway.model.ModelCamereImage;
import com.talvirio.android.hightway.model.ModelDataVersionInfo;
import com.talvirio.android.hightway.model.ModelGaoSuLuKuang;
import com.talvirio.android.hightway.model.ModelReturnInfo;
import com.talvirio.android.hightway.model.ModelRoadEventInfo;
import com.talvirio.android.hightway.model.ModelRoadStatus;
import com.talvirio.android.hightway.model.ModelYanBianInfo;
import com.talvirio.android.hightway.model.NoticeModel;
import com.talvirio.android.hightway.model.OpAdInfo;
import com.talvirio.android.hightway.model.PageInfo;
import com.talvirio.android.hightway.model.RoadNode;
import com.talvirio.android.hightway.model.SpeedTopResult;
import com.talvirio.android.hightway.model.modelEventInfo;
import com.talvirio.android.hightway.model.modelHightWayCamera;
import com.talvirio.android.hightway.model.modelHightwayforJson;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * Holds only static methods and no fields, so no state is shared between calls and they need no
 * particular order; getSpeedTopResult reuses getReturnInfo and the private conventListString.
 */
public class UtilSoapObjectToModel {
	/**
	 * The "resultList" check only tests that the property exists; the rows are then taken from the
	 * children of obj itself, each cast to SoapObject, so a child that is not an object throws
	 * ClassCastException inside the try.
	 */
	public static List<ModelGaoSuLuKuang> convertSoapObjToRoad(SoapObject obj) {
		List<ModelGaoSuLuKuang> roadInfos = new ArrayList<ModelGaoSuLuKuang>();
		if (obj != null && obj.getPropertyCount() > 0) {
			try {
				int count = obj.getPropertyCount();
				if (obj.hasProperty("resultList")) {
					for (int i = 0; i < count; i++) {
						// The loop bound is the top-level property count, so resultList itself is
						// one of the children being cast and converted.
						SoapObject s1 = (SoapObject) obj.getProperty(i);
						ModelGaoSuLuKuang roadInfo = new ModelGaoSuLuKuang();
						if (s1.hasProperty("endCity")
								&& !s1.getPropertyAsString("endCity").equals(
										"anyType{}")) {
							roadInfo.setEndCity(s1
									.getPropertyAsString("endCity"));
						}
						if (s1.hasProperty("endNodeName")
								&& !s1.getPropertyAsString("endNodeName")
										.equals("anyType{}")) {
							roadInfo.setEndNodeName(s1
									.getPropertyAsString("endNodeName"));
						}
						if (s1.hasProperty("eventType")
								&& !s1.getPropertyAsString("eventType").equals(
										"anyType{}")) {
							roadInfo.setEventType(s1
									.getPropertyAsString("eventType"));
						}
						if (s1.hasProperty("hasSA")
								&& !s1.getPropertyAsString("hasSA").equals(
										"anyType{}")) {
							// hasSA, roStatus and isTop are parsed as int; text such as "yes"
							// throws NumberFormatException and the catch below turns the whole
							// call into null.
							roadInfo.setHasSA(Integer.parseInt(s1
									.getPropertyAsString("hasSA")));
						}
						if (s1.hasProperty("id")
								&& !s1
										.getPropertyAsString("id")
										.equals("anyType{}")) {
							// id is the only field read as a long, so a value above
							// Integer.MAX_VALUE such as "3000000000" still parses, while
							// non-numeric text fails the whole call.
							roadInfo.setId(Long.parseLong(s1
									.getPropertyAsString("id")));
						}
						
						if (s1.hasProperty("roStatus")
								&& !s1.getPropertyAsString("roStatus").equals(
										"anyType{}")) {
							roadInfo.setRoStatus(Integer.parseInt(s1
									.getPropertyAsString("roStatus")));
						}
						if (s1.hasProperty("roadCode")
								&& !s1.getPropertyAsString("roadCode").equals(
										"anyType{}")) {
							roadInfo.setRoadCode(s1
									.getPropertyAsString("roadCode"));
						}
						if (s1.hasProperty("roadDesc")
								&& !s1.getPropertyAsString("roadDesc").equals(
										"anyType{}")) {
							roadInfo.setRoadDesc(s1
									.getPropertyAsString("roadDesc"));
						}
						if (s1.hasProperty("roadName")
								&& !s1.getPropertyAsString("roadName").equals(
										"anyType{}")) {
							roadInfo.setRoadName(s1
									.getPropertyAsString("roadName"));
						}
						
						if (s1.hasProperty("roadNumber")
								&& !s1.getPropertyAsString("roadNumber").equals(
										"anyType{}")) {
							roadInfo.setRoadNumber(s1
									.getPropertyAsString("roadNumber"));
						}
						if (s1.hasProperty("roadPic")
								&& !s1.getPropertyAsString("roadPic").equals(
										"anyType{}")) {
							roadInfo.setRoadPic(s1
									.getPropertyAsString("roadPic"));
						}
						if (s1.hasProperty("startCity")
								&& !s1.getPropertyAsString("startCity").equals(
										"anyType{}")) {
							roadInfo.setStartCity(s1
									.getPropertyAsString("startCity"));
						}
						if (s1.hasProperty("startNodeName")
								&& !s1.getPropertyAsString("startNodeName")
										.equals("anyType{}")) {
							roadInfo.setStartNodeName(s1
									.getPropertyAsString("startNodeName"));
						}
						if (s1.hasProperty("isTop")
								&& !s1.getPropertyAsString("isTop").equals(
										"anyType{}")) {
							roadInfo.setIsTop(Integer.parseInt(s1
									.getPropertyAsString("isTop")));
						}
						// A row whose roadCode was absent or the placeholder is dropped silently,
						// so five children with one such row give a list of four; an empty-string
						// code is still kept here.
						if (roadInfo.getRoadCode() != null) {
							roadInfos.add(roadInfo);
						}
					}
					// Returns from inside the try, so rows reach the caller only when every child
					// converted without an exception.
					return roadInfos;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Rows already added are discarded too; the caller never sees a partial list.
				roadInfos = null;
			}
		} else {
			// Null means there was no response at all, or a row could not be read. An empty list means no "resultList" was
			// present.
			roadInfos = null;
		}
		return roadInfos;
	}
	/**
	 * No resultList check and no try block here: every child of obj is converted, and a
	 * non-numeric endNodeId, eventType, roStatus, roadDirection or startNodeId throws to the
	 * caller.
	 */
	public static List<modelEventInfo> convertSoapObjToRoadEvent(SoapObject obj){
		List<modelEventInfo> evnetInfos;
		if(obj!=null&&obj.getPropertyCount()>0){
			evnetInfos = new ArrayList<modelEventInfo>();
			int count = obj.getPropertyCount();
			for(int i =0;i<count;i++){
				// A child that is not a SoapObject throws ClassCastException out of the method.
				SoapObject  object = (SoapObject) obj.getProperty(i);
				
				modelEventInfo eventInfo = new modelEventInfo();
				if(object.hasProperty("endNodeId")&&!"anyType{}".equals(object.getPropertyAsString("endNodeId"))){
					eventInfo.setEndNodeId(Integer.parseInt(object.getPropertyAsString("endNodeId")));
				}
				if(object.hasProperty("eventType")&&!"anyType{}".equals(object.getPropertyAsString("eventType"))){
					eventInfo.setEventType(Integer.parseInt(object.getPropertyAsString("eventType")));
				}
				if(object.hasProperty("roStatus")&&!"anyType{}".equals(object.getPropertyAsString("roStatus"))){
					eventInfo.setRoStatus(Integer.parseInt(object.getPropertyAsString("roStatus")));
				}
				if(object.hasProperty("roadDirection")&&!"anyType{}".equals(object.getPropertyAsString("roadDirection"))){
					eventInfo.setRoadDirection(Integer.parseInt(object.getPropertyAsString("roadDirection")));
				}
				if(object.hasProperty("startNodeId")&&!"anyType{}".equals(object.getPropertyAsString("startNodeId"))){
					eventInfo.setStartNodeId(Integer.parseInt(object.getPropertyAsString("startNodeId")));
				}
				if(object.hasProperty("roadName")&&!"anyType{}".equals(object.getPropertyAsString("roadName"))){
					eventInfo.setRoadName(object.getPropertyAsString("roadName"));
				}
				if(object.hasProperty("eventTitle")&&!"anyType{}".equals(object.getPropertyAsString("eventTitle"))){
					eventInfo.setEventTitle(object.getPropertyAsString("eventTitle"));
				}
				if(object.hasProperty("happenTime")&&!"anyType{}".equals(object.getPropertyAsString("happenTime"))){
					eventInfo.setHappenTime(object.getPropertyAsString("happenTime"));
				}
				if(object.hasProperty("messageContent")&&!"anyType{}".equals(object.getPropertyAsString("messageContent"))){
					eventInfo.setMessageContent(object.getPropertyAsString("messageContent"));
				}if(object.hasProperty("roadCode")&&!"anyType{}".equals(object.getPropertyAsString("roadCode"))){
					eventInfo.setRoadCode(object.getPropertyAsString("roadCode"));
				}
				// Stricter than convertSoapObjToRoad: both a missing and an empty roadCode drop
				// the row, so three children with one empty code give two entries, and all rows
				// filtered leaves an empty list, not null.
				if(eventInfo.getRoadCode()!= null&&!"".equals(eventInfo.getRoadCode())){
					evnetInfos.add(eventInfo);
				}
			}
		}else{
			evnetInfos = null;
		}
		return evnetInfos;
	}
	/**
     * 获取速度排名返回结果的SpeedTopResult对象
     */
    public static SpeedTopResult getSpeedTopResult(SoapObject obj){
    	SpeedTopResult returnInfo;
		if (obj == null) {
			returnInfo = null;
		}else if (obj.getPropertyCount() <= 0) {
			returnInfo =null;
		}else {
			returnInfo = new SpeedTopResult();
			try {
				// returnInfo is optional; a present value that is not a SoapObject throws
				// ClassCastException, caught below.
				SoapObject result = obj.hasProperty("returnInfo") ? (SoapObject)obj.getProperty("returnInfo") : null;
		    	// The empty ModelReturnInfo is kept when returnInfo is absent, but a returnInfo
		    	// with no properties makes getReturnInfo return null, and that null is what gets
		    	// stored.
		    	ModelReturnInfo info = new ModelReturnInfo();
		    	if (result != null) {
		    		info = getReturnInfo(result);
				}
		    	returnInfo.setReturnInfo(info);
		    	// tops are not read as properties; they are scraped from the text of
		    	// obj.toString() by conventListString, so the result depends on how the SoapObject
		    	// prints itself.
		    	returnInfo.setTops(conventListString(obj.toString(), "tops"));
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure, including an index error thrown by conventListString, replaces the
				// half-filled result with null.
				returnInfo = null;
			}
		}
    	return returnInfo;
    }
	/**
	 * Reads a single record straight from obj, with no child rows; only diectionFlag is parsed as
	 * an int, while startNodeId and endNodeId stay strings here although convertSoapObjToRoadEvent
	 * parses the same names as integers.
	 */
	public static modelHightWayCamera convertSoapObjTomodelHightWayCamera(SoapObject obj){
		modelHightWayCamera  hightWayCamera;
		if(obj!=null&&obj.getPropertyCount()>0){
			hightWayCamera =  new modelHightWayCamera();
			if(obj.hasProperty("deviceIds")&&!"anyType{}".equals(obj.getPropertyAsString("deviceIds"))){
				hightWayCamera.setDeviceIds(obj.getPropertyAsString("deviceIds"));
			}
			if(obj.hasProperty("diectionFlag")&&!"anyType{}".equals(obj.getPropertyAsString("diectionFlag"))){
				// A non-numeric diectionFlag throws NumberFormatException to the caller, since
				// there is no try block.
				hightWayCamera.setDiectionFlag(Integer.parseInt(obj.getPropertyAsString("diectionFlag")));
			}
			if(obj.hasProperty("endNodeCode")&&!"anyType{}".equals(obj.getPropertyAsString("endNodeCode"))){
				hightWayCamera.setEndNodeCode(obj.getPropertyAsString("endNodeCode"));
			}
			if(obj.hasProperty("roadCode")&&!"anyType{}".equals(obj.getPropertyAsString("roadCode"))){
				hightWayCamera.setRoadCode(obj.getPropertyAsString("roadCode"));
			}
			if(obj.hasProperty("startNodeCode")&&!"anyType{}".equals(obj.getPropertyAsString("startNodeCode"))){
				hightWayCamera.setStartNodeCode(obj.getPropertyAsString("startNodeCode"));
			}
			if(obj.hasProperty("startNodeId")&&!"anyType{}".equals(obj.getPropertyAsString("startNodeId"))){
				hightWayCamera.setStartNodeId(obj.getPropertyAsString("startNodeId"));
			}
			if(obj.hasProperty("endNodeId")&&!"anyType{}".equals(obj.getPropertyAsString("endNodeId"))){
				hightWayCamera.setEndNodeId(obj.getPropertyAsString("endNodeId"));
			}
		}else{
			hightWayCamera = null;
		}
		return hightWayCamera;
	}
	/**
	 * Fills all four fields on every non-empty input, using "" for any that is missing; the value
	 * is not compared with "anyType{}", so that text would be stored as it is.
	 */
	public static ModelReturnInfo getReturnInfo(SoapObject obj) {
		ModelReturnInfo returnInfo = null;
		if (obj != null && obj.getPropertyCount() > 0) {
			returnInfo = new ModelReturnInfo();
			returnInfo.setReturnCode(obj.hasProperty("returnCode") ? obj
					.getPropertyAsString("returnCode") : "");
			returnInfo.setReturnTime(obj.hasProperty("returnTime") ? obj
					.getPropertyAsString("returnTime") : "");
			returnInfo.setUserSdn(obj.hasProperty("userSdn") ? obj
					.getPropertyAsString("userSdn") : "");
			returnInfo.setReturnMsg(obj.hasProperty("returnMsg") ? obj
					.getPropertyAsString("returnMsg") : "");
		}
		return returnInfo;
	}
	
	/**
	 * As in the other converters, an id, projectNo, site or type that is "anyType{}" counts as
	 * missing (the strings are not compared with it); any other non-numeric one throws
	 * NumberFormatException. Missing strings become "" and missing numbers become 0.
	 */
	public static OpAdInfo getOpAdInfo(SoapObject obj) {
		OpAdInfo returnInfo = null;
		// A null or property-less object gives null rather than an OpAdInfo filled with the
		// defaults.
		if (obj != null && obj.getPropertyCount() > 0) {
			returnInfo = new OpAdInfo();
			returnInfo.setDescription(obj.hasProperty("description") ? obj
					.getPropertyAsString("description") : "");
			returnInfo.setId(obj.hasProperty("id")&&!"anyType{}".equals(obj.getPropertyAsString("id")) ? Integer.parseInt(obj.getPropertyAsString("id")) : 0);
			returnInfo.setPicUrl(obj.hasProperty("picUrl") ? obj
					.getPropertyAsString("picUrl") : "");
			returnInfo.setProjectNo(obj.hasProperty("projectNo")&&!"anyType{}".equals(obj.getPropertyAsString("projectNo")) ?  Integer.parseInt(obj.getPropertyAsString("projectNo")) : 0);
			returnInfo.setSite(obj.hasProperty("site")&&!"anyType{}".equals(obj.getPropertyAsString("site")) ?  Integer.parseInt(obj.getPropertyAsString("site")) : 0);
			returnInfo.setTitle(obj.hasProperty("title") ? obj
					.getPropertyAsString("title") : "");
			returnInfo.setType(obj.hasProperty("type")&&!"anyType{}".equals(obj.getPropertyAsString("type")) ?  Integer.parseInt(obj.getPropertyAsString("type")) : 0);
		}
		return returnInfo;
	}
    /**
     * Collects the text after "key=" from each ';'-separated segment. For source "x=1; tops=12;
     * tops=34" and key "tops" the segments "x=1", " tops=12" and " tops=34" yield ["12", "34"]; a
     * null source or key yields an empty list.
     */
    private static List<String> conventListString(String source, String key) {
    	List<String> lists = new ArrayList<String>();
    	if (source == null || key == null) {
			return lists;
		}
    	String[] args = source.split(";");
    	for (int i = 0; i < args.length; i++) {
			// trim is applied only for the test, so leading spaces before the key are ignored
			// while a trailing space stays in the item, as in "tops=12 " giving "12 ".
			if (args[i].trim().startsWith(key + "=")) {
				// Only the text between the first and second '=' is kept, so "tops=a=b" gives "a";
				// a bare "tops=" splits to a single element and index 1 throws
				// ArrayIndexOutOfBoundsException.
				String item = args[i].split("=")[1];
				lists.add(item);
			}
		}
    	return lists;
	}
	/**
	 * 将查询返回的soapObject对象转化为RoadNode集合
	 */
	public static List<RoadNode> convertSoapObjectToNodeList(SoapObject obj) {
		// Stays null for null or empty input; otherwise each child of obj becomes one RoadNode,
		// with no try block around the casts and int parses.
		List<RoadNode> nodes = null;
		if (obj != null && obj.getPropertyCount() > 0) {
			nodes = new ArrayList<RoadNode>();
			int count = obj.getPropertyCount();
			for (int i = 0; i < count; i++) {
				SoapObject o = (SoapObject) obj.getProperty(i);
				RoadNode node = new RoadNode();
				if (o.hasProperty("directionFlag")
						&& !"anyType{}".equals(o.getPropertyAsString("directionFlag"))) {
					node.setDirectionFlag(Integer.parseInt(o.getPropertyAsString("directionFlag")));
				}
				if (o.hasProperty("nodeCode")
						&& !"anyType{}".equals(o.getPropertyAsString("nodeCode"))) {
					// nodeCode, nodeId, directionFlag and roadId are parsed as int, while roadCode
					// and stakeNo are kept as text.
					node.setNodeCode(Integer.parseInt(o.getPropertyAsString("nodeCode")));
				}
				if (o.hasProperty("nodeId")
						&& !"anyType{}".equals(o.getPropertyAsString("nodeId"))) {
					node.setNodeId(Integer.parseInt(o.getPropertyAsString("nodeId")));
				}
				if (o.hasProperty("nodeName")
						&& !"anyType{}".equals(o.getPropertyAsString("nodeName"))) {
					node.setNodeName(o.getPropertyAsString("nodeName"));
				}
				if (o.hasProperty("roadCode")
						&& !"anyType{}".equals(o.getPropertyAsString("roadCode"))) {
					node.setRoadCode(o.getPropertyAsString("roadCode"));
				}
				if (o.hasProperty("stakeNo")
						&& !"anyType{}".equals(o.getPropertyAsString("stakeNo"))) {
					node.setStakeNo(o.getPropertyAsString("stakeNo"));
				}
				if (o.hasProperty("roadId")
						&& !"anyType{}".equals(o.getPropertyAsString("roadId"))) {
					node.setRoadId(Integer.parseInt(o.getPropertyAsString("roadId")));
				}
				// Keeps a node only when nodeName was set and is not the literal text "null"; an
				// absent or placeholder name leaves it null, so the node is skipped.
				if (node.getNodeName() != null && !"null".equals(node.getNodeName())) {
					nodes.add(node);
				}
			}
		}
		return nodes;
	}
	/**
	 * Reads one image record straight from obj; all four fields are kept as strings, so no value
	 * in them can make the method throw.
	 */
	public static ModelCamereImage convertSoapObjToModelCamereImage(SoapObject obj){
		ModelCamereImage camereImage;
		if(obj!= null&&obj.getPropertyCount()>0){
			camereImage = new ModelCamereImage();
			if(obj.hasProperty("cctvId")&&!"anyType{}".equals(obj.getPropertyAsString("cctvId"))){
				camereImage.setCctvId(obj.getPropertyAsString("cctvId"));
			}
			if(obj.hasProperty("name")&&!"anyType{}".equals(obj.getPropertyAsString("name"))){
				camereImage.setName(obj.getPropertyAsString("name"));	
			}
			if(obj.hasProperty("pictureUrl")&&!"anyType{}".equals(obj.getPropertyAsString("pictureUrl"))){
				camereImage.setPictureUrl(obj.getPropertyAsString("pictureUrl"));
			}
			if(obj.hasProperty("pictureTime")&&!"anyType{}".equals(obj.getPropertyAsString("pictureTime"))){
				camereImage.setPictureTime(obj.getPropertyAsString("pictureTime"));
			}
		}else{
			camereImage = null;
		}
		return camereImage;
	}
	public static List<ModelDataVersionInfo> conventListModelDataVersionInfo(SoapObject obj) {
		List<ModelDataVersionInfo> infos;
		// Null for null or empty input, but a response without versionInfos gives an empty list,
		// which callers must tell apart.
		if (obj == null || obj.getPropertyCount() <= 0 ) {
			infos = null;
		} else {
			infos = new ArrayList<ModelDataVersionInfo>();
			if (obj.hasProperty("versionInfos")) {
				// Unlike convertSoapObjToRoad, the rows here are the children of the nested
				// versionInfos object, not of obj.
				SoapObject object = (SoapObject)obj.getProperty("versionInfos");
				int count = object.getPropertyCount();
				for (int i = 0; i < count; i++) {
					ModelDataVersionInfo info = new ModelDataVersionInfo();
					SoapObject object2 = (SoapObject)object.getProperty(i);
					if (object2.hasProperty("newVersion") && !"anyType{}".equals(object2.getPropertyAsString("newVersion"))) {
						info.setNewVersion(Integer.parseInt(object2.getPropertyAsString("newVersion")));
					}
					if (object2.hasProperty("type") && !"anyType{}".equals(object2.getPropertyAsString("type"))) {
						info.setType(Integer.parseInt(object2.getPropertyAsString("type")));
					}
					// Every row is added, even one where both newVersion and type were missing and
					// keep the model's defaults.
					infos.add(info);
				}
			}
		}
		return infos;
	}

	public static List<ModelRoadStatus> convertSoapObjTomodelRoadStatus(SoapObject obj){
		List<ModelRoadStatus> roadStatus ;
		if(obj!=null&&obj.getPropertyCount()>0){
			roadStatus = new ArrayList<ModelRoadStatus>();
			// As in convertSoapObjToRoad, resultList only gates the loop and the rows are the
			// children of obj; there is no try, so a bad cast or number reaches the caller.
			if(obj.hasProperty("resultList")){
				int count = obj.getPropertyCount();
				for(int i =0;i<count;i++){
					SoapObject object = (SoapObject) obj.getProperty(i);
					ModelRoadStatus status = new ModelRoadStatus();
					if(object.hasProperty("endNodeCode")&&!"anyType{}".equals(object.getPropertyAsString("endNodeCode"))){
						status.setEndNodeCode(object.getPropertyAsString("endNodeCode"));
					}
					if(object.hasProperty("endNodeId")&&!"anyType{}".equals(object.getPropertyAsString("endNodeId"))){
						status.setEndNodeId(object.getPropertyAsString("endNodeId"));
					}
					if(object.hasProperty("endNodeName")&&!"anyType{}".equals(object.getPropertyAsString("endNodeName"))){
						status.setEndNodeName(object.getPropertyAsString("endNodeName"));
					}
					if(object.hasProperty("startNodeCode")&&!"anyType{}".equals(object.getPropertyAsString("startNodeCode"))){
						status.setStartNodeCode(object.getPropertyAsString("startNodeCode"));
					}
					if(object.hasProperty("startNodeId")&&!"anyType{}".equals(object.getPropertyAsString("startNodeId"))){
						status.setStartNodeId(object.getPropertyAsString("startNodeId"));
					}
					if(object.hasProperty("startNodeName")&&!"anyType{}".equals(object.getPropertyAsString("startNodeName"))){
						status.setStartNodeName(object.getPropertyAsString("startNodeName"));
					}
					
					if(object.hasProperty("hasEvent")&&!"anyType{}".equals(object.getPropertyAsString("hasEvent"))){
						// hasEvent, roStatus, seqNo, speed and roadDirection are parsed as int;
						// node codes, ids and names stay strings.
						status.setHasEvent(Integer.parseInt(object.getPropertyAsString("hasEvent")));
					}
					if(object.hasProperty("roStatus")&&!"anyType{}".equals(object.getPropertyAsString("roStatus"))){
						status.setRoStatus(Integer.parseInt(object.getPropertyAsString("roStatus")));
					}
					if(object.hasProperty("seqNo")&&!"anyType{}".equals(object.getPropertyAsString("seqNo"))){
						status.setSeqNo(Integer.parseInt(object.getPropertyAsString("seqNo")));
					}
					if(object.hasProperty("speed")&&!"anyType{}".equals(object.getPropertyAsString("speed"))){
						status.setSpeed(Integer.parseInt(object.getPropertyAsString("speed")));
					}
					if(object.hasProperty("roadDirection")&&!"anyType{}".equals(object.getPropertyAsString("roadDirection"))){
						status.setRoadDirection(Integer.parseInt(object.getPropertyAsString("roadDirection")));
					}
					// Rows without an endNodeName are dropped, so an empty list can come back even
					// when resultList exists.
					if(status.getEndNodeName()!=null){
						roadStatus.add(status);
					}
				}
			}
		}else{
			roadStatus = null;
		}
		return roadStatus;
	}
	
	public static List<modelHightwayforJson> convertSoapObjTomodelChengjiRoad(SoapObject obj){
		List<modelHightwayforJson> hightwayforJsonslist;
		if(obj!=null&&obj.getPropertyCount()>0){
			hightwayforJsonslist = new ArrayList<modelHightwayforJson>();
			// Rows come from the children of the nested "body" object; without body the result is
			// an empty list, not null.
			if(obj.hasProperty("body")){
				SoapObject object1 = (SoapObject) obj.getProperty("body");
				int count = object1.getPropertyCount();
				for(int i=0;i<count;i++){
					SoapObject object = (SoapObject) object1.getProperty(i);
					modelHightwayforJson mHightwayforJson = new modelHightwayforJson();
					if(object.hasProperty("roadCode")&&!"anyType{}".equals(object.getPropertyAsString("roadCode"))){
						// roadCode is parsed as an int here, whereas the other converters keep
						// roadCode as text, so a code such as "G15" throws NumberFormatException.
						mHightwayforJson.setRoadCode(Integer.parseInt(object.getPropertyAsString("roadCode")));
					}
					if(object.hasProperty("roadName")&&!"anyType{}".equals(object.getPropertyAsString("roadName"))){
						mHightwayforJson.setRoadName(object.getPropertyAsString("roadName"));
					}
					// Only entries with a roadName are kept; a row carrying just a roadCode is
					// dropped.
					if(mHightwayforJson.getRoadName()!=null){
						hightwayforJsonslist.add(mHightwayforJson);
					}
				}
			}
		}else{
			hightwayforJsonslist = null;
		}
		return hightwayforJsonslist;
	}
	
	/**
	 * Reads one notice straight from obj; id stays a string, while NType and status are parsed as
	 * int and throw on non-numeric text.
	 */
	public static NoticeModel convertSoapObjToNoticeModel(SoapObject obj){
		NoticeModel model;
		if(obj!=null&&obj.getPropertyCount()>0){
			model = new NoticeModel();
			if(obj.hasProperty("createTime")&&!"anyType{}".equals(obj.getPropertyAsString("createTime"))){
				model.setCreateTime(obj.getPropertyAsString("createTime"));
			}
			if(obj.hasProperty("id")&&!"anyType{}".equals(obj.getPropertyAsString("id"))){
				model.setId(obj.getPropertyAsString("id"));
			}
			if(obj.hasProperty("NContent")&&!"anyType{}".equals(obj.getPropertyAsString("NContent"))){
				model.setNContent(obj.getPropertyAsString("NContent"));
			}
			if(obj.hasProperty("NTitle")&&!"anyType{}".equals(obj.getPropertyAsString("NTitle"))){
				model.setNTitle(obj.getPropertyAsString("NTitle"));
			}
			if(obj.hasProperty("NType")&&!"anyType{}".equals(obj.getPropertyAsString("NType"))){
				model.setNType(Integer.parseInt(obj.getPropertyAsString("NType")));
			}
			if(obj.hasProperty("provide")&&!"anyType{}".equals(obj.getPropertyAsString("provide"))){
				model.setProvide(obj.getPropertyAsString("provide"));
			}
			if(obj.hasProperty("releaseTime")&&!"anyType{}".equals(obj.getPropertyAsString("releaseTime"))){
				model.setReleaseTime(obj.getPropertyAsString("releaseTime"));
			}
			if(obj.hasProperty("status")&&!"anyType{}".equals(obj.getPropertyAsString("status"))){
				model.setStatus(Integer.parseInt(obj.getPropertyAsString("status")));
			}
		}else{
			model = null;
		}
		return model;
	}
	
	public static PageInfo convertSoapObjToPageInfo(SoapObject obj){
		PageInfo mPageInfo;
		if(obj!=null&&obj.getPropertyCount()>0){
			// Starts as null so that a response without pageInfo returns null rather than an empty
			// PageInfo.
			mPageInfo = null;
			if(obj.hasProperty("pageInfo")){
				// A pageInfo value that is not a SoapObject throws ClassCastException to the
				// caller.
				SoapObject object = (SoapObject) obj.getProperty("pageInfo");
				 mPageInfo = new PageInfo();
				if(object.hasProperty("currentPage")&&!"anyType{}".equals(object.getPropertyAsString("currentPage"))){
					// Each page field is parsed as int; a missing or placeholder field leaves the
					// model's default.
					mPageInfo.setCurrentPage(Integer.parseInt(object.getPropertyAsString("currentPage")));
				}
				if(object.hasProperty("firstPage")&&!"anyType{}".equals(object.getPropertyAsString("firstPage"))){
					mPageInfo.setFirstPage(Integer.parseInt(object.getPropertyAsString("firstPage")));
				}
				if(object.hasProperty("lastPage")&&!"anyType{}".equals(object.getPropertyAsString("lastPage"))){
					mPageInfo.setLastPage(Integer.parseInt(object.getPropertyAsString("lastPage")));
				}
				if(object.hasProperty("nextPage")&&!"anyType{}".equals(object.getPropertyAsString("nextPage"))){
					mPageInfo.setNextPage(Integer.parseInt(object.getPropertyAsString("nextPage")));
				}
				if(object.hasProperty("pagesize")&&!"anyType{}".equals(object.getPropertyAsString("pagesize"))){
					mPageInfo.setPagesize(Integer.parseInt(object.getPropertyAsString("pagesize")));
				}
				if(object.hasProperty("prePage")&&!"anyType{}".equals(object.getPropertyAsString("prePage"))){
					mPageInfo.setPrePage(Integer.parseInt(object.getPropertyAsString("prePage")));
				}
				if(object.hasProperty("recordCount")&&!"anyType{}".equals(object.getPropertyAsString("recordCount"))){
					mPageInfo.setRecordCount(Integer.parseInt(object.getPropertyAsString("recordCount")));
				}
			}
		}else{
			mPageInfo = null;
		}
		return mPageInfo;
	}

	public static List<ModelRoadEventInfo> convertSoapObjToModelRoadEvent(SoapObject obj){
		List<ModelRoadEventInfo> roadEventInfos;
		if(obj!=null && obj.getPropertyCount()>0){
			// Null when reList is absent, while a reList with no children gives an empty list.
			roadEventInfos = null;
			if(obj.hasProperty("reList")){
				SoapObject reListSO = (SoapObject) obj.getProperty("reList");
				roadEventInfos = new ArrayList<ModelRoadEventInfo>();
				int count = reListSO.getPropertyCount();
				for(int i= 0;i<count;i++){
					ModelRoadEventInfo eventInfo = new ModelRoadEventInfo();
					SoapObject listSO = (SoapObject) reListSO.getProperty(i);
					if(listSO.hasProperty("happenTime")&&!"anyType{}".equals(listSO.getPropertyAsString("happenTime"))){
						eventInfo.setHappenTime(listSO.getPropertyAsString("happenTime"));
					}
					if(listSO.hasProperty("eventTitle")&&!"anyType{}".equals(listSO.getPropertyAsString("eventTitle"))){
						eventInfo.setEventTitle(listSO.getPropertyAsString("eventTitle"));
					}
					if(listSO.hasProperty("messageContent")&&!"anyType{}".equals(listSO.getPropertyAsString("messageContent"))){
						eventInfo.setMessageContent(listSO.getPropertyAsString("messageContent"));
					}
					// Every child is added with no filter, even when none of the three text fields
					// was present.
					roadEventInfos.add(eventInfo);
				}
			}
		}else{
			roadEventInfos = null;
		}
		return roadEventInfos;
	}
	public static List<ModelYanBianInfo> convertSoapObjToModelYanBian(SoapObject obj){
		List<ModelYanBianInfo> modelYanBianInfos;
		if(obj!=null && obj.getPropertyCount()>0){
			// Same pattern as convertSoapObjToModelRoadEvent but over "body": null when body is
			// absent, an empty list when body has no children.
			modelYanBianInfos = null;
			if(obj.hasProperty("body")){
				SoapObject reListSO = (SoapObject) obj.getProperty("body");
				modelYanBianInfos = new ArrayList<ModelYanBianInfo>();
				int count = reListSO.getPropertyCount();
				for(int i= 0;i<count;i++){
					ModelYanBianInfo yanBianInfo = new ModelYanBianInfo();
					SoapObject listSO = (SoapObject) reListSO.getProperty(i);
					if(listSO.hasProperty("area")&&!"anyType{}".equals(listSO.getPropertyAsString("area"))){
						yanBianInfo.setArea(listSO.getPropertyAsString("area"));
					}
					if(listSO.hasProperty("city")&&!"anyType{}".equals(listSO.getPropertyAsString("city"))){
						yanBianInfo.setCity(listSO.getPropertyAsString("city"));
					}
					if(listSO.hasProperty("description")&&!"anyType{}".equals(listSO.getPropertyAsString("description"))){
						yanBianInfo.setDescription(listSO.getPropertyAsString("description"));
					}
					if(listSO.hasProperty("latitude")&&!"anyType{}".equals(listSO.getPropertyAsString("latitude"))){
						// latitude and longitude are stored as text through setLat and setLng
						// without numeric parsing, so any string passes through unchanged.
						yanBianInfo.setLat(listSO.getPropertyAsString("latitude"));
					}
					if(listSO.hasProperty("longitude")&&!"anyType{}".equals(listSO.getPropertyAsString("longitude"))){
						yanBianInfo.setLng(listSO.getPropertyAsString("longitude"));
					}
					if(listSO.hasProperty("merchantAddress")&&!"anyType{}".equals(listSO.getPropertyAsString("merchantAddress"))){
						yanBianInfo.setMerchantAddress(listSO.getPropertyAsString("merchantAddress"));
					}
					if(listSO.hasProperty("merchantName")&&!"anyType{}".equals(listSO.getPropertyAsString("merchantName"))){
						yanBianInfo.setMerchantName(listSO.getPropertyAsString("merchantName"));
					}
					if(listSO.hasProperty("merchantTelephone")&&!"anyType{}".equals(listSO.getPropertyAsString("merchantTelephone"))){
						yanBianInfo.setMerchantTelephone(listSO.getPropertyAsString("merchantTelephone"));
					}
					if(listSO.hasProperty("merchantType")&&!"anyType{}".equals(listSO.getPropertyAsString("merchantType"))){
						yanBianInfo.setMerchantType(listSO.getPropertyAsString("merchantType"));
					}
					if(listSO.hasProperty("merchantTypeName")&&!"anyType{}".equals(listSO.getPropertyAsString("merchantTypeName"))){
						yanBianInfo.setMerchantTypeName(listSO.getPropertyAsString("merchantTypeName"));
					}
					if(listSO.hasProperty("pic")&&!"anyType{}".equals(listSO.getPropertyAsString("pic"))){
						yanBianInfo.setPic(listSO.getPropertyAsString("pic"));
					}
					if(listSO.hasProperty("stationCode")&&!"anyType{}".equals(listSO.getPropertyAsString("stationCode"))){
						yanBianInfo.setStationCode(listSO.getPropertyAsString("stationCode"));
					}
					
					// Every row is added unfiltered; the method parses nothing, so only a child
					// that is not a SoapObject can make it throw.
					modelYanBianInfos.add(yanBianInfo);
				}
			}
		}else{
			modelYanBianInfos = null;
		}
		return modelYanBianInfos;
	}
}
