package com.talvirio.android.hightway.model;

/**
 * 路况事件（字段名与接口返回的 json 键一致）
 */
public class ModelRoadEventInfo {

	private String eventTitle;
	private String messageContent;
	private String happenTime;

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
}
