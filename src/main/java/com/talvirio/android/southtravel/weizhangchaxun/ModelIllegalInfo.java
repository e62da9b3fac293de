/*
 * Holds one violation record as its field comments describe it: code, rule, time, place, fine,
 * points, late fee and area code, together with two display flags, a proof id and a linked
 * ModelViolateInfo. It is a plain bean of getter and setter pairs with no logic between fields,
 * and it implements Serializable so instances can go through Java object serialization.
 */
package com.talvirio.android.southtravel.weizhangchaxun;

import java.io.Serializable;

public class ModelIllegalInfo implements Serializable {
    /**
     * 序号
     */
    private Integer orderFlag;

    /**
     * 违法代码信息
     */
    private String illegalCode;

    /**
     * 违法规则信息
     */
    private String illegalRule;

    /**
     * 违法时间信息
     */
    private String illegalTime;

    /**
     * 违法地点信息
     */
    private String illegalAddress;

    /**
     * 罚款金额信息
     */
    private Float fine;

    /**
     * 记分信息
     */
    private String Marking;

    /**
     * 滞纳金额信息
     */
    private float overdue;


    /**
     * 区域编码
     */
    private String areaCode;
    /**
     * 序列化
     */
    private static final long serialVersionUID = -5846823927990695429L;

    /**
     * Starts false and changes only through setShow; no method in this class reads it except
     * isShow.
     */
    private boolean isShow;

    private boolean isAgency;

    private String proofID;

    /**
     * Setter and getter pass the same reference, so edits made through the returned object also
     * show here.
     */
    private ModelViolateInfo violateInfo;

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

    /**
     * Can return null while setFine has not been called, so unboxing it to a float throws
     * NullPointerException; overdue is a primitive and reads 0 instead.
     */
    public Float getFine() {
        return fine;
    }

    public void setFine(Float fine) {
        this.fine = fine;
    }

    public String getMarking() {
        return Marking;
    }

    /**
     * Writes the capitalised field Marking, which differs from the parameter only in case, so no
     * this qualifier is needed.
     */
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

    public void setShow(boolean show) {
        isShow = show;
    }

    public boolean isAgency() {
        return isAgency;
    }

    public void setAgency(boolean agency) {
        isAgency = agency;
    }

    public String getProofID() {
        return proofID;
    }

    public void setProofID(String proofID) {
        this.proofID = proofID;
    }

    public ModelViolateInfo getViolateInfo() {
        return violateInfo;
    }

    public void setViolateInfo(ModelViolateInfo violateInfo) {
        this.violateInfo = violateInfo;
    }

    public float getOverdue() {
        return overdue;
    }

    public void setOverdue(float overdue) {
        this.overdue = overdue;
    }

}
