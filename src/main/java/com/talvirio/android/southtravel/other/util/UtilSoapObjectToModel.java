/*
 * Converts SOAP responses, already parsed by ksoap2 into SoapObject trees, into the app's model
 * objects: news items, road-condition entries, top lists, companies, violation queries, camera
 * snapshots, member info, paging data, ads and fuel-station records. Each public method takes one
 * response node and returns a model, a list or null, and nested nodes go through the shared
 * helpers getReturnInfo, convertSoapObjectToCompanInfo and convertSoapObjectToIllegalInfo. A
 * missing property usually becomes "" or 0, and several methods also treat the literal text
 * "anyType{}" as absent. Numeric fields go through Integer or Float parsing, so non-numeric text
 * throws NumberFormatException. Only getSpeedTopResult, convertSoapObjectToCompanInfoList and
 * convertSoapObjToSnapshotInfo catch exceptions.
 */
package com.talvirio.android.southtravel.other.util;

import android.util.Log;

import com.talvirio.android.hightway.model.PageInfo;
import com.talvirio.android.southtravel.gaosulukuang.model.SinopecInfo;
import com.talvirio.android.southtravel.gaosulukuang.model.SpeedRoadSchemaModel;
import com.talvirio.android.southtravel.gaosulukuang.model.SpeedTopResult;
import com.talvirio.android.southtravel.nanfangzixun.ModelInformations;
import com.talvirio.android.hightway.model.OpAdInfo;
import com.talvirio.android.southtravel.weizhangchaxun.BecomeFreeVip;
import com.talvirio.android.southtravel.weizhangchaxun.ModelIllegalInfo;
import com.talvirio.android.southtravel.weizhangchaxun.ModelIllegalsInfoResult;
import com.talvirio.android.southtravel.weizhangchaxun.ModelViolateInfo;
import com.talvirio.android.southtravel.wodezhoubian.CameraInfo;
import com.talvirio.android.southtravel.wodezhoubian.ModelCompanyInfo;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * Holds only static methods and no fields, so calls share no state and can be made in any order.
 */
public class UtilSoapObjectToModel {




	/**
	 * 得到资讯列表，最后一个属性不作为资讯解析，标题为空的资讯不加入列表
	 * @param obj
	 * @return
	 */
	public static List<ModelInformations> getInformations(
			SoapObject obj) {
		// Stays null when obj is null or has no "list" property, so callers must tell null apart
		// from an empty list.
		List<ModelInformations> infoList = null;
		if (obj == null) {
			return infoList;
		}

		// The "list" check only decides whether parsing happens. The loop below reads obj's own
		// properties by index, not the children of "list".
		if (obj.hasProperty("list")) 
		{
			int count = obj.getPropertyCount();
			infoList = new ArrayList<ModelInformations>();
			// The bound count-1 leaves out the last property. With count 4, indices 0, 1 and 2
			// become items and index 3 is ignored. Each property that is read must be a
			// SoapObject, or the cast throws.
			for (int i = 0; i < count-1; i++) 
			{
				ModelInformations model = new ModelInformations();	
				SoapObject obj1 = (SoapObject) obj.getProperty(i);
				if(obj1.hasProperty("content")){
					model.setContent(obj1.getPropertyAsString("content"));
				}else{
					model.setContent("");
				}
				if(obj1.hasProperty("diagram")){
					model.setDiagram(obj1.getPropertyAsString("diagram"));
				}else{
					model.setDiagram("");
				}
				if(obj1.hasProperty("id")){
					// Integer.valueOf throws NumberFormatException on non-numeric id text, and
					// nothing here catches it, so one bad id aborts the whole list.
					model.setId(Integer.valueOf(obj1.getPropertyAsString("id")));
				}else{
					model.setId(0);
				}
				if(obj1.hasProperty("abstracts")){
					model.setAbstracts(obj1.getPropertyAsString("abstracts"));
				}else{
					model.setAbstracts("");
				}
				if(obj1.hasProperty("categoryid")){
					// The categoryid value is stored through setGategoryName.
					model.setGategoryName(obj1.getPropertyAsString("categoryid"));
				}else{
					model.setGategoryName("");
				}
				if(obj1.hasProperty("image")){
					model.setImage(obj1.getPropertyAsString("image"));
				}
				else{
					model.setImage("");
				}
				if(obj1.hasProperty("publishTime")){
					model.setPublishTime(obj1.getPropertyAsString("publishTime"));
				}else{

					model.setPublishTime("");
				}
				if(obj1.hasProperty("title")){
					model.setTitle(obj1.getPropertyAsString("title"));
				}else{
					model.setTitle("");	
				}
				// Items whose title is missing (set to "" above) or empty are dropped, so the list
				// can be shorter than count-1 or even empty.
				if(!"".equals(model.getTitle()))
				{
					infoList.add(model);
				}
			}
		}
		return infoList;
	}

	/**
	 * 得到路况的信息集合
	 * @param obj
	 * @return
	 */
	public static List<SpeedRoadSchemaModel> getSpeedRoad(SoapObject obj){


		// Null for null input or when "resultList" is absent. Otherwise the list has one entry for
		// each property except the last.
		List<SpeedRoadSchemaModel> results = null;

		if(obj==null){
			return results;
		}
		else
		{
			SoapObject result=obj;
			int counts=result.getPropertyCount();
			if(result.hasProperty("resultList"))
			{
				results=new ArrayList<SpeedRoadSchemaModel>();
				// Uses the same count-1 bound as getInformations: the final property is skipped
				// and each earlier one must cast to SoapObject. Unlike the news parser, every
				// entry is added without any filter.
				for(int i=0;i<counts-1;i++)
				{
					SpeedRoadSchemaModel model = new SpeedRoadSchemaModel();
					SoapObject obj1 = (SoapObject) result.getProperty(i);
					

					if(obj1.hasProperty("eventType")){
						String eventType="";
						// An eventType of "anyType{}" is stored as "", the same as a missing one.
						if(!"anyType{}".equals(obj1.getPropertyAsString("eventType")))
						{
							eventType=obj1.getPropertyAsString("eventType");
							
						}
						
						model.setEventType(eventType);;
					}else{
						model.setEventType("");
					}
					if(obj1.hasProperty("hasSA")){
						// hasSA, id and roStatus are parsed with Integer.valueOf, so non-numeric
						// text throws out of the method.
						model.setHasSA(Integer.valueOf(obj1.getPropertyAsString("hasSA")));
					}else{
						model.setHasSA(0);
					}
					if(obj1.hasProperty("id")){
						model.setId(Integer.valueOf(obj1.getPropertyAsString("id")));
					}else{
						model.setId(0);
					}
					if(obj1.hasProperty("roStatus")){
						model.setRoStatus(Integer.valueOf(obj1.getPropertyAsString("roStatus")));
					}else{
						model.setRoStatus(0);
					}
					if(obj1.hasProperty("roadCode")){
						model.setRoadCode(obj1.getPropertyAsString("roadCode"));
					}else{
						model.setRoadCode("");
					}
					if(obj1.hasProperty("roadName")){
						model.setRoadName(obj1.getPropertyAsString("roadName"));
					}else{
						model.setRoadName("");
					}
					if(obj1.hasProperty("startCity")){
						model.setStartCity(obj1.getPropertyAsString("startCity"));
					}
					else{
						model.setStartCity("");
					}
					if(obj1.hasProperty("endCity")){
						model.setEndCity(obj1.getPropertyAsString("endCity"));
					}else{

						model.setEndCity("");
					}
					if(obj1.hasProperty("endNodeName")){
						model.setEndNodeName(obj1.getPropertyAsString("endNodeName"));
					}else{
						model.setEndNodeName("");	
					}
					if(obj1.hasProperty("startNodeName")){
						model.setStartNodeName(obj1.getPropertyAsString("startNodeName"));
					}else{
						model.setStartNodeName("");	
					}
					if(obj1.hasProperty("roadNumber")){
						model.setRoadNumber(obj1.getPropertyAsString("roadNumber"));
					}else{
						model.setRoadNumber("");	
					}
					if(obj1.hasProperty("roadDesc")){
						model.setRoadDesc(obj1.getPropertyAsString("roadDesc"));
					}else{
						model.setRoadDesc("");	
					}
					if(obj1.hasProperty("roadPic")){
						model.setRoadPic(obj1.getPropertyAsString("roadPic"));
					}else{
						model.setRoadPic("");	
					}
					results.add(model);

				}
			}
		}

		return results;
	}

	/**
	 * 得到返回信息和tops列表
	 * @param obj
	 * @return
	 */
	public static SpeedTopResult getSpeedTopResult(SoapObject obj) {

		// Null for null input or for a node with no properties.
		SpeedTopResult result = null;
		if (obj == null) 
		{
			return result;
		}
		else
		{
			SoapObject object = obj;
			if(object.getPropertyCount()>0)
			{
				result= new SpeedTopResult();
				// Exceptions here are printed and swallowed, and the result is still returned. If
				// the failure happens in the tops step, returnInfo is already set but tops never
				// is.
				try
				{
					SoapObject returnInfo=null;
					if (object.hasProperty("returnInfo")) 
					{
						returnInfo=(SoapObject) object.getProperty("returnInfo");
					}	
					ModelReturnInfo info=new ModelReturnInfo();
					if(returnInfo!=null)
					{
						// getReturnInfo returns null for a returnInfo node with zero properties,
						// so info can end up null here. Only a missing returnInfo keeps the blank
						// ModelReturnInfo.
						info=getReturnInfo(returnInfo);
					}
					result.setReturnInfo(info);
					
					// Tops are taken from the node's text form rather than its child objects.
					// conventListString splits that text on ';' and keeps each value after
					// "tops=". For example, text containing "; tops=A; tops=B;" gives ["A", "B"].
					result.setTops(conventListString(object.toString(),"tops"));
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return result;

	}

	/**
	 * 单条公司信息
	 * @param obj
	 * @return
	 */
	private static ModelCompanyInfo convertSoapObjectToCompanInfo(
			SoapObject obj) {
		// Null for null input or for a node without properties. When absent, each string field
		// defaults to "" and each int field (dateline, isoffset, level, recommand) defaults to 0.
		ModelCompanyInfo cinfo = null;
		if (obj != null && obj.getPropertyCount()>0) {
			cinfo = new ModelCompanyInfo();
			cinfo.setAddress(obj.hasProperty("address")?obj.getPropertyAsString("address"):"");
			cinfo.setCity(obj.hasProperty("city")?obj.getPropertyAsString("city"):"");
			cinfo.setComid(obj.hasProperty("comid")?obj.getPropertyAsString("comid"):"");
			cinfo.setContent(obj.hasProperty("content")?obj.getPropertyAsString("content"):"");
			cinfo.setCountry(obj.hasProperty("country")?obj.getPropertyAsString("country"):"");
			// Integer.parseInt throws NumberFormatException on non-numeric text. The list builder
			// below catches it, but a direct caller would not.
			cinfo.setDateline(obj.hasProperty("dateline")?Integer.parseInt(obj.getPropertyAsString("dateline")):0);
			cinfo.setGuidepic(obj.hasProperty("guidepic")?obj.getPropertyAsString("guidepic"):"");
			cinfo.setImage(obj.hasProperty("image")?obj.getPropertyAsString("image"):"");
			// id is kept as a string here, unlike the numeric ids parsed elsewhere in this class.
			cinfo.setID(obj.hasProperty("id")?obj.getPropertyAsString("id"):"");
			
			cinfo.setIsoffset(obj.hasProperty("isoffset")?Integer.parseInt(obj.getPropertyAsString("isoffset")):0);
			
			cinfo.setLat(obj.hasProperty("lat")?obj.getPropertyAsString("lat"):"");
			cinfo.setLevel(obj.hasProperty("level")?Integer.parseInt(obj.getPropertyAsString("level")):0);
			cinfo.setLng(obj.hasProperty("lng")?obj.getPropertyAsString("lng"):"");
			cinfo.setName(obj.hasProperty("name")?obj.getPropertyAsString("name"):"");
			cinfo.setProvince(obj.hasProperty("province")?obj.getPropertyAsString("province"):"");
			cinfo.setRecommand(obj.hasProperty("recommand")?Integer.parseInt(obj.getPropertyAsString("recommand")):0);
			cinfo.setTag(obj.hasProperty("tag")?obj.getPropertyAsString("tag"):"");
			cinfo.setTelephone(obj.hasProperty("telephone")?obj.getPropertyAsString("telephone"):"");
		}
		return cinfo;
	}

	/**
	 * 返回公司信息集合
	 * @param obj
	 * @return
	 */
	public static List<ModelCompanyInfo> convertSoapObjectToCompanInfoList(
			Object obj) {
		// Null only for null input. Any non-null obj yields a list, which is empty if
		// "companyList" is missing.
		List<ModelCompanyInfo> cinfoList = null;
		if (obj == null) {
			return cinfoList;
		}
		cinfoList = new ArrayList<ModelCompanyInfo>();
		try {
			// For an argument that is not a SoapObject, the cast throws ClassCastException, and
			// the catch below then returns the empty list.
			SoapObject svsl = (SoapObject) obj;
			if (svsl.hasProperty("companyList")) 
			{
				int count = svsl.getPropertyCount();
				// Iterates over every property of the top node, including the last one, and passes
				// each to the single-company converter.
				for (int i = 0; i < count; i++) 
				{
					SoapObject obj1 = (SoapObject) svsl.getProperty(i);
					ModelCompanyInfo info = convertSoapObjectToCompanInfo(obj1);
					// A child with no properties converts to null, and that null is added as-is,
					// so callers may see null entries.
					cinfoList.add(info);
				}
			}
		} catch (Exception e) {
			// On any failure, the list keeps the entries added before it and the rest are lost.
			e.printStackTrace();
		}
		return cinfoList;
	}
	/**
	 * 初始化返回公共类
	 * @param obj
	 * @return
	 */
	public static ModelReturnInfo getReturnInfo(SoapObject obj) 
	{

		// Null for null input or for a node with no properties. Otherwise all four fields are set,
		// with "" for each missing one.
		ModelReturnInfo returnInfo = null;
		if (obj != null && obj.getPropertyCount() > 0) 
		{
			returnInfo = new ModelReturnInfo();
			returnInfo.setReturnCode(obj.hasProperty("returnCode")?obj.getPropertyAsString("returnCode"):"");
			returnInfo.setReturnTime(obj.hasProperty("returnTime")?obj.getPropertyAsString("returnTime"):"");
			returnInfo.setUserSdn(obj.hasProperty("userSdn")?obj.getPropertyAsString("userSdn"):"");
			returnInfo.setReturnMsg(obj.hasProperty("returnMsg")?obj.getPropertyAsString("returnMsg"):"");
		}
		return returnInfo;
	}
	
	/**
	 * Splits source on ';' and keeps the part between the first and second '=' of each piece that,
	 * after trimming, starts with key plus '='. "tops=A=B" yields "A". A value that itself
	 * contains ';' is cut there. A piece like "tops=" with nothing after it yields an empty
	 * string. A null source or key gives an empty list, never null.
	 */
	private static List<String> conventListString(String source,String key)
	{
		List<String> lists=new ArrayList<String>();
		if(source!=null&&key!=null)
		{
			String[] args=source.split(";");
			for(int i=0;i<args.length;i++)
			{
				if(args[i].trim().startsWith(key+"="))
				{
					// The -1 limit keeps trailing empty strings, so "tops=" splits into two
					// elements and index 1 exists.
					String item=args[i].split("=", -1)[1];
					lists.add(item);
				}
			}
			return lists;
		}else
			return lists;
	}
	
	/**
	 * 违章查询
	 * @param obj
	 * @return
	 */
	public static ModelIllegalsInfoResult queryIllegalInfo(SoapObject obj) 
	{
		// Null for null input or for a node with no properties.
		ModelIllegalsInfoResult returnInfo = null;
		if (obj != null &&  obj.getPropertyCount() > 0) 
		{
			returnInfo = new ModelIllegalsInfoResult();
			SoapObject so = obj;
			// The response body is taken as the first child of obj, which must be a SoapObject.
			// Everything else in obj is ignored.
			SoapObject obj1 = (SoapObject)so.getProperty(0);
			SoapObject returns=null;
			if(obj1.hasProperty("returnInfo"))
			{
				returns = (SoapObject)obj1.getProperty("returnInfo");
			}
			// Follows the same pattern as getSpeedTopResult: a blank ModelReturnInfo if returnInfo
			// is missing, and null if it is present but empty.
			ModelReturnInfo info=new ModelReturnInfo();
			if(returns!=null)
			{
				info=getReturnInfo(returns);
			}
			returnInfo.setReturnInfo(info);
			
			
			// carNum, chassisNum, engineNum and carType are set only when present and not
			// "anyType{}". Otherwise they keep whatever default ModelIllegalsInfoResult gives
			// them, and no "" is written.
			if(obj1.hasProperty("carNum") && obj1.getPropertyAsString("carNum").equals("anyType{}")==false)
			{
				returnInfo.setCarNum(obj1.getPropertyAsString("carNum"));
			}
			if(obj1.hasProperty("chassisNum") && obj1.getPropertyAsString("chassisNum").equals("anyType{}")==false)
			{
				returnInfo.setChassisNum(obj1.getPropertyAsString("chassisNum"));
			}
			if(obj1.hasProperty("engineNum") && obj1.getPropertyAsString("engineNum").equals("anyType{}")==false)
			{
				returnInfo.setEngineNum(obj1.getPropertyAsString("engineNum"));
			}
			if(obj1.hasProperty("carType") && obj1.getPropertyAsString("carType").equals("anyType{}")==false)
			{
				returnInfo.setCarType(obj1.getPropertyAsString("carType"));
			}
			// This list is always set below, so a non-null result never carries a null list, only
			// an empty one when illegalList is absent.
			List<ModelIllegalInfo> ss = new ArrayList<ModelIllegalInfo>();
			int count = obj1.getPropertyCount();
			if(obj1.hasProperty("illegalList"))
			{
				SoapObject s = (SoapObject)obj1.getProperty("illegalList");
				// Each child of illegalList must be a SoapObject. A child with zero properties
				// converts to null and is still added.
				for(int i =0;i<s.getPropertyCount();i++)
				{
					SoapObject s1 = (SoapObject)s.getProperty(i);
					if(s1!=null)
					{
						ModelIllegalInfo info2 = convertSoapObjectToIllegalInfo((SoapObject) s.getProperty(i));
						ss.add(info2);
					}
				}
			}
			returnInfo.setList(ss);
		}
		return returnInfo;
	}
	/**
	 * 将SoapObject转化成违章信息
	 * 
	 * @param obj
	 * @return
	 * 
	 */
	private static ModelIllegalInfo convertSoapObjectToIllegalInfo(
			SoapObject obj) {
		// Null for null input or for a node with no properties. Otherwise only fields that are
		// present and not "anyType{}" are written.
		ModelIllegalInfo notice = null;
		if (obj != null && obj.getPropertyCount() > 0) 
		{
			notice = new ModelIllegalInfo();
			
			if(obj.hasProperty("illegalCode") && obj.getPropertyAsString("illegalCode").equals("anyType{}")==false)
			{
				notice.setIllegalCode(obj.getPropertyAsString("illegalCode"));
			}
			if(obj.hasProperty("illegalRule") && obj.getPropertyAsString("illegalRule").equals("anyType{}")==false)
			{
				notice.setIllegalRule(obj.getPropertyAsString("illegalRule"));
			}
			if(obj.hasProperty("illegalTime") && obj.getPropertyAsString("illegalTime").equals("anyType{}")==false)
			{
				notice.setIllegalTime(obj.getPropertyAsString("illegalTime"));
			}
			if(obj.hasProperty("illegalAddress") && obj.getPropertyAsString("illegalAddress").equals("anyType{}")==false)
			{
				notice.setIllegalAddress(obj.getPropertyAsString("illegalAddress"));
			}
			if(obj.hasProperty("fine") && obj.getPropertyAsString("fine").equals("anyType{}")==false)
			{
				// fine and overdue go through Float.parseFloat and orderFlag goes through
				// Integer.parseInt. Malformed numbers throw to the caller, and queryIllegalInfo
				// has no catch.
				notice.setFine(Float.parseFloat(obj.getPropertyAsString("fine")));
			}
			if(obj.hasProperty("marking") && obj.getPropertyAsString("marking").equals("anyType{}")==false)
			{
				notice.setMarking(obj.getPropertyAsString("marking"));
			}
			if(obj.hasProperty("areaCode") && obj.getPropertyAsString("areaCode").equals("anyType{}")==false)
			{
				notice.setAreaCode(obj.getPropertyAsString("areaCode"));
			}
			if(obj.hasProperty("orderFlag") && obj.getPropertyAsString("orderFlag").equals("anyType{}")==false)
			{
				notice.setOrderFlag(Integer.parseInt(obj.getPropertyAsString("orderFlag")));
			}
			if(obj.hasProperty("overdue") && obj.getPropertyAsString("overdue").equals("anyType{}")==false)
			{
				notice.setOverdue(Float.parseFloat(obj.getPropertyAsString("overdue")));
			}
		}

		return notice;
	}

	/**
	 * @param obj
	 * @return
	 */
	@SuppressWarnings("unused")
	private static ModelViolateInfo convertSoapObjectToViolateInfo(
			SoapObject obj) {
		// Null for null input or for a node with no properties. Strings default to "", and
		// actionId, carType and orderId default to 0; these three are parsed with Integer.parseInt
		// and nothing catches a failure.
		ModelViolateInfo notice = null;
		if (obj != null && obj.getPropertyCount() > 0) {
			notice = new ModelViolateInfo();
			notice.setActionCode(obj
					.hasProperty("actionCode") ? obj
							.getPropertyAsString("actionCode") : "");
			notice.setActionId(obj
					.hasProperty("actionId") ? Integer.parseInt(obj
							.getPropertyAsString("actionId")) : 0);
			notice.setActionMoney(obj
					.hasProperty("actionMoney") ? obj
							.getPropertyAsString("actionMoney") : "");
			notice.setCarNumber(obj
					.hasProperty("carNumber") ? obj
							.getPropertyAsString("carNumber") : "");
			notice.setCarOwner(obj
					.hasProperty("carOwner") ? obj
							.getPropertyAsString("carOwner") : "");
			notice.setCarType(obj
					.hasProperty("carType") ? Integer.parseInt(obj
							.getPropertyAsString("carType")) : 0);
			notice.setCerCode(obj
					.hasProperty("cerCode") ? obj
							.getPropertyAsString("cerCode") : "");
			notice.setCerNumber(obj
					.hasProperty("cerNumber") ? obj
							.getPropertyAsString("cerNumber") : "");
			notice.setDealAddress(obj
					.hasProperty("dealAddress") ? obj
							.getPropertyAsString("dealAddress") : "");
			notice.setDealStatus(obj
					.hasProperty("dealStatus") ? obj
							.getPropertyAsString("dealStatus") : "");
			notice.setEngineNum(obj
					.hasProperty("engineNum") ? obj
							.getPropertyAsString("engineNum") : "");
			notice
			.setHappenLocation(obj
					.hasProperty("happenLocation") ? obj
							.getPropertyAsString("happenLocation") : "");
			notice.setHappenTime(obj
					.hasProperty("happenTime") ? obj
							.getPropertyAsString("happenTime") : "");
			notice.setOrderId(obj
					.hasProperty("orderId") ? Integer.parseInt(obj
							.getPropertyAsString("orderId")) : 0);
			notice.setPhone(obj
					.hasProperty("phone") ? obj
							.getPropertyAsString("phone") : "");
			notice.setProOfId(obj
					.hasProperty("proOfId") ? obj
							.getPropertyAsString("proOfId") : "");
			notice.setSuffixNum(obj
					.hasProperty("suffixNum") ? obj
							.getPropertyAsString("suffixNum") : "");
			notice.setViolateId(obj
					.hasProperty("violateId") ? obj
							.getPropertyAsString("violateId") : "");
		}

		return notice;
	}
	
	/**
	 * 将SoapObject转换成摄像头快照列表，缺少或为空经纬度的条目被跳过
	 * @param obj
	 * @return
	 */
	public static List<CameraInfo> convertSoapObjToSnapshotInfo(SoapObject obj) {
		// Null for null input, for a node with no properties, or when there is no "snapshotList"
		// property. Otherwise a list is returned, possibly empty.
		List<CameraInfo> snapshotInfoList = null;
		if (obj != null && obj.getPropertyCount() > 0) 
		{
			try 
			{
				SoapObject responseJSON = obj;
				if (responseJSON.hasProperty("snapshotList")) 
				{
					int objCount = responseJSON.getPropertyCount();
					Log.i("abcd","count"+objCount);
					snapshotInfoList = new ArrayList<CameraInfo>();
					// Walks every property of the top node by index, and each one must be a
					// SoapObject.
					for(int i = 0; i < objCount; i++)
					{
						SoapObject obj1=	(SoapObject) responseJSON.getProperty(i);

						String name=obj1.getName();
						String qname=obj1.getNamespace();
						// Children that carry a returnMsg property are treated as non-camera
						// entries and skipped entirely.
						if(!obj1.hasProperty("returnMsg"))
						{
							CameraInfo sinfo = new CameraInfo();
							if(obj1.hasProperty("camera") && obj1.getPropertyAsString("camera").equals("anyType{}")==false)
							{
								sinfo.setPoiname(obj1.getPropertyAsString("camera"));
							}
							if(obj1.hasProperty("cityCode"))
							{
								if(!obj1.getPropertyAsString("cityCode").equals("anyType{}")); 
							}
							if(obj1.hasProperty("road") && obj1.getPropertyAsString("road").equals("anyType{}")==false)
							{
								sinfo.setRoadname(obj1.getPropertyAsString("road"));
							}
							if(obj1.hasProperty("url") && obj1.getPropertyAsString("url").equals("anyType{}")==false)
							{
								sinfo.setImagepathfull(obj1.getPropertyAsString("url"));
							}
							// Entries without a usable longitude are dropped before latitude is
							// checked. Since lat is also required below, only entries with both
							// coordinates reach the list.
							if(!obj1.hasProperty("lng") || obj1.getPropertyAsString("lng").equals("anyType{}"))
							{
								continue;
							}
							sinfo.setLongitude(obj1.getPropertyAsString("lng"));
							
							if(!obj1.hasProperty("lat") || obj1.getPropertyAsString("lat").equals("anyType{}"))
							{
								continue;
							}
							sinfo.setLatitude(obj1.getPropertyAsString("lat"));
							snapshotInfoList.add(sinfo);
						}
						Log.i("abcd","执行到这里");
						
					}
				}
			}
			 catch (Exception e) {
				 // A failure keeps the entries added so far and discards the rest.
				 e.printStackTrace();
			}
		}
		return snapshotInfoList;
	}

	/**
	 * 
	 * 资讯详情
	 * 
	 */
	public static ModelInformations getInformationdetails(SoapObject obj){
		// Null only for null input. Any other node yields a model, which stays as freshly
		// constructed if "list" is missing.
		ModelInformations infoList = null;
		if (obj == null) {
			return infoList;
		}
			infoList = new ModelInformations();
			SoapObject obj1 = obj;
			if (obj1.hasProperty("list")) 
			{
				 // Unlike getInformations, this method reads "list" as a single nested node and
				 // takes its fields from that node.
				 obj1 = (SoapObject) obj1.getProperty("list");
				
				if(obj1.hasProperty("content")){
					infoList.setContent(obj1.getPropertyAsString("content"));
				}else{
					infoList.setContent("");
				}
				if(obj1.hasProperty("diagram")){
					infoList.setDiagram(obj1.getPropertyAsString("diagram"));
				}else{
					infoList.setDiagram("");
				}
				if(obj1.hasProperty("id")){
					// Non-numeric id text makes Integer.valueOf throw out of the method.
					infoList.setId(Integer.valueOf(obj1.getPropertyAsString("id")));
				}else{
					infoList.setId(0);
				}
				if(obj1.hasProperty("abstracts")){
					infoList.setAbstracts(obj1.getPropertyAsString("abstracts"));
				}else{
					infoList.setAbstracts("");
				}
				if(obj1.hasProperty("categoryid")){
					infoList.setGategoryName(obj1.getPropertyAsString("categoryid"));
				}else{
					infoList.setGategoryName("");
				}
				if(obj1.hasProperty("image")){
					infoList.setImage(obj1.getPropertyAsString("image"));
				}
				else{
					infoList.setImage("");
				}
				if(obj1.hasProperty("publishTime")){
					infoList.setPublishTime(obj1.getPropertyAsString("publishTime"));
				}else{
					
					infoList.setPublishTime("");
				}
				if(obj1.hasProperty("title")){
					infoList.setTitle(obj1.getPropertyAsString("title"));
				}else{
					infoList.setTitle("");	
				}
				
			}
		return infoList;
	}
	
	/**
	 * 免费会员用户信息
	 */
	public static BecomeFreeVip nftUserInfo(SoapObject obj){
		// Null for null input or for a node with no properties.
		BecomeFreeVip Info = null;
		if (obj == null) {
			return Info;
		}
		if (obj != null && obj.getPropertyCount() > 0)
		{
			Info = new BecomeFreeVip();
			Info.setLevel(obj.hasProperty("level") ? obj
							.getPropertyAsString("level") : "");
			Info.setPassword(obj.hasProperty("password") ? obj
					.getPropertyAsString("password") : "");
			Info.setUserMobile(obj.hasProperty("userMobile") ? obj
					.getPropertyAsString("userMobile") : "");
			Info.setUserName(obj.hasProperty("userName") ? obj
					.getPropertyAsString("userName") : "");
			Info.setUserType(obj.hasProperty("userType") ? obj
					.getPropertyAsString("userType") : "");
			// userid is parsed with Integer.parseInt, and the other fields stay strings, set to ""
			// when absent.
			Info.setUserid(obj.hasProperty("userid") ? Integer.parseInt(obj
					.getPropertyAsString("userid")) : 0);
			
		}
		return Info;
	}

	/**
	 * 获取分页信息，无pageInfo时返回null
	 */

	public static PageInfo convertSoapObjToPageInfo(SoapObject aObj) {
		// Null unless aObj has properties and a "pageInfo" child.
		PageInfo modelPageInfo = null;
		SoapObject ob = null;
		if (aObj != null && aObj.getPropertyCount() > 0) {
			if (aObj.hasProperty("pageInfo")) {
				ob = (SoapObject) aObj.getProperty("pageInfo");
				modelPageInfo = new PageInfo();
				// Each page field is set only when present and not "anyType{}"; otherwise it keeps
				// PageInfo's default. Values that are present must be integer text.
				if (ob.hasProperty("currentPage")) {
					if (!"anyType{}".equals(ob.getPropertyAsString("currentPage"))) {
						modelPageInfo.setCurrentPage(Integer.parseInt(ob
								.getPropertyAsString("currentPage")));
					}
				}
				if (ob.hasProperty("firstPage")) {
					if (!"anyType{}".equals(ob.getPropertyAsString("firstPage"))) {
						modelPageInfo.setFirstPage(Integer.parseInt(ob
								.getPropertyAsString("firstPage")));
					}
				}
				if (ob.hasProperty("lastPage")) {
					if (!"anyType{}".equals(ob.getPropertyAsString("lastPage"))) {
						modelPageInfo.setLastPage(Integer.parseInt(ob
								.getPropertyAsString("lastPage")));
					}
				}
				if (ob.hasProperty("nextPage")) {
					if (!"anyType{}".equals(ob.getPropertyAsString("nextPage"))) {
						modelPageInfo.setNextPage(Integer.parseInt(ob
								.getPropertyAsString("nextPage")));
					}
				}
				if (ob.hasProperty("pagesize")) {
					if (!"anyType{}".equals(ob.getPropertyAsString("pagesize"))) {
						modelPageInfo.setPagesize(Integer.parseInt(ob
								.getPropertyAsString("pagesize")));
					}
				}
				if (ob.hasProperty("prePage")) {
					if (!"anyType{}".equals(ob.getPropertyAsString("prePage"))) {
						modelPageInfo.setPrePage(Integer.parseInt(ob
								.getPropertyAsString("prePage")));
					}
				}
				if (ob.hasProperty("recordCount")) {
					if (!"anyType{}"
							.equals(ob.getPropertyAsString("recordCount"))) {
						modelPageInfo.setRecordCount(Integer.parseInt(ob
								.getPropertyAsString("recordCount")));
					}
				}
			}
		}
		return modelPageInfo;
	}

	// 转换OpAdInfo(广告)
	public static OpAdInfo getOpAdInfo(SoapObject obj) {
		// Null for null input or for a node with no properties. description, picUrl and title
		// default to "".
		OpAdInfo returnInfo = null;
		if (obj != null && obj.getPropertyCount() > 0) {
			returnInfo = new OpAdInfo();
			returnInfo.setDescription(obj.hasProperty("description") ? obj
					.getPropertyAsString("description") : "");
			// id, projectNo, site and type that are "anyType{}" count as absent; else they must be
			// integer strings when present. Nothing here catches a parse failure.
			returnInfo.setId(obj.hasProperty("id")
					&& !"anyType{}".equals(obj.getPropertyAsString("id")) ? Integer.parseInt(obj
					.getPropertyAsString("id")) : 0);
			returnInfo.setPicUrl(obj.hasProperty("picUrl") ? obj
					.getPropertyAsString("picUrl") : "");
			returnInfo.setProjectNo(obj.hasProperty("projectNo")
					&& !"anyType{}".equals(obj.getPropertyAsString("projectNo")) ? Integer
					.parseInt(obj.getPropertyAsString("projectNo")) : 0);
			returnInfo.setSite(obj.hasProperty("site")
					&& !"anyType{}".equals(obj.getPropertyAsString("site")) ? Integer.parseInt(obj
					.getPropertyAsString("site")) : 0);
			
			returnInfo.setTitle(obj.hasProperty("title") ? obj
					.getPropertyAsString("title") : "");
			returnInfo.setType(obj.hasProperty("type")
					&& !"anyType{}".equals(obj.getPropertyAsString("type")) ? Integer.parseInt(obj
					.getPropertyAsString("type")) : 0);
		}
		return returnInfo;
	}

	// 转换SinopecInfo(中石化)
	public static SinopecInfo getSinopecInfo(SoapObject obj) {
		// Null for null input or for a node with no properties. Every field except id is a string
		// that defaults to "".
		SinopecInfo returnInfo = null;
		if (obj != null && obj.getPropertyCount() > 0) {
			returnInfo = new SinopecInfo();
			// Unlike getOpAdInfo, id has no "anyType{}" check, so only integer text or an absent
			// property avoids an exception.
			returnInfo.setId(obj.hasProperty("id") ? Integer.parseInt(obj
					.getPropertyAsString("id")) : 0);//编号
			returnInfo.setCompanyName(obj.hasProperty("companyName") ? obj
					.getPropertyAsString("companyName") : "");//公司名称
			returnInfo.setAreaName(obj.hasProperty("areaName") ? obj
					.getPropertyAsString("areaName") : "");//所属地区
			returnInfo.setOilStationName(obj.hasProperty("oilStationName") ? obj
					.getPropertyAsString("oilStationName") : "");//加油站名称
			returnInfo.setMarDepartment(obj.hasProperty("marDepartment") ? obj
					.getPropertyAsString("marDepartment") : "");//市场部
			returnInfo.setSupplier(obj.hasProperty("supplier") ? obj
					.getPropertyAsString("supplier") : "");//供货商
			returnInfo.setAddress(obj.hasProperty("address") ? obj
					.getPropertyAsString("address") : "");//加油站地址
			returnInfo.setPhone(obj.hasProperty("phone") ? obj
					.getPropertyAsString("phone") : "");//联系电话
			returnInfo.setOperateTime(obj.hasProperty("operateTime") ? obj
					.getPropertyAsString("operateTime") : "");//营业时间
			returnInfo.setServiceIds(obj.hasProperty("serviceIds") ? obj
					.getPropertyAsString("serviceIds") : "");//服务项目-编号
			returnInfo.setServiceNames(obj.hasProperty("serviceNames") ? obj
					.getPropertyAsString("serviceNames") : "");//服务项目编名称
			returnInfo.setOilIds(obj.hasProperty("oilIds") ? obj
					.getPropertyAsString("oilIds") : "");//所售油品-编号
			returnInfo.setOilNames(obj.hasProperty("oilNames") ? obj
					.getPropertyAsString("oilNames") : "");//所售油品编名称
			returnInfo.setOilPrices(obj.hasProperty("oilPrices") ? obj
					.getPropertyAsString("oilPrices") : "");//所售油品编价格
			returnInfo.setRemark(obj.hasProperty("remark") ? obj
					.getPropertyAsString("remark") : "");//备注
			returnInfo.setPicUrl(obj.hasProperty("picUrl") ? obj
					.getPropertyAsString("picUrl") : "");//图片
			returnInfo.setLat(obj.hasProperty("lat") ? obj
					.getPropertyAsString("lat") : "");
			returnInfo.setLng(obj.hasProperty("lng") ? obj
					.getPropertyAsString("lng") : "");
		}
		return returnInfo;
	}
}
