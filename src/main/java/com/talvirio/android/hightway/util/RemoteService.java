/*
 * Wraps SOAP calls to a road-information web service and turns their responses into model lists.
 * Each call method puts the shared PubAuth object in arg0 and its own values in the next
 * arguments, posts over HTTP with a 30000 ms timeout, and returns the raw response body.
 * findAllEvents and parseRoadEventInfos then walk that body's top-level properties. Each entry
 * that passes their filter goes through a private converter that reads named fields into a model.
 * Any call failure is rethrown as a plain Exception carrying a fixed message.
 */
package com.talvirio.android.hightway.util;

import android.util.Log;

import com.talvirio.android.hightway.model.PubAuth;
import com.talvirio.android.hightway.model.RoadEventInfo;
import com.talvirio.android.hightway.model.RoadInfoDetail;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

//调用远程接口
public class RemoteService {
	//路况信息接口
    public static SoapObject callRoadStatus(String URL , String NAMESPACE  ,String METHOD,String roadCode) throws Exception{
    	// The request is built in the order the service expects: arg0 is the auth object, arg1 the
    	// road code, and arg2 and arg3 are sent as empty strings rather than left out.
    	SoapObject rpc = new SoapObject(NAMESPACE,METHOD);
    	PubAuth pubauth = PubAuth.getModel();
		rpc.addProperty("arg0", pubauth);
		rpc.addProperty("arg1", roadCode);
		rpc.addProperty("arg2", "");
	    rpc.addProperty("arg3", "");
		// Uses a SOAP 1.1 envelope, while queryIllegalInfo uses SOAP 1.0.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    envelope.bodyOut = rpc;
	    envelope.dotNet = false; 
	    envelope.setOutputSoapObject(rpc);
	    // The timeout is 30000 ms, and call receives a null SOAP action.
	    HttpTransportSE ht = new HttpTransportSE(URL,30000);
	    ht.debug = true;
	    try {
	    	ht.call(null, envelope);
	    	if (envelope.getResponse() != null) {
	    	    Log.i("remoteCall", envelope.getResponse().toString());
	    	}
	    	// Returns the whole response body rather than only getResponse(), so the parse methods
	    	// can walk all of its top-level properties.
	    	return (SoapObject) envelope.bodyIn;
	    } catch (Exception e) {
	    	// Any failure in the call, the response or the cast ends here, and callers see only
	    	// this fixed message, not the cause.
	    	throw new Exception("获取路况信息出错！");
	    }
    }
    //最近事件信息接口
    public static SoapObject callRecentEvents(String URL , String NAMESPACE  ,String METHOD,String roadCode
    		,String startNodeId,String endNodeId,int direction) throws Exception{
    	// Same pattern as callRoadStatus, but the node range and direction are sent as arg2 to arg4,
    	// with direction as an int.
    	SoapObject rpc = new SoapObject(NAMESPACE,METHOD);
    	PubAuth pubauth = PubAuth.getModel();
		rpc.addProperty("arg0", pubauth);
		rpc.addProperty("arg1", roadCode);
		rpc.addProperty("arg2", startNodeId);
	    rpc.addProperty("arg3", endNodeId);
	    rpc.addProperty("arg4", direction);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    envelope.bodyOut = rpc;
	    envelope.dotNet = false; 
	    envelope.setOutputSoapObject(rpc);
	    HttpTransportSE ht = new HttpTransportSE(URL,30000);
	    ht.debug = true;
	    try {
	    	ht.call(null, envelope);
	    	if (envelope.getResponse() != null) {
	    	    Log.i("remoteCall", envelope.getResponse().toString());
	    	}
	    	return (SoapObject) envelope.bodyIn;
	    } catch (Exception e) {
	    	throw new Exception("获取事件信息出错！");
	    }
    }
    //查询事件状态
    public static List<RoadInfoDetail> findAllEvents(SoapObject obj){
       // Returns null when obj is null or has no properties, and an empty list when obj has no
       // resultList property. Otherwise each top-level property of obj is checked and kept if it
       // has a hasEvent property.
       List<RoadInfoDetail> ss = null;
       if(obj!=null){
    	 if(obj.getPropertyCount()>0){
    		ss = new ArrayList<RoadInfoDetail>();
    		int count = obj.getPropertyCount();
    		RoadInfoDetail model = null;
    		if(obj.hasProperty("resultList"))
    		{
    			SoapObject o = (SoapObject)obj.getProperty("resultList");
    			for(int i=0;i<count;i++)
    			{
    				// The loop runs over obj's own properties, not over the children of
    				// resultList. A property that is not a SoapObject makes this cast throw
    				// ClassCastException.
    				o = (SoapObject)obj.getProperty(i);
    				boolean flag =  o.hasProperty("hasEvent");
    				if(flag)
    				{
    				model =	RemoteService.convertSoapObjectToRoadInfo((SoapObject)obj.getProperty(i));
    				ss.add(model);
    				}
    			}
    		}
    	 }
       }
		return ss;
    }
    //转换
    private static RoadInfoDetail convertSoapObjectToRoadInfo(SoapObject obj){
    	
    	// Returns null for null or empty input. Each numeric field goes through Integer.valueOf,
    	// so one non-numeric value throws NumberFormatException and ends the whole findAllEvents
    	// call.
    	RoadInfoDetail model = null;
    	if(obj!=null){
    	  if(obj.getPropertyCount()>0){
    	  model = new RoadInfoDetail();
    	  model.setEndNodeCode(obj.getPropertyAsString("endNodeCode"));
    	  model.setEndNodeId(Integer.valueOf(obj.getPropertyAsString("endNodeId")));
    	  model.setEndNodeName(obj.getPropertyAsString("endNodeName"));
    	  model.setHasEvent(Integer.valueOf(obj.getPropertyAsString("hasEvent")));
    	  // eventType is read only when hasEvent is 1; for any other value it stays unset on the
    	  // model.
    	  if(model.getHasEvent() == 1)
    		  model.setEventType(obj.getPropertyAsString("eventType"));
    	  model.setRoStatus(Integer.valueOf(obj.getPropertyAsString("roStatus")));
    	  model.setRoadDirection(Integer.valueOf(obj.getPropertyAsString("roadDirection")));
    	  model.setSeqNo(Integer.valueOf(obj.getPropertyAsString("seqNo")));
    	  model.setStartNodeCode(obj.getPropertyAsString("startNodeCode"));
    	  model.setStartNodeId(Integer.valueOf(obj.getPropertyAsString("startNodeId")));
    	  model.setStartNodeName(obj.getPropertyAsString("startNodeName"));
    	  }
    	}
    	return model;
    }
    //只转换属性名与resultList一致的条目
    public static List<RoadEventInfo> parseRoadEventInfos(SoapObject obj){
    	 // Gives the same null and empty-list results as findAllEvents. An entry is converted only
    	 // if its property names match resultList's names in count and in order. For resultList
    	 // names (a, b, c), an entry (a, b, c) is kept, while (a, c, b) or (a, b) is skipped.
    	 // resultList is itself one of obj's properties and matches itself, so it is converted
    	 // too.
    	 List<RoadEventInfo> ss = null;
         if(obj!=null){
        	 
          if(obj.getPropertyCount()>0){
        		ss = new ArrayList<RoadEventInfo>();
        		int count = obj.getPropertyCount();
        		RoadEventInfo model = null;
        		if(obj.hasProperty("resultList"))
        		{
        			SoapObject o = (SoapObject)obj.getProperty("resultList");
        			for(int i=0;i<count;i++)
        			{
        				SoapObject s =(SoapObject) obj.getProperty(i);
        				int countPro = s.getPropertyCount();
        				int countPro1 = o.getPropertyCount();
        				if(countPro==countPro1)
        				{
        					boolean flag = true;
        					for(int j=0;j<o.getPropertyCount();j++)
        					{
        						try {
        							PropertyInfo propertyInfo1 = new PropertyInfo();
        							s.getPropertyInfo(j, propertyInfo1);
        							PropertyInfo propertyInfo2 = new PropertyInfo();
        							o.getPropertyInfo(j, propertyInfo2);
        							if(!propertyInfo2.getName().equals(propertyInfo1.getName()))
        							{
        								flag=false;
        								break;
        							}
        						} catch (Exception e) {
        							// A failure while reading property info marks this entry as
        							// not matching, and parsing goes on with the next entry.
        							flag=false;
        							break;
        						}
        					}
        					if(flag)
        					{
        					model =	RemoteService.convertSoapObjectToRoadEventInfo((SoapObject)obj.getProperty(i));
            				ss.add(model);
        					}
        				}
        			}	
        		}
        	 }
          }
     		return ss;
    }
    //转换
    private static RoadEventInfo convertSoapObjectToRoadEventInfo(SoapObject obj){
    	
    	// Reads nine fields by name. The five numeric ones (the node ids, roStatus, roadDirection
    	// and eventType) must parse as integers, or NumberFormatException is thrown.
    	RoadEventInfo model = null;
    	if(obj!=null){
    	  if(obj.getPropertyCount()>0){
    	  model = new RoadEventInfo();
    	  model.setEndNodeId(Integer.valueOf(obj.getPropertyAsString("endNodeId")));
    	  model.setStartNodeId(Integer.valueOf(obj.getPropertyAsString("startNodeId")));
    	  model.setEventTitle(obj.getPropertyAsString("eventTitle"));
    	  model.setMessageContent(obj.getPropertyAsString("messageContent"));
    	  model.setHappenTime(obj.getPropertyAsString("happenTime"));
    	  model.setRoadName(obj.getPropertyAsString("roadName"));
    	  model.setRoStatus(Integer.valueOf(obj.getPropertyAsString("roStatus")));
    	  model.setRoadDirection(Integer.valueOf(obj.getPropertyAsString("roadDirection")));
    	  model.setEventType(Integer.valueOf(obj.getPropertyAsString("eventType")));
    	  }
    	}
    	return model;
    }
    public static SoapObject queryIllegalInfo(String URL , String NAMESPACE,
    		String METHOD, Object... args ) 
    		throws Exception{
    	// Generic form of the calls above: arg0 is the auth object and each extra argument becomes
    	// arg1, arg2 and so on, with null sent as an empty string. For example, args ("G1", null)
    	// gives arg1 "G1" and arg2 "". The start and end times go to standard output.
    	System.out.println("begin request data:"+new Date().toString());
    	SoapObject rpc = new SoapObject(NAMESPACE,METHOD);
    	PubAuth pubauth = PubAuth.getModel();
		rpc.addProperty("arg0", pubauth);
		for(int i=0;i<args.length;i++){
			rpc.addProperty("arg"+(i+1), args[i]==null?"":args[i]);
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
	    envelope.bodyOut = rpc;
	    envelope.dotNet = false; 
	    envelope.setOutputSoapObject(rpc);
	    HttpTransportSE ht = new HttpTransportSE(URL,30000);
	    ht.debug = true;
	    try {
	    	ht.call(null, envelope);
	    	System.out.println("end request data:"+new Date().toString());
	    	if (envelope.getResponse() != null) {
	    	    Log.i("remoteCall", envelope.getResponse().toString());
	    	}
	    	return (SoapObject)envelope.bodyIn;
	    } catch (Exception e) {
	    	// The stack trace is printed before the cause is replaced by the fixed message.
	    	e.printStackTrace();
	    	throw new Exception("获取违章信息出错！");
	    }
    	
    }
}
