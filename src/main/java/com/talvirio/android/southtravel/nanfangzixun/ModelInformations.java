/*
 * Holds one news item: an int id plus title, summary, body, two picture fields, category name and
 * publish time as strings. The news list adapter shows its title and publish time, and publishTime
 * is shown as given, not parsed.
 */
package com.talvirio.android.southtravel.nanfangzixun;

/**
 * 资讯
 */
public class ModelInformations {

	/**
	 * When unset, id reads as 0 and each String field reads as null.
	 */
	private int id;
	private String title;
	private String abstracts; // 摘要
	private String content;
	private String diagram; // 配图
	private String image;
	private String gategoryName;
	private String publishTime;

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

	public void setAbstracts(String abstracts) {
		this.abstracts = abstracts;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDiagram() {
		return diagram;
	}

	public void setDiagram(String diagram) {
		this.diagram = diagram;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getGategoryName() {
		return gategoryName;
	}

	public void setGategoryName(String gategoryName) {
		this.gategoryName = gategoryName;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

}
