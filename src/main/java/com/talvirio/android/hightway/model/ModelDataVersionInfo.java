/*
 * Pairs a data type number with its newest version number; both are ints and default to 0.
 */
package com.talvirio.android.hightway.model;

/**
 * 基础数据版本（类型与最新版本号）
 */
public class ModelDataVersionInfo {

	private int type;
	private int newVersion;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getNewVersion() {
		return newVersion;
	}

	public void setNewVersion(int newVersion) {
		this.newVersion = newVersion;
	}
}
