/*
 * Bean for one highway entry in a list: its name, numeric code, distance, whether it is the
 * current location, a picture string, an event type, a map of event counts per key, an area number
 * and a start-end string, all passed through plain accessors.
 */
package com.talvirio.android.hightway.model;

import java.util.Map;

public class modelHightwayforJson {

	
	private String roadName;
    private int roadCode;
    private double distance;
    private boolean isLocation;
    private String pic;
	/**
	 * The accessors isLocation and setLocation follow the bean naming rule for a boolean property
	 * called location, not one called isLocation.
	 */
	public boolean isLocation() {
		return isLocation;
	}
	public void setLocation(boolean isLocation) {
		this.isLocation = isLocation;
	}
	public double getDistance() {
		return distance;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
	private String eventType;
    /**
     * Stored and returned as the same reference, so a change a caller makes to the map shows up
     * here.
     */
    private Map<String,Integer> eventCount;
	public String getEventType() {
		return eventType;
	}
	public void setEventType(String eventType) {
		this.eventType = eventType;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	private int area;
    private String startEnd;
	public int getRoadCode() {
		return roadCode;
	}
	public void setRoadCode(int roadCode) {
		this.roadCode = roadCode;
	}
	public String getRoadName() {
		return roadName;
	}
	public void setRoadName(String roadName) {
		this.roadName = roadName;
	}
	public int getArea() {
		return area;
	}
	public void setArea(int area) {
		this.area = area;
	}
	public String getStartEnd() {
		return startEnd;
	}
	public void setStartEnd(String startEnd) {
		this.startEnd = startEnd;
	}
	public Map<String,Integer> getEventCount() {
		return eventCount;
	}
	public void setEventCount(Map<String,Integer> eventCount) {
		this.eventCount = eventCount;
	}
	@Override
	public String toString() {
		// Leaves out distance and isLocation, and labels pic as imageUrl.
		return "modelHightwayforJson [roadCode=" + roadCode + ", roadName="
				+ roadName + ", area=" + area + ", startEnd=" + startEnd
				+ ", imageUrl=" + pic + ", eventType=" + eventType
				+ ", eventCount=" + eventCount + "]";
	}
		
}
