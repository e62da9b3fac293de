/*
 * Plain holder for a response header's return code, time, user number and message, with setters
 * and getters only.
 */
package com.talvirio.android.hightway.model;

/**
 * Title:通用返回头部判断
 */
public class ModelReturnInfo {
	/**
	 * Kept as text so the leading zeros in a code like 0000 survive; compare it with equals, not
	 * numerically.
	 */
	private String returnCode; // 返回码（0000正常 4321参数非法 其他）
	private String returnTime; // 返回时间
	private String userSdn; // 用户手机号（暂填空）
	private String returnMsg; //返回提示信息 >0000 才有
	
	
	
	public void setUserSdn(String userSdn) {
		this.userSdn = userSdn;
	}
	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}
	public void setReturnTime(String returnTime) {
		this.returnTime = returnTime;
	}
	public void setReturnMsg(String returnMsg) {
		this.returnMsg = returnMsg;
	}
	
	public String getReturnCode() {
		return returnCode;
	}
	public String getReturnTime() {
		return returnTime;
	}
	public String getUserSdn() {
		return userSdn;
	}
	public String getReturnMsg() {
		return returnMsg;
	}

}
