/*
 * Plain holder for four strings, userSdn, return code, return time and return message, each with
 * one getter and one setter. Nothing here parses or checks the values.
 */
package com.talvirio.android.southtravel.other.util;

public class ModelReturnInfo {
	private String userSdn;
	private String returnCode;
	private String returnTime;
	private String returnMsg;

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
