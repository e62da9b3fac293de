/*
 * Caches highway road segments per region in a local SQLite table. It replaces a region's rows
 * from a parsed list and reads them back as model objects. Callers get one shared instance from
 * getInstance, whose constructor creates the table. Each later method opens a database from the
 * helper, then closes both the database and the helper before returning. The db and cursor fields
 * are reused by every call, and all methods are synchronized on the instance, so two calls never
 * use them at once.
 */
package com.talvirio.android.hightway.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talvirio.android.hightway.model.modelHightwayforJson;

import java.util.ArrayList;
import java.util.List;

public class HightwayDAO2 {
	
	
	public static final String TABLE = "t_hightwaylist";
	
	public static final String  ROADNAME = "road_name";
	public static final String  ROADCODE = "roadcode";
	public static final String  IMAGE_URL = "image_url";
	
	public static final String  REGINID = "reginId";
	public static final String  AREA = "area";
	
	public static final String  STARTEND= "startEnd";
	
	
	/**
	 * Built once by getInstance from the first caller's Context; contexts passed on later calls
	 * are ignored.
	 */
	private static HightwayDAO2 instance = null;
	private DataBaseHelper dbManager = null;
	private SQLiteDatabase db;
	/**
	 * Assigned and closed within a single synchronized call, so it never carries state from one
	 * call to the next.
	 */
	private Cursor cursor;
	private Context mContext = null;
	public HightwayDAO2(Context context) {
		this.dbManager = new DataBaseHelper(context);
		mContext = context;
		createTable();
	}
	
	/**
	 * The method is already synchronized, so the inner block and second null check add nothing,
	 * and the instance is created at most once.
	 */
	public static synchronized HightwayDAO2 getInstance(Context context){
		if (instance == null) {
			synchronized (HightwayDAO2.class) {
				if(instance == null){
					instance = new HightwayDAO2(context);
				}
			}
		}
		return instance;
	}
	
	
	/**
	 * Column names and types here must match the keys written by addToDB and read by the getters.
	 * IF NOT EXISTS lets repeat calls pass, and an execSQL error is only logged.
	 */
	public synchronized void createTable(){
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
		sql.append(TABLE)
		.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT,")
		.append(ROADCODE)
		.append(" INTEGER,")
		.append(ROADNAME)
		.append(" VARCHAR(11),")
		.append(IMAGE_URL)
		.append(" VARCHAR(100),")
		.append(REGINID)
		.append(" INTEGER,")
		.append(AREA)
		.append(" INTEGER,")
		.append(STARTEND)
		.append(" VARCHAR(30)")
		.append(")");
		Log.i("hightway_sql_list", sql.toString());
		db = this.dbManager.getWritableDatabase();
		try {
			db.execSQL(sql.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		db.close();
	}
	
	public synchronized boolean addToDB(List<modelHightwayforJson> beanList,String reginId) {
		boolean isSuccess = false;
		boolean began = false;
		long rs = 0;
		try {
			db = dbManager.getWritableDatabase();
			db.beginTransaction();
			began = true;
			// The region's old rows are deleted inside the same transaction, so an SQLException
			// during the inserts rolls the delete back. The column has INTEGER affinity, so text
			// such as "7" is stored and compared as 7, and getListByRegionId(7) finds these rows.
			db.delete(TABLE,REGINID + "=?",new String[]{reginId + ""});
			for (modelHightwayforJson bean : beanList) {
				ContentValues cv = new ContentValues();
				
				cv.put(ROADCODE, bean.getRoadCode());
				cv.put(ROADNAME, bean.getRoadName());
				cv.put(IMAGE_URL, bean.getPic());
				
				cv.put(STARTEND, bean.getStartEnd());
				cv.put(AREA, bean.getArea());
				
				cv.put(REGINID, reginId);
				// insert returns -1 for a failed row instead of throwing, and rs keeps only the
				// last row's result. So true means the final insert got a row id, and an empty
				// list returns false even though the delete is committed.
				rs = db.insert(TABLE, null, cv);
			}
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			rs = 0;
			e.printStackTrace();
		} finally {
			// began stays false if getWritableDatabase or beginTransaction throws, so
			// endTransaction is never called without a transaction.
			if (began) {
				db.endTransaction();
			}
			if (db != null) {
				db.close();
			}
			if(dbManager!=null){
				dbManager.close();
			}
			isSuccess = (rs > 0);
		}

		return isSuccess;
	}
	
	/**
	 * 按区域id 获取路段列表
	 * 
	 * @return List<modelHightwayforJson>
	 */
	public synchronized List<modelHightwayforJson> getListByRegionId(int regionId) {
		List<modelHightwayforJson> lists = new ArrayList<modelHightwayforJson>();
		try {
			modelHightwayforJson bean = null;
			db = dbManager.getReadableDatabase();
			// regionId is an int, so it is joined straight into the SQL; rows come back in table
			// order.
			String sql = "select * from "+TABLE+" where "+REGINID+"="+regionId+"";
			cursor = db.rawQuery(sql,null);
			// On an empty result or a read error, the list built so far is returned, possibly
			// empty but never null.
			int result = cursor.getCount();
			if (result > 0) {
				cursor.moveToFirst();
				for (int i = 0; i < result; i++) {
					bean = new modelHightwayforJson();
					bean.setRoadCode(cursor.getInt(cursor.getColumnIndex(ROADCODE)));
					bean.setRoadName(cursor.getString(cursor.getColumnIndex(ROADNAME)));
					bean.setArea(cursor.getInt(cursor.getColumnIndex(AREA)));
					bean.setPic(cursor.getString(cursor.getColumnIndex(IMAGE_URL)));
					bean.setStartEnd(cursor.getString(cursor.getColumnIndex(STARTEND)));
					lists.add(bean);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			if (dbManager != null) {
				dbManager.close();
			}
		}
		return lists;
	}
	
	/**
	 * 通过roadCode 查找路段信息
	 * 
	 * @return modelHightwayforJson
	 */
	public synchronized modelHightwayforJson getRoadInfoByCode(String roadCode) {
		modelHightwayforJson bean = null;
		try {
			db = dbManager.getReadableDatabase();
			// The code is bound as text. Compared against the INTEGER column, SQLite converts "12"
			// to 12 before matching.
			String sql = "select * from "+TABLE+" where "+ROADCODE +" =?";
			cursor = db.rawQuery(sql,new String[]{String.valueOf(roadCode)});
			int result = cursor.getCount();
			// Only the first matching row is used. With no match or on any exception the method
			// returns null.
			if (result > 0) {
				cursor.moveToFirst();
				bean = new modelHightwayforJson();
				bean.setRoadCode(cursor.getInt(cursor.getColumnIndex(ROADCODE)));
				bean.setRoadName(cursor.getString(cursor.getColumnIndex(ROADNAME)));
				bean.setArea(cursor.getInt(cursor.getColumnIndex(AREA)));
				bean.setPic(cursor.getString(cursor.getColumnIndex(IMAGE_URL)));
				bean.setStartEnd(cursor.getString(cursor.getColumnIndex(STARTEND)));
				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			if (dbManager != null) {
				dbManager.close();
			}
		}
		return bean;
	}

}
