/*
 * Reads and writes the road nodes of the strip map in table roadnode2, through the DBManager
 * helper that copies the prepopulated database into place on first use. The constructor runs
 * createTable, so the table exists before any read or write. Each query or write opens the
 * database itself and closes both the database and the helper before returning, so no connection
 * stays open between calls. All instance methods are synchronized because they share the db and
 * cursor fields.
 */
package com.talvirio.android.southtravel.other.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.talvirio.android.hightway.model.RoadNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes roadnode2 in the prepopulated database (DBManager), the road nodes of the strip
 * map.
 */
public class RoadNodeDao {

	/**
	 * createTable uses IF NOT EXISTS, so rows already in the shipped database are kept.
	 */
	public static final String ROAD_NODE_TABLE_NAME = "roadnode2";
	
	public static final String ID = "_id";
	public static final String NOAD_NAME = "NodeName";
	public static final String REGIN_ID = "regionId";
	public static final String ROAD_ID = "RoadId";
	public static final String DIRECTION_FLAG= "DirectionFlag";
	public static final String NOAD_ID = "NodeId";
	public static final String NOAD_CODE = "NodeCode";
	public static final String STAKE_NO = "StakeNo";
			
	private static RoadNodeDao instance = null;
	private DBManager dbManager = null;
	private SQLiteDatabase db;
	private Cursor cursor;
	private Context context = null;

	/**
	 * new DBManager copies res/raw/database the first time it is built; createTable then opens the
	 * database and closes it again.
	 */
	public RoadNodeDao(Context context) {
		this.context = context;
		this.dbManager = new DBManager(context);
		createTable();
	}

	/**
	 * Only the first caller's context is kept; every later call returns that same instance,
	 * whatever context it passes.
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
	 * _id is INTEGER PRIMARY KEY, so SQLite gives each insert that leaves it out the next row id.
	 */
	public synchronized void createTable() {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
		sql.append(ROAD_NODE_TABLE_NAME)
				.append(" (").append(ID)
				.append(" INTEGER PRIMARY KEY, ")
				.append(NOAD_ID)
				.append(" INTEGER,")
				.append(ROAD_ID)
				.append(" INTEGER,").append(DIRECTION_FLAG)
				.append(" INTEGER,")
				.append(NOAD_CODE)
				.append(" INTEGER,").append(NOAD_NAME)
				.append(" varchar(200),").append(STAKE_NO)
				.append(" varchar(200),").append(REGIN_ID)
				.append(" INTEGER)");
		db = this.dbManager.getWritableDatabase();
		try {
			db.execSQL(sql.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
		db.close();
	}

	/**
	 * 根据RoadId 查找路段节点
	 * 
	 * @return List<RoadNode>
	 */
	public synchronized List<RoadNode> getListByRoadId(int roadId) {
		List<RoadNode> lists = new ArrayList<RoadNode>();
		RoadNode modelNodeForJson = null;
		SQLiteDatabase db = this.dbManager.getReadableDatabase();
		// Rows come sorted by NodeCode and then NodeName: codes 2, 1, 1 come back as 1, 1, 2, and
		// the two nodes with code 1 are ordered by name.
		String sql = "select * from " + ROAD_NODE_TABLE_NAME+" where "+ ROAD_ID+ "="+roadId + " order by "+NOAD_CODE+","+NOAD_NAME+" asc";
		try {
			cursor = db.rawQuery(sql, null);
			// A road with no nodes gives count 0 and an empty list; an exception while reading is
			// only logged, and the list keeps the nodes read before it.
			int result = cursor.getCount();
			if (result > 0) {
				cursor.moveToFirst();
				for (int i = 0; i < result; i++) {
					modelNodeForJson = new RoadNode();
					modelNodeForJson.setNodeId(cursor.getInt(cursor.getColumnIndex(NOAD_ID)));
					modelNodeForJson.setNodeCode(cursor.getInt(cursor.getColumnIndex(NOAD_CODE)));
					modelNodeForJson.setNodeName(cursor.getString(cursor.getColumnIndex(NOAD_NAME)));
					modelNodeForJson.setRoadId(cursor.getInt(cursor.getColumnIndex(ROAD_ID)));
					modelNodeForJson.setDirectionFlag(cursor.getInt(cursor.getColumnIndex(DIRECTION_FLAG)));
					modelNodeForJson.setStakeNo(cursor.getString(cursor.getColumnIndex(STAKE_NO)));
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
		// Both the helper and the database are closed, so the next call opens them again.
		dbManager.close();
		db.close();
		return lists;
	}

	/**
	 * createTable must run again before reuse, and a missing table is only logged.
	 */
	public synchronized void dropTable(String tableName) {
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

	public synchronized boolean addToDB(List<RoadNode> beanList, int reginId) {

		boolean isSuccess = false;

		long rs = 0;

		boolean began = false;
		try {
			db = dbManager.getWritableDatabase();
			db.beginTransaction();
			began = true;
			// The delete and the inserts run in one transaction, so the region's old rows go only
			// if the whole batch commits.
			db.delete(ROAD_NODE_TABLE_NAME, REGIN_ID + "=?",
					new String[] { reginId + "" });
			for (RoadNode bean : beanList) {
				ContentValues cv = new ContentValues();
				
				// These lower-case keys still hit the table's columns because SQLite matches
				// column names without regard to case.
				cv.put("roadId", bean.getRoadId());
				cv.put(REGIN_ID, reginId);
				cv.put("nodeName", bean.getNodeName());
				cv.put("stakeNo", bean.getStakeNo());
				cv.put("directionFlag", bean.getDirectionFlag());
				cv.put("nodeId", bean.getNodeId());
				cv.put("nodeCode", bean.getNodeCode());

				
				// insert returns -1 on failure rather than throwing, and rs keeps only the last
				// insert's row id.
				rs = db.insert(ROAD_NODE_TABLE_NAME, null, cv);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			rs = 0;
			e.printStackTrace();
		} finally {
			// If setTransactionSuccessful was not reached, endTransaction rolls back the delete
			// and every insert.
			if (began) {
				db.endTransaction();
			}
			if (db != null) {
				db.close();
			}
			if (dbManager != null) {
				dbManager.close();
			}
			// An empty beanList leaves rs at 0, so the result is false even though the delete was
			// committed.
			isSuccess = (rs > 0);
		}

		return isSuccess;
	}

}
