/*
 * Serializable holder pairing column-name constants for a t_hightway table with five private
 * string fields that have no accessors.
 */
package com.talvirio.android.hightway.database;

import java.io.Serializable;

public class HightwayData implements Serializable {

	public  static final String ROADCODE = "roadcode";
	public  static final String ROADNAME = "road_name";
	public  static final String IMAGE_URL = "image_url";
	
	public  static final String TABLE = "t_hightway";
	
	public static final String ID = "id";
	public static final String NODE = "node";
	private  String roadCode;
	private  String roadName;
	private  String imageUrl;
	private  String id;
	private  String node;
}
