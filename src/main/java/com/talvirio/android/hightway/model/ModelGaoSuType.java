/*
 * Immutable pairing of a road name with an int resource id, set once in the constructor and read
 * through getters.
 */
package com.talvirio.android.hightway.model;

public class ModelGaoSuType {
	private String roadName;
	private int roadResourceId;

	public ModelGaoSuType(String roadName, int roadResourceId) {
		this.roadResourceId = roadResourceId;
		this.roadName = roadName;
	}

	public String getRoadName() {
		return roadName;
	}

	public int getRoadResourceId() {
		return roadResourceId;
	}
}
