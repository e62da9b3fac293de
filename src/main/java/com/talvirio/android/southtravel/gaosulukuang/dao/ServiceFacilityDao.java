/*
 * Loads the facility rows of one service area from the ServiceFacility table of the database that
 * DBManager opens. It copies each named column into a ServiceFacility object and closes the
 * cursor, the manager and the database before returning.
 */
package com.talvirio.android.southtravel.gaosulukuang.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvirio.android.southtravel.gaosulukuang.util.ServiceFacility;
import com.talvirio.android.southtravel.other.database.DBManager;

import java.util.ArrayList;
import java.util.List;

public class ServiceFacilityDao {

	/**
	 * Set to a new manager at the start of the method and back to null at its end.
	 */
	private DBManager dbManager = null;

	private Context context = null;

	public ServiceFacilityDao(Context context) {
		this.context = context;
	}

	/**
	 * Returns all rows whose COMID equals strID, or an empty list. A null strID is bound as the
	 * text "null". SQLite reads the byte order mark before COMID in the query as a space.
	 */
	public List<ServiceFacility> getListById(String strID) {
		List<ServiceFacility> list = new ArrayList<ServiceFacility>();
		dbManager = new DBManager(context);

		ServiceFacility item = null;
		SQLiteDatabase db = dbManager.openDatabase();
		String sql = "select * from "
				+ "ServiceFacility" + " where \ufeffCOMID=?";
		Cursor c = db.rawQuery(sql, new String[]{String.valueOf(strID)});
		// count drives the loop: moveToFirst runs before it and moveToNext after each row, so
		// exactly count rows are read in cursor order.
		int count = c.getCount();
		if (count > 0) {
			c.moveToFirst();
			for (int i = 0; i < count; i++) {
				item = new ServiceFacility();
				
				int index=c.getColumnIndex("COMID");
				
				// The COMID value becomes the facility's service area id. The ID column read below
				// is stored separately as the facility's own id.
				item.setServiceAreaID(c.getString(index));
				
				item.setRoadCode(c.getString(c.getColumnIndex("ROAD_CODE")));
				
				item.setRoadName(c.getString(c.getColumnIndex("ROAD_NAME")));
				
				item.setRoadArea(c.getString(c.getColumnIndex("ROAD_AREA")));
				
				item.setServicePic(c.getString(c.getColumnIndex("SERVICE_PIC")));
				
				item.setServiceInfo(c.getString(c.getColumnIndex("SERVICE_INFO")));
				
				item.setMobileInfo(c.getString(c.getColumnIndex("MOBILE_INFO")));
				
				item.setServiceStatus(c.getString(c.getColumnIndex("SERVICE_STATUS")));
				
				item.setAddTime(c.getString(c.getColumnIndex("ADD_TIME")));
				
				item.setId(c.getString(c.getColumnIndex("ID")));
				
				list.add(item);
				c.moveToNext();
			}
		}
		// Closes the cursor, the manager and the database in that order. There is no try block, so
		// none of this runs if the query throws.
		c.close();
		dbManager.closeDatabase();
		db.close();
		dbManager = null;
		return list;
	}

}
