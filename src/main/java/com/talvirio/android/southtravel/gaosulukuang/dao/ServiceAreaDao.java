/*
 * Reads service area records from the sericearea table of the database that DBManager opens,
 * either one record by ID or all records on one road. Each method creates its own DBManager, opens
 * the database and maps the named columns into ServiceArea objects. It closes the cursor, the
 * manager and the database before returning. ID, coordinates and node ids are read as strings, and
 * RoadId as an integer.
 */
package com.talvirio.android.southtravel.gaosulukuang.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvirio.android.southtravel.gaosulukuang.model.ServiceArea;
import com.talvirio.android.southtravel.other.database.DBManager;

import java.util.ArrayList;
import java.util.List;

public class ServiceAreaDao {

	/**
	 * Holds a manager only while a method runs; each call builds a new one and sets it back to
	 * null.
	 */
	private DBManager dbManager = null;

	private Context context = null;

	public ServiceAreaDao(Context context) {
		this.context = context;
	}

	/**
	 * Binds the id as a query argument, so a null id is sent as the text null. Returns the first
	 * matching row, or null when there is none.
	 */
	public ServiceArea getModel(String id) {
		dbManager = new DBManager(context);

		ServiceArea item = null;
		SQLiteDatabase db = dbManager.openDatabase();
		String sql = "select * from "
				+ "sericearea" + " where ID=?";
		Cursor c = db.rawQuery(sql, new String[]{String.valueOf(id)});
		int count = c.getCount();
		if (count > 0) {
			c.moveToFirst();
			item = new ServiceArea();
			item.setId(c.getString(c.getColumnIndex("ID")));
			item.setName(c.getString(c.getColumnIndex("NAME")));
			item.setAddress(c.getString(c.getColumnIndex("ADDRESS")));
			item.setLon(c.getString(c.getColumnIndex("LON")));
			item.setLat(c.getString(c.getColumnIndex("LAT")));
			item.setDetail(c.getString(c.getColumnIndex("DETAIL")));
			item.setStartNodeId(c.getString(c.getColumnIndex("StartNodeId")));
			item.setEndNodeId(c.getString(c.getColumnIndex("EndNodeId")));
		    item.setRoadId(c.getInt(c.getColumnIndex("RoadId")));
		    // Only this single-row lookup fills in the telephone; entries built by getListByRoadId
		    // never have it set here.
		    item.setTelphone(c.getString(c.getColumnIndex("TELPHONE")));
		}
		c.close();
		dbManager.closeDatabase();
		db.close();
		dbManager = null;
		return item;
	}

	/**
	 * Returns every row for the road in cursor order, or an empty list. The int is concatenated
	 * into the SQL, so 8 gives select * from sericearea where RoadId=8.
	 */
	public List<ServiceArea> getListByRoadId(int roadId) {
		List<ServiceArea> list = new ArrayList<ServiceArea>();
		dbManager = new DBManager(context);

		ServiceArea item = null;
		SQLiteDatabase db = dbManager.openDatabase();
		String sql = "select * from "
				+ "sericearea" + " where RoadId="
				+ roadId;
		Cursor c = db.rawQuery(sql, null);
		int count = c.getCount();
		if (count > 0) {
			c.moveToFirst();
			for (int i = 0; i < count; i++) {
				item = new ServiceArea();
				item.setId(c.getString(c.getColumnIndex("ID")));
				item.setName(c.getString(c.getColumnIndex("NAME")));
				item.setAddress(c.getString(c.getColumnIndex("ADDRESS")));
				item.setLon(c.getString(c.getColumnIndex("LON")));
				item.setLat(c.getString(c.getColumnIndex("LAT")));
				item.setDetail(c.getString(c.getColumnIndex("DETAIL")));
				item.setStartNodeId(c.getString(c.getColumnIndex("StartNodeId")));
				item.setEndNodeId(c.getString(c.getColumnIndex("EndNodeId")));
				item.setRoadId(c.getInt(c.getColumnIndex("RoadId")));
				// Prints each service area name to standard output.
				System.out.println("Service : " + item.getName());
				list.add(item);
				c.moveToNext();
			}

		}
		// There is no try block, so an exception during the query skips closing the cursor, the
		// manager and the database.
		c.close();

		dbManager.closeDatabase();
		db.close();
		dbManager = null;
		return list;
	}

}
