/*
 * Holds one free member's account record as a plain bean: id, name, mobile, password, level and
 * user type. Each field has its own getter and setter, and nothing checks or converts the values.
 */
package com.talvirio.android.southtravel.weizhangchaxun;

/**
 * 免费会员用户信息
 */
public class BecomeFreeVip {

	/**
	 * userid is a primitive int, so a record whose id was never set reads 0 rather than null.
	 */
	private int userid;
	private String userName;
	private String userMobile;
	private String password;
	private String level;
	private String userType;

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}
}
