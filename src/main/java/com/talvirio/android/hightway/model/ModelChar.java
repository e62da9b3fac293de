/*
 * One index letter: its text and whether AdapterChar paints it with the pressed background. A new
 * item starts unselected.
 */
package com.talvirio.android.hightway.model;

/**
 * 高速列表右侧字母索引的一项
 */
public class ModelChar {

	private String name;
	private boolean isSelected;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
