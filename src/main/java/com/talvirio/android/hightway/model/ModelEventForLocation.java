/*
 * Plain text-only holder for one traffic event: its title, hint message, occurrence and recovery
 * times, type code, and start and end road names. toString prints all seven fields.
 */
package com.talvirio.android.hightway.model;

public class ModelEventForLocation {

	private String eventTitle;// 事件内容
	private String messageContent;//--提示信息
	/**
	 * Times are kept as the strings received; nothing here parses or checks their format.
	 */
	private String happenTime;// 事件发生时间
	private String getBackTime;// 恢复时间（如果施工类没有恢复时间）

	/**
	 * The type code is a String, so compare it with equals("1") and similar rather than as a
	 * number.
	 */
	private String eventType;// 0恶劣天气 1道路施工 2交通事故 3住哪里拥堵
	private String startName; //道路名字 一般施工 事故有
	private String endName;//道路名结束 一般施工有 
	
	public String getEventTitle() {
		return eventTitle;
	}
	public void setEventTitle(String eventTitle) {
		this.eventTitle = eventTitle;
	}
	public String getMessageContent() {
		return messageContent;
	}
	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}
	public String getHappenTime() {
		return happenTime;
	}
	public void setHappenTime(String happenTime) {
		this.happenTime = happenTime;
	}
	public String getGetBackTime() {
		return getBackTime;
	}
	public void setGetBackTime(String getBackTime) {
		this.getBackTime = getBackTime;
	}
	public String getEventType() {
		return eventType;
	}
	public void setEventType(String eventType) {
		this.eventType = eventType;
	}
	public String getStartName() {
		return startName;
	}
	public void setStartName(String startName) {
		this.startName = startName;
	}
	public String getEndName() {
		return endName;
	}
	public void setEndName(String endName) {
		this.endName = endName;
	}
	
	@Override
	public String toString() {
		return "ModelEventForLocation [eventTitle=" + eventTitle
				+ ", messageContent=" + messageContent + ", happenTime="
				+ happenTime + ", getBackTime=" + getBackTime + ", eventType="
				+ eventType + ", startName=" + startName + ", endName="
				+ endName + "]";
	}
    
}
