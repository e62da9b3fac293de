/*
 * Stores service-area records per region in a local SQLite table. Callers get a shared instance
 * from getInstance, whose constructor creates the table. addToDB replaces a region's rows in one
 * transaction and then records a preference flag. getListByRoadCode returns the rows for one road.
 * Every method opens and closes the database and helper itself, and all of them are synchronized
 * on the instance that owns the shared db and cursor fields.
 */
package com.talvirio.android.hightway.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talvirio.android.hightway.model.modelServiceArea;
import com.talvirio.android.hightway.util.UtilPreference;

import java.util.ArrayList;
import java.util.List;

public class NewServiceDao {
	
	
	public static final String TABLE = "t_servicearea";

	public static final String  ENDCODE = "endCode";
	public static final String  STARTCODE = "startCode";
	public static final String  SERVICENAME = "serviceName";//服务区名称
	public static final String  PIC = "pic";
	public static final String  ROADCODE = "roadCode";
	
	public static final String  SERVICETYPE = "serviceType";
	public static final String  PHONE = "phone";

	public static final String  LNG = "lng";

	public static final String  LAT = "lat";
	public static final String  ADDRESS = "address";
	
	public static final String  DISC = "disc";
	
	public static final String  REGINID = "reginId";
	
	private static NewServiceDao instance = null;
	private DataBaseHelper dbManager = null;
	private SQLiteDatabase db;
	private Cursor cursor;
	private Context mContext = null;
	public NewServiceDao(Context context) {
		this.dbManager = new DataBaseHelper(context);
		mContext = context;
		createTable();
	}
	
	/**
	 * The inner lock and second check repeat what the synchronized method already guarantees. The
	 * first caller's Context is the only one ever used.
	 */
	public static synchronized NewServiceDao getInstance(Context context){
		if (instance == null) {
			synchronized (NewServiceDao.class) {
				if(instance == null){
					instance = new NewServiceDao(context);
				}
			}
		}
		return instance;
	}
	
	
	/**
	 * Every column has text affinity, and SQLite does not enforce the VARCHAR lengths, so longer
	 * strings are stored whole.
	 */
	public synchronized void createTable(){
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
		sql.append(TABLE)
		.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT,")
		.append(STARTCODE)
		.append(" VARCHAR(11),")
		.append(ENDCODE)
		.append(" VARCHAR(11),")
		.append(SERVICENAME)
		.append(" VARCHAR(20),")
		.append(ROADCODE)
		.append(" VARCHAR(11),")
		.append(PIC)
		.append(" VARCHAR(50),")
		.append(SERVICETYPE)
		.append(" VARCHAR(50),")
		.append(PHONE)
		.append(" VARCHAR(20),")
		.append(LNG)
		.append(" VARCHAR(20),")
		.append(LAT)
		.append(" VARCHAR(20),")
		.append(ADDRESS)
		.append(" VARCHAR(30),")
		.append(REGINID)
		.append(" VARCHAR(30),")
		.append(DISC)
		.append(" VARCHAR(300)")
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
	
	public synchronized boolean addToDB(List<modelServiceArea> beanList,String reginId) {
		boolean isSuccess = false;
		long rs = 0;
		boolean began = false;
		try {
			db = dbManager.getWritableDatabase();
			db.beginTransaction();
			began = true;
			// Deleting inside the transaction means an SQLException in the inserts restores the
			// region's previous rows.
			db.delete(TABLE,REGINID + "=?",new String[]{reginId + ""});
			for (modelServiceArea bean : beanList) {
				ContentValues cv = new ContentValues();
				
				cv.put(STARTCODE, bean.getStartCode());
				cv.put(ENDCODE, bean.getEndCode());
				cv.put(SERVICENAME, bean.getServiceName());
				cv.put(ROADCODE, bean.getRoadCode());
				cv.put(DISC, bean.getDisc());
				cv.put(PIC, bean.getPic());				
				cv.put(SERVICETYPE, bean.getServiceType());
				cv.put(PHONE, bean.getPhone());
				cv.put(LNG, bean.getLng());
				cv.put(LAT, bean.getLat());
				cv.put(ADDRESS, bean.getAddress());
				cv.put(REGINID, reginId);
				// A failed row returns -1 rather than throwing, and only the last row's result
				// reaches rs. An empty list therefore returns false after the delete is committed.
				rs = db.insert(TABLE, null, cv);
			}
			db.setTransactionSuccessful();
			// Set only when no SQLException occurred. It is written before the transaction ends,
			// and also when the final insert returned -1.
			UtilPreference.saveInt(mContext,
					"client_data_type", 1);
		} catch (SQLException e) {
			rs = 0;
			e.printStackTrace();
		} finally {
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
	 * 按roadCode 获取服务区列表
	 * 
	 * @return List<modelServiceArea>
	 */
	public synchronized List<modelServiceArea> getListByRoadCode(int roadCode) {
		List<modelServiceArea> lists = new ArrayList<modelServiceArea>();
		try {
			modelServiceArea bean = null;
			db = dbManager.getReadableDatabase();
			// The roadCode column has text affinity, so SQLite compares the integer literal as
			// text, and 12 matches a stored "12".
			String sql = "select * from "+TABLE+" where "+ROADCODE+"="+roadCode+"";
			cursor = db.rawQuery(sql,null);
			int result = cursor.getCount();
			if (result > 0) {
				cursor.moveToFirst();
				for (int i = 0; i < result; i++) {
					bean = new modelServiceArea();
					bean.setStartCode(cursor.getString(cursor.getColumnIndex(STARTCODE)));
					bean.setEndCode(cursor.getString(cursor.getColumnIndex(ENDCODE)));
					bean.setServiceName(cursor.getString(cursor.getColumnIndex(SERVICENAME)));
					// Converts the stored text back to int. A non-numeric value throws, the
					// exception is caught, and the caller gets only the rows read before it.
					bean.setRoadCode(Integer.parseInt(cursor.getString(cursor.getColumnIndex(ROADCODE))));
					bean.setDisc(cursor.getString(cursor.getColumnIndex(DISC)));
					bean.setPic(cursor.getString(cursor.getColumnIndex(PIC)));
					bean.setServiceType(cursor.getString(cursor.getColumnIndex(SERVICETYPE)));
					bean.setPhone(cursor.getString(cursor.getColumnIndex(PHONE)));
					bean.setLng(cursor.getString(cursor.getColumnIndex(LNG)));
					bean.setLat(cursor.getString(cursor.getColumnIndex(LAT)));
					bean.setAddress(cursor.getString(cursor.getColumnIndex(ADDRESS)));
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

}
