/*
 * Holds one toll station on a road view: its name, whether the left and right sides have a gate,
 * the distance to the next station on each side, and the RoadNode and Android View bound to each
 * side. A link to the next TollGate lets stations be chained into a singly linked list that is
 * walked through getNextTollgate. Every field starts as null, false or 0 until a setter runs.
 */
package com.talvirio.android.hightway.model;

import android.view.View;

public class TollGate {
	
	
	private String stationName = null;
	private boolean hasLeftTollGate = false;
	private boolean hasRightTollGate = false;
	/**
	 * Both distances start at 0 and carry no unit inside this class.
	 */
	private double leftNextDistance = 0;
	private double rightNextDistance = 0 ;
	private RoadNode leftRoadNode = null;
	private RoadNode rightRoadNode = null;
	/**
	 * Points to the following station; null marks the end of the chain.
	 */
	private TollGate nextTollgate = null;
	/**
	 * The views are held by direct reference, so a TollGate that is kept alive also keeps both
	 * views and what they reference alive.
	 */
	private View leftRoadObjectView = null;
	private View rightRoadObjectView = null;
	/**
	 * An int that defaults to 0, unlike RoadNode's String road code; nodeCode has no initializer
	 * and also starts at 0.
	 */
	private int roadCode = 0;
	private int nodeCode;
	
	
	public String getStationName() {
		return stationName;
	}
	public void setStationName(String stationName) {
		this.stationName = stationName;
	}
	public boolean isHasLeftTollGate() {
		return hasLeftTollGate;
	}
	public void setHasLeftTollGate(boolean hasLeftTollGate) {
		this.hasLeftTollGate = hasLeftTollGate;
	}
	public boolean isHasRightTollGate() {
		return hasRightTollGate;
	}
	public void setHasRightTollGate(boolean hasRightTollGate) {
		this.hasRightTollGate = hasRightTollGate;
	}
	public double getLeftNextDistance() {
		return leftNextDistance;
	}
	public void setLeftNextDistance(double leftNextDistance) {
		this.leftNextDistance = leftNextDistance;
	}
	public double getRightNextDistance() {
		return rightNextDistance;
	}
	public void setRightNextDistance(double rightNextDistance) {
		this.rightNextDistance = rightNextDistance;
	}
	public TollGate getNextTollgate() {
		return nextTollgate;
	}
	public void setNextTollgate(TollGate nextTollgate) {
		this.nextTollgate = nextTollgate;
	}
	public int getRoadCode() {
		return roadCode;
	}
	public void setRoadCode(int roadCode) {
		this.roadCode = roadCode;
	}
	public RoadNode getLeftRoadNode() {
		return leftRoadNode;
	}
	public void setLeftRoadNode(RoadNode leftRoadNode) {
		this.leftRoadNode = leftRoadNode;
	}
	public RoadNode getRightRoadNode() {
		return rightRoadNode;
	}
	public void setRightRoadNode(RoadNode rightRoadNode) {
		this.rightRoadNode = rightRoadNode;
	}
	public View getLeftRoadObjectView() {
		return leftRoadObjectView;
	}
	public void setLeftRoadObjectView(View leftRoadObjectView) {
		this.leftRoadObjectView = leftRoadObjectView;
	}
	public View getRightRoadObjectView() {
		return rightRoadObjectView;
	}
	public void setRightRoadObjectView(View rightRoadObjectView) {
		this.rightRoadObjectView = rightRoadObjectView;
	}
	public int getNodeCode() {
		return nodeCode;
	}
	public void setNodeCode(int nodeCode) {
		this.nodeCode = nodeCode;
	}

}
