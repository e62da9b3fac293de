package com.talvirio.android.southtravel.gaosulukuang.model;

import android.view.View;

import com.talvirio.android.hightway.model.RoadNode;

/**
 * Links to the following gate through nextTollgate; null there marks the end of the chain. Each
 * gate has separate left and right data.
 */
public class TollGate {
	/**
	 * Until a setter runs, the name and nodes are null, the flags false and the distances 0. Treat
	 * a 0 distance as "not set" only if no real gap can be zero.
	 */
	private String stationName = null;
	private boolean hasLeftTollGate = false;
	private boolean hasRightTollGate = false;
	private double leftNextDistance = 0;
	private double rightNextDistance = 0;
	private RoadNode leftRoadNode = null;
	private RoadNode rightRoadNode = null;
	private TollGate nextTollgate = null;
	/**
	 * These views stay null until a caller attaches them. Check for null before use.
	 */
	private View leftRoadObjectView = null;
	private View rightRoadObjectView = null;
	/**
	 * An int here but a String in SpeedRoadSchemaModel and ServiceFacility, so matching across
	 * them needs a conversion.
	 */
	private int roadCode = 0;

	/**
	 * @return the stationName
	 */
	public String getStationName() {
		return stationName;
	}

	/**
	 * @param stationName
	 *            the stationName to set
	 */
	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	/**
	 * @return the hasLeftTollGate
	 */
	public boolean isHasLeftTollGate() {
		return hasLeftTollGate;
	}

	/**
	 * @param hasLeftTollGate
	 *            the hasLeftTollGate to set
	 */
	public void setHasLeftTollGate(boolean hasLeftTollGate) {
		this.hasLeftTollGate = hasLeftTollGate;
	}

	/**
	 * @return the hasRightTollGate
	 */
	public boolean isHasRightTollGate() {
		return hasRightTollGate;
	}

	/**
	 * @param hasRightTollGate
	 *            the hasRightTollGate to set
	 */
	public void setHasRightTollGate(boolean hasRightTollGate) {
		this.hasRightTollGate = hasRightTollGate;
	}

	/**
	 * @return the leftNextDistance
	 */
	public double getLeftNextDistance() {
		return leftNextDistance;
	}

	/**
	 * @param leftNextDistance
	 *            the leftNextDistance to set
	 */
	public void setLeftNextDistance(double leftNextDistance) {
		this.leftNextDistance = leftNextDistance;
	}

	/**
	 * @return the rightNextDistance
	 */
	public double getRightNextDistance() {
		return rightNextDistance;
	}

	/**
	 * @param rightNextDistance
	 *            the rightNextDistance to set
	 */
	public void setRightNextDistance(double rightNextDistance) {
		this.rightNextDistance = rightNextDistance;
	}

	/**
	 * @return the nextTollgate
	 */
	public TollGate getNextTollgate() {
		return nextTollgate;
	}

	/**
	 * @param nextTollgate
	 *            the nextTollgate to set
	 */
	public void setNextTollgate(TollGate nextTollgate) {
		this.nextTollgate = nextTollgate;
	}

	/**
	 * @return the roadCode
	 */
	public int getRoadCode() {
		return roadCode;
	}

	/**
	 * @param roadCode
	 *            the roadCode to set
	 */
	public void setRoadCode(int roadCode) {
		this.roadCode = roadCode;
	}

	/**
	 * @return the leftRoadNode
	 */
	public RoadNode getLeftRoadNode() {
		return leftRoadNode;
	}

	/**
	 * @param leftRoadNode
	 *            the leftRoadNode to set
	 */
	public void setLeftRoadNode(RoadNode leftRoadNode) {
		this.leftRoadNode = leftRoadNode;
	}

	/**
	 * @return the rightRoadNode
	 */
	public RoadNode getRightRoadNode() {
		return rightRoadNode;
	}

	/**
	 * @param rightRoadNode
	 *            the rightRoadNode to set
	 */
	public void setRightRoadNode(RoadNode rightRoadNode) {
		this.rightRoadNode = rightRoadNode;
	}

	/**
	 * @return the leftRoadObjectView
	 */
	public View getLeftRoadObjectView() {
		return leftRoadObjectView;
	}

	/**
	 * @param leftRoadObjectView
	 *            the leftRoadObjectView to set
	 */
	public void setLeftRoadObjectView(View leftRoadObjectView) {
		this.leftRoadObjectView = leftRoadObjectView;
	}

	/**
	 * @return the rightRoadObjectView
	 */
	public View getRightRoadObjectView() {
		return rightRoadObjectView;
	}

	/**
	 * @param rightRoadObjectView
	 *            the rightRoadObjectView to set
	 */
	public void setRightRoadObjectView(View rightRoadObjectView) {
		this.rightRoadObjectView = rightRoadObjectView;
	}

}
