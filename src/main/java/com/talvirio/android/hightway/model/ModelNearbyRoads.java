/*
 * Holds one nearby road entry, made of an approximate station, a road code and a coordinates
 * string. paserModelNearbyRoads parses the "roadList" value of a JSON text into a list of these
 * through UtilGson.
 */
package com.talvirio.android.hightway.model;

import com.google.gson.reflect.TypeToken;
import com.talvirio.android.hightway.util.UtilGson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelNearbyRoads {
	private String station;//大概位置
	private String roadCode;
	private String coordinates;
	public String getStation() {
		return station;
	}
	public void setStation(String station) {
		this.station = station;
	}
	public String getRoadCode() {
		return roadCode;
	}
	public void setRoadCode(String roadCode) {
		this.roadCode = roadCode;
	}
	public String getCoordinates() {
		return coordinates;
	}
	public void setCoordinates(String coordinates) {
		this.coordinates = coordinates;
	}
	@Override
	public String toString() {
		return "ModelNearbyRoads [station=" + station + ", roadCode="
				+ roadCode + ", coordinates=" + coordinates + "]";
	}
	
	
	/**
	 * Takes JSON text, not a parsed object. Malformed text or a missing "roadList" gives an empty
	 * list, because the JSONException is caught and printed.
	 */
	public static List<ModelNearbyRoads> paserModelNearbyRoads(String obj) {
		List<ModelNearbyRoads> nearbyRoadslist = new ArrayList<ModelNearbyRoads>();
		try {
			JSONObject json = new JSONObject(obj);
			if (json.has("roadList")) {

				Object illegals = json.get("roadList");
				// "roadList" may be an array or a single object; a single object becomes a
				// one-element list, and any other value leaves the list empty.
				if (illegals instanceof JSONArray) {
					nearbyRoadslist = UtilGson.getInstance().convertJsonStringToList(illegals.toString(), new TypeToken<List<ModelNearbyRoads>>() {
					}.getType());
				} else if (illegals instanceof JSONObject) {
					ModelNearbyRoads illegal = UtilGson.getInstance().convertJsonStringToObject(illegals.toString(), ModelNearbyRoads.class);
					if (illegal != null) {
						nearbyRoadslist.add(illegal);
					}
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return nearbyRoadslist;
	}
	

	
}
