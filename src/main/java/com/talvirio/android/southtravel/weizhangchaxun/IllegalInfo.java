/*
 * Holds one violation record with its fine, rule, marking, area, time and place, plus display
 * state (isShow) and an agency choice (isAgency). It is Serializable, so it can be written as one
 * object together with its ViolateInfo.
 */
package com.talvirio.android.southtravel.weizhangchaxun;

import java.io.Serializable;

public class IllegalInfo implements Serializable {
	/**
	 * A fixed id keeps earlier serialized forms readable as long as the class stays compatible.
	 */
	private static final long serialVersionUID = -5846823927990695429L;
	/**
	 * Boxed, so it stays null until set, and unboxing a null fine throws NullPointerException.
	 */
	private Float fine;
	private String illegalCode;
	private String illegalRule;
	private String Marking;
	private String areaCode;
	private String illegalTime;
	private String illegalAddress;

	private boolean isShow;
	/**
	 * A primitive float, so an unset overdue amount reads as 0.
	 */
	private float overdue;

	private boolean isAgency;
	/**
	 * Boxed like fine, so it is null until set.
	 */
	private Integer orderFlag;
	private String proofID;

	/**
	 * Serializing this object also serializes this field, so a non-null value must be of a
	 * Serializable class or writing fails with NotSerializableException.
	 */
	private ViolateInfo violateInfo;

	public Integer getOrderFlag() {
		return orderFlag;
	}

	public void setOrderFlag(Integer orderFlag) {
		this.orderFlag = orderFlag;
	}

	public String getIllegalCode() {
		return illegalCode;
	}

	public void setIllegalCode(String illegalCode) {
		this.illegalCode = illegalCode;
	}

	public String getIllegalRule() {
		return illegalRule;
	}

	public void setIllegalRule(String illegalRule) {
		this.illegalRule = illegalRule;
	}

	public String getIllegalTime() {
		return illegalTime;
	}

	public void setIllegalTime(String illegalTime) {
		this.illegalTime = illegalTime;
	}

	public String getIllegalAddress() {
		return illegalAddress;
	}
	
	public void setIllegalAddress(String illegalAddress) {
		this.illegalAddress = illegalAddress;
	}

	public Float getFine() {
		return fine;
	}

	public void setFine(Float fine) {
		this.fine = fine;
	}

	public String getMarking() {
		return Marking;
	}

	public void setMarking(String marking) {
		Marking = marking;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	public boolean isAgency() {
		return isAgency;
	}

	public void setAgency(boolean isAgency) {
		this.isAgency = isAgency;
	}

	public String getProofID() {
		return proofID;
	}

	public void setProofID(String proofID) {
		this.proofID = proofID;
	}

	public ViolateInfo getViolateInfo() {
		return violateInfo;
	}

	public void setViolateInfo(ViolateInfo violateInfo) {
		this.violateInfo = violateInfo;
	}

	public float getOverdue() {
		return overdue;
	}

	public void setOverdue(float overdue) {
		this.overdue = overdue;
	}

}
