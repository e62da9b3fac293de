/*
 * Stores road nodes per region in a local SQLite table: name, code, road, direction, sequence,
 * city, coordinates and distance. A single instance comes from getInstance, and creating it also
 * creates the table. addToDB replaces a region's nodes in one transaction. getListByRoadId and
 * getListByCity return only direction-0 nodes, ordered by sequence and then name. dropTable
 * removes any table by name. The query methods use a local database reference, but every method
 * shares the cursor and helper, and all are synchronized on the instance.
 */
package com.talvirio.android.hightway.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talvirio.android.hightway.model.modelNodeForJson;

import java.util.ArrayList;
import java.util.List;

public class RoadNodeDao {

	public static final String ROAD_NODE_TABLE_NAME = "roadnode2";
	
	/**
	 * Declared INTEGER PRIMARY KEY, so SQLite fills it from the rowid because addToDB never sets
	 * it.
	 */
	public static final String ID = "_id";
	public static final String NODE_NAME = "nodeName";
	public static final String REGIN_ID = "regionId";
	public static final String ROAD_CODE = "roadCode";
	public static final String DIRECTION= "direction";
	public static final String SEQ = "seq";
	public static final String NODECODE = "nodecode";
	public static final String CITY = "city";
	public static final String LAT = "lat";
	public static final String LNG = "lng";
	public static final String DISTANCE = "distance";
	private static RoadNodeDao instance = null;
	private DataBaseHelper dbManager = null;
	private SQLiteDatabase db;
	private Cursor cursor;
	private Context context = null;

	/**
	 * Private, so getInstance is the only way to get an instance.
	 */
	private RoadNodeDao(Context context) {
		this.context = context;
		this.dbManager = new DataBaseHelper(context);
		createTable();
	}

	/**
	 * The nested lock and second null check repeat what the synchronized method already ensures.
	 * Contexts passed after the first call are ignored.
	 */
	public static synchronized RoadNodeDao getInstance(Context context) {
		if (instance == null) {
			synchronized (RoadNodeDao.class) {
				if (instance == null) {
					instance = new RoadNodeDao(context);
				}
			}
		}
		return instance;
	}

	/**
	 * DISTANCE has text affinity, so the double written by addToDB is stored as text and
	 * getListByRoadId converts it back with getDouble.
	 */
	public synchronized void createTable() {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
		sql.append(ROAD_NODE_TABLE_NAME)
				.append(" (").append(ID)
				.append(" INTEGER PRIMARY KEY, ")
				.append(NODE_NAME)
				.append(" varchar(200),")
				.append(ROAD_CODE)
				.append(" varchar(200),")
				.append(DIRECTION).append(" INTEGER,")
				.append(REGIN_ID)
				.append(" INTEGER,").append(SEQ)
				.append(" INTEGER,")
				.append(CITY).append(" varchar(11),")
				.append(LAT).append(" varchar(200),")
				.append(DISTANCE).append(" varchar(200),")
				.append(NODECODE).append(" varchar(200),")
				.append(LNG).append(" varchar(200))");
		db = this.dbManager.getWritableDatabase();
		
		Log.i("sql", "insert_node_sql:"+sql);
		try {
			db.execSQL(sql.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
		db.close();
	}

	/**
	 * 根据road_code 查找路段节点
	 * 
	 * @return List<modelNodeForJson>
	 */
	public synchronized List<modelNodeForJson> getListByRoadId(int roadId) {
		List<modelNodeForJson> lists = new ArrayList<modelNodeForJson>();
		modelNodeForJson modelNodeForJson = null;
		// This local variable hides the db field. getReadableDatabase is called outside the try,
		// so an error here reaches the caller, and the closing steps after the finally are
		// skipped.
		SQLiteDatabase db = this.dbManager.getReadableDatabase();
		// Only direction 0 is returned. Rows (seq 1, "B"), (seq 1, "A") and (seq 0, "C") come back
		// as C, A, B.
		String sql = "select * from " + ROAD_NODE_TABLE_NAME+" where "+ ROAD_CODE+ "="+roadId + " and "+DIRECTION+" = 0 order by "+SEQ+" , "+NODE_NAME+" asc";
		Log.i("sql", "modelNodeForJson"+sql);
		try {
			cursor = db.rawQuery(sql, null);
			// If a read fails partway, the exception is caught and the list holds only the rows
			// read so far.
			int result = cursor.getCount();
			if (result > 0) {
				cursor.moveToFirst();
				for (int i = 0; i < result; i++) {
					modelNodeForJson = new modelNodeForJson();
					modelNodeForJson.setNodeName(cursor.getString(cursor.getColumnIndex(NODE_NAME)));
					modelNodeForJson.setNodeCode(cursor.getString(cursor.getColumnIndex(NODECODE)));
					modelNodeForJson.setRoadCode(cursor.getString(cursor.getColumnIndex(ROAD_CODE)));
					modelNodeForJson.setDirection(cursor.getInt(cursor.getColumnIndex(DIRECTION)));
					modelNodeForJson.setSeq(cursor.getInt(cursor.getColumnIndex(SEQ)));
					modelNodeForJson.setLng(cursor.getString(cursor.getColumnIndex(LNG)));
					modelNodeForJson.setLat(cursor.getString(cursor.getColumnIndex(LAT)));
					modelNodeForJson.setCity(cursor.getString(cursor.getColumnIndex(CITY)));
					modelNodeForJson.setDistance(cursor.getDouble(cursor.getColumnIndex(DISTANCE)));
					
					lists.add(modelNodeForJson);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		dbManager.close();
		db.close();
		return lists;
	}
	
	public synchronized List<modelNodeForJson> getListByCity(String city) {
		List<modelNodeForJson> lists = new ArrayList<modelNodeForJson>();
		modelNodeForJson modelNodeForJson = null;
		SQLiteDatabase db = this.dbManager.getReadableDatabase();
		// Only name and code are selected, so the other fields of each result keep their default
		// values. String.valueOf turns a null city into the text "null", which is then what the
		// query matches.
		String sql = "select nodeName , nodecode  from " + ROAD_NODE_TABLE_NAME+" where "+ CITY+ " = ? and "+DIRECTION+" = 0 order by "+SEQ+" , "+NODE_NAME+" asc";
		Log.i("sql", "modelNodeForJson"+sql);
		try {
			cursor = db.rawQuery(sql, new String[] { String.valueOf(city) });
			int result = cursor.getCount();
			if (result > 0) {
				cursor.moveToFirst();
				for (int i = 0; i < result; i++) {
					modelNodeForJson = new modelNodeForJson();
					modelNodeForJson.setNodeName(cursor.getString(cursor.getColumnIndex(NODE_NAME)));
					modelNodeForJson.setNodeCode(cursor.getString(cursor.getColumnIndex(NODECODE)));
					lists.add(modelNodeForJson);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		dbManager.close();
		db.close();
		return lists;
	}

	public synchronized void dropTable(String tableName) {
		// Later calls fail until createTable runs again, which otherwise happens only in the
		// constructor. A missing table is only logged.
		SQLiteDatabase db = null;
		try {
		    db = this.dbManager.getWritableDatabase();
		    String sql = "DROP TABLE " + tableName;
		    db.execSQL(sql);
		} catch(SQLException e){
		    e.printStackTrace();
		} finally {
		    dbManager.close();
		    if (db != null) {
		        db.close();
		    }
		}
	}
	
	/**
	 *  删除与reginId相同的原数据,再插入新的数据
	* @param beanList = List<modelNodeForJson>
	* @param reginId = 路段集合id
	*/
	public synchronized boolean addToDB(List<modelNodeForJson> beanList, int reginId) {

		boolean isSuccess = false;

		long rs = 0;

		boolean began = false;
		try {
			db = dbManager.getWritableDatabase();
			db.beginTransaction();
			began = true;
			// The delete and the inserts share one transaction, so an exception before
			// setTransactionSuccessful leaves the old nodes in place.
			db.delete(ROAD_NODE_TABLE_NAME, REGIN_ID + "=?",
					new String[] { reginId + "" });
			// A null list throws here. The broad catch below turns that into false, and the delete
			// is rolled back.
			for (modelNodeForJson bean : beanList) {
				ContentValues cv = new ContentValues();
				
				cv.put(REGIN_ID, reginId);
				cv.put(NODE_NAME, bean.getNodeName());
				cv.put(ROAD_CODE, bean.getRoadCode());
				cv.put(DIRECTION, bean.getDirection());
				cv.put(SEQ, bean.getSeq());
				cv.put(NODECODE, bean.getNodeCode());
				cv.put(LNG, bean.getLng());
				cv.put(LAT, bean.getLat());
				cv.put(CITY, bean.getCity());

				cv.put(DISTANCE, bean.getDistance());
				

				// rs holds only the last insert's result, -1 on failure, so an empty list or a
				// failed final row returns false.
				rs = db.insert(ROAD_NODE_TABLE_NAME, null, cv);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			rs = 0;
			e.printStackTrace();
		} finally {
			if (began) {
				db.endTransaction();
			}
			if (db != null) {
				db.close();
			}
			if (dbManager != null) {
				dbManager.close();
			}
			isSuccess = (rs > 0);
		}

		return isSuccess;
	}

}
