/*
 * Holds one ad: its id, title, description, picture, project number, slot and type. projectNo and
 * site can be set but have no getters, so outside code can read only id, title, description,
 * picUrl and type.
 */
package com.talvirio.android.hightway.model;

/**
 * 广告信息
 */
public class OpAdInfo {

	private int id;
	private String title; // 标题
	private String description; // 描述（图片地址或链接）
	private String picUrl; // 图片
	private int projectNo; // 项目编号
	private int site; // 广告位
	private int type; // 类型

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setProjectNo(int projectNo) {
		this.projectNo = projectNo;
	}

	public void setSite(int site) {
		this.site = site;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
