package com.talvirio.android.southtravel.gaosulukuang.model;

/**
 * One road camera (table RoadVideo of the prepopulated database), placed on the strip map at the
 * toll gate of its start node.
 */
public class RoadVideo {

	private int ID;
	private String videoName;
	private String roadName;
	private String introduction;
	private String URL;
	private int startNodeId;
	private int endNodeId;
	/**
	 * 1 puts the camera on the right side of the road, any other value on the left.
	 */
	private int directionFlag;
	private int roadId;

	public void setID(int iD) {
		ID = iD;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public void setRoadName(String roadName) {
		this.roadName = roadName;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String uRL) {
		URL = uRL;
	}

	public int getStartNodeId() {
		return startNodeId;
	}

	public void setStartNodeId(int startNodeId) {
		this.startNodeId = startNodeId;
	}

	public void setEndNodeId(int endNodeId) {
		this.endNodeId = endNodeId;
	}

	public int getDirectionFlag() {
		return directionFlag;
	}

	public void setDirectionFlag(int directionFlag) {
		this.directionFlag = directionFlag;
	}

	public void setRoadId(int roadId) {
		this.roadId = roadId;
	}
}
