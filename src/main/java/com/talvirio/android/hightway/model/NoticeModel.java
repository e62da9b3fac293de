/*
 * Holds one notice. id and status are the only fields with getters, so the title, content, type,
 * provider and both times can be set but not read back from outside. The int fields default to 0
 * when never set.
 */
package com.talvirio.android.hightway.model;

/**
 * 公告
 */
public class NoticeModel {

	private String id;
	private String NTitle;
	private String NContent;
	private int NType;
	private String provide;
	private String createTime;
	private String releaseTime;
	private int status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setNTitle(String NTitle) {
		this.NTitle = NTitle;
	}

	public void setNContent(String NContent) {
		this.NContent = NContent;
	}

	public void setNType(int NType) {
		this.NType = NType;
	}

	public void setProvide(String provide) {
		this.provide = provide;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
