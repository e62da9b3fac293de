/*
 * Singleton DAO for the t_connecthightway table. The constructor creates the table, addToDB
 * replaces every row of one reginId in a transaction, and getListByRoadCode reads rows back by
 * roadCode. Each call opens the database, does its work and closes it again. All methods are
 * synchronized on the single instance because they share the db and cursor fields.
 */
package com.talvirio.android.hightway.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talvirio.android.hightway.model.ModelConnectHightway;

import java.util.ArrayList;
import java.util.List;

/**
 * 相接高速（getNewVersion 类型4），按 reginId 分组存放在 t_connecthightway
 */
public class ConnectHightwayDao {

	public static final String TABLE = "t_connecthightway";

	public static final String ROADCODE = "roadCode";
	public static final String STARTCODE = "startCode";
	public static final String ENDCODE = "endCode";
	public static final String EXCHANGEROADCODE = "ExchangeRoadCode";
	public static final String DIRECTION = "direction";
	public static final String EXCHANGEROADNAME = "ExchangeRoadName";
	public static final String REGINID = "reginId";

	/**
	 * Holds the first instance built, which keeps the Context passed to that first getInstance
	 * call; later Contexts are ignored.
	 */
	private static ConnectHightwayDao instance = null;
	private DataBaseHelper dbManager = null;
	/**
	 * Shared by every method and reassigned on each call, which is why those methods are
	 * synchronized.
	 */
	private SQLiteDatabase db;
	private Cursor cursor;

	private ConnectHightwayDao(Context context) {
		this.dbManager = new DataBaseHelper(context);
		// The table is created here, so any caller that gets the instance can assume the table
		// exists.
		createTable();
	}

	public static synchronized ConnectHightwayDao getInstance(Context context) {
		if (instance == null) {
			instance = new ConnectHightwayDao(context);
		}
		return instance;
	}

	public synchronized void createTable() {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
		sql.append(TABLE)
		.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT,")
		.append(ROADCODE).append(" VARCHAR(11),")
		.append(STARTCODE).append(" VARCHAR(11),")
		.append(ENDCODE).append(" VARCHAR(11),")
		.append(EXCHANGEROADCODE).append(" VARCHAR(11),")
		.append(DIRECTION).append(" INTEGER,")
		.append(EXCHANGEROADNAME).append(" VARCHAR(30),")
		.append(REGINID).append(" VARCHAR(30)")
		.append(")");
		Log.i("hightway_sql_list", sql.toString());
		db = this.dbManager.getWritableDatabase();
		try {
			// CREATE TABLE IF NOT EXISTS leaves an existing table as it is, so a change to the
			// column list does not alter a table that is already on the device.
			db.execSQL(sql.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		db.close();
	}

	/**
	 * 删除与reginId相同的原数据,再插入新的数据
	 */
	public synchronized boolean addToDB(List<ModelConnectHightway> beanList, String reginId) {
		// Only the result of the last insert ends up here, so the return value reflects that row
		// alone. An empty beanList still deletes the region's rows and commits, but returns false.
		long rs = 0;
		// Lets the finally block end a transaction only if beginTransaction actually ran.
		boolean began = false;
		try {
			db = dbManager.getWritableDatabase();
			db.beginTransaction();
			began = true;
			// Deleting first and then inserting inside one transaction means readers see either
			// the old rows for this reginId or the new rows, never a mix.
			db.delete(TABLE, REGINID + "=?", new String[] { reginId });
			for (ModelConnectHightway bean : beanList) {
				ContentValues cv = new ContentValues();
				cv.put(ROADCODE, bean.getRoadCode());
				cv.put(STARTCODE, bean.getStartCode());
				cv.put(ENDCODE, bean.getEndCode());
				cv.put(EXCHANGEROADCODE, bean.getExchangeRoadCode());
				cv.put(DIRECTION, bean.getDirection());
				cv.put(EXCHANGEROADNAME, bean.getExchangeRoadName());
				cv.put(REGINID, reginId);
				// SQLiteDatabase.insert returns -1 instead of throwing when the insert fails, so a
				// failed last row makes the method return false.
				rs = db.insert(TABLE, null, cv);
			}
			// Without this call, endTransaction rolls back both the delete and the inserts.
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			rs = 0;
			e.printStackTrace();
		} finally {
			if (began) {
				db.endTransaction();
			}
			db.close();
			// Closing the helper drops its cached connection, and the next getWritableDatabase or
			// getReadableDatabase opens a new one.
			dbManager.close();
		}
		return rs > 0;
	}

	/**
	 * 按高速代码取与之相接的高速
	 * 
	 * @return List<ModelConnectHightway>，没有时为空列表
	 */
	public synchronized List<ModelConnectHightway> getListByRoadCode(String roadCode) {
		// Returned even when the query fails, so callers get an empty or partly filled list, never
		// null.
		List<ModelConnectHightway> lists = new ArrayList<ModelConnectHightway>();
		try {
			db = dbManager.getReadableDatabase();
			// roadCode is bound as a parameter, so the value is never spliced into the SQL text.
			cursor = db.rawQuery("select * from " + TABLE + " where " + ROADCODE + "=?", new String[] { roadCode });
			while (cursor.moveToNext()) {
				ModelConnectHightway bean = new ModelConnectHightway();
				bean.setRoadCode(cursor.getString(cursor.getColumnIndex(ROADCODE)));
				bean.setStartCode(cursor.getString(cursor.getColumnIndex(STARTCODE)));
				bean.setEndCode(cursor.getString(cursor.getColumnIndex(ENDCODE)));
				bean.setExchangeRoadCode(cursor.getString(cursor.getColumnIndex(EXCHANGEROADCODE)));
				bean.setDirection(cursor.getInt(cursor.getColumnIndex(DIRECTION)));
				bean.setExchangeRoadName(cursor.getString(cursor.getColumnIndex(EXCHANGEROADNAME)));
				lists.add(bean);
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
			dbManager.close();
		}
		return lists;
	}
}
