/*
 * Immutable pair of an event type code and the drawable resource id that FactoryRoadEvent matches
 * against it.
 */
package com.talvirio.android.hightway.model;

/**
 * 路况事件标识
 * 
 */
public class ModelRoadEvent {
	
	private String eventId;
	private int eventPic;
	public ModelRoadEvent(String eventId,int eventPic){
		this.eventId=eventId;
		this.eventPic=eventPic;
	}
	public String getEventId() {
		return eventId;
	}
	public int getEventPic() {
		return eventPic;
	}
}
