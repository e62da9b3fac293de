/*
 * Reads RoadVideo records from the database that DBManager opens, either a single record by ID or
 * all records for one road. Each method builds a new DBManager, opens the database, runs one query
 * and copies the named columns into RoadVideo objects. It then closes the cursor, the manager and
 * the database and clears the field again. Neither method is synchronized, and both write the same
 * dbManager field.
 */
package com.talvirio.android.southtravel.gaosulukuang.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvirio.android.southtravel.gaosulukuang.model.RoadVideo;
import com.talvirio.android.southtravel.other.database.DBManager;

import java.util.ArrayList;
import java.util.List;

public class RoadVideoDao {

	/**
	 * Holds a manager only while a method runs. Each call creates a fresh one and sets the field
	 * back to null at the end.
	 */
	private DBManager dbManager = null;

	private Context context = null;

	public RoadVideoDao(Context context) {
		this.context = context;
	}

	/**
	 * Returns the first row whose ID matches, or null when none does. The integer is concatenated
	 * into the SQL, so 12 gives select * from RoadVideo where ID=12.
	 */
	public RoadVideo getModel(int roadVideoid) {
		dbManager = new DBManager(context);

		RoadVideo item = null;
		SQLiteDatabase db = dbManager.openDatabase();
		String sql = "select * from "
				+ "RoadVideo" + " where ID=" + roadVideoid;
		Cursor c = db.rawQuery(sql, null);
		int count = c.getCount();
		if (count > 0) {
			c.moveToFirst();
			item = new RoadVideo();
			item.setVideoName(c.getString(c.getColumnIndex("VideoName")));
			item.setID(c.getInt(c.getColumnIndex("ID")));
			item.setRoadName(c.getString(c.getColumnIndex("RoadName")));
			item.setIntroduction(c.getString(c.getColumnIndex("Introduction")));
			item.setURL(c.getString(c.getColumnIndex("URL")));
			item.setStartNodeId(c.getInt(c.getColumnIndex("StartNodeId")));
			item.setEndNodeId(c.getInt(c.getColumnIndex("EndNodeId")));
			item.setDirectionFlag(c.getInt(c.getColumnIndex("DirectionFlag")));
			item.setRoadId(c.getInt(c.getColumnIndex("RoadId")));
		}
		c.close();
		dbManager.closeDatabase();
		db.close();
		dbManager = null;
		return item;
	}

	/**
	 * Returns all rows for one road in cursor order, or an empty list. For example, roadId 5 gives
	 * select * from RoadVideo where RoadId=5.
	 */
	public List<RoadVideo> getListByRoadId(int roadId) {
		List<RoadVideo> list = new ArrayList<RoadVideo>();
		dbManager = new DBManager(context);

		RoadVideo item = null;
		SQLiteDatabase db = dbManager.openDatabase();
		String sql = "select * from "
				+ "RoadVideo" + " where RoadId="
				+ roadId;
		Cursor c = db.rawQuery(sql, null);
		int count = c.getCount();
		if (count > 0) {
			c.moveToFirst();
			// The loop reads exactly count rows, advancing the cursor at the end of each pass.
			for (int i = 0; i < count; i++) {
				item = new RoadVideo();
				item.setVideoName(c.getString(c.getColumnIndex("VideoName")));
				item.setID(c.getInt(c.getColumnIndex("ID")));
				item.setRoadName(c.getString(c.getColumnIndex("RoadName")));
				item.setIntroduction(c
						.getString(c.getColumnIndex("Introduction")));
				item.setURL(c.getString(c.getColumnIndex("URL")));
				item.setStartNodeId(c.getInt(c.getColumnIndex("StartNodeId")));
				item.setEndNodeId(c.getInt(c.getColumnIndex("EndNodeId")));
				item.setDirectionFlag(c.getInt(c.getColumnIndex("DirectionFlag")));
				item.setRoadId(c.getInt(c.getColumnIndex("RoadId")));
				// Prints each mapped video name to standard output.
				System.out.println("Video : " + item.getVideoName());
				list.add(item);
				c.moveToNext();
			}

		}
		// There is no try block, so this cleanup is skipped if the query or a column read throws.
		c.close();

		dbManager.closeDatabase();
		db.close();
		dbManager = null;
		return list;
	}

}
