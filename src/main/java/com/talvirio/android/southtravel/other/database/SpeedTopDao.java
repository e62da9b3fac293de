/*
 * Stores each user's pinned road records in the SQLite table speed_top. Each row holds a road id,
 * a top flag and a mobile number. The constructor builds a DataBaseHelper and creates the table if
 * it is absent. Each later method opens its own database handle, does one operation, then closes
 * the handle and the helper before it returns. The db and cursor fields are overwritten by every
 * call, and the synchronized methods keep two calls from using them at once. Errors are printed
 * and swallowed, and only addToDB reports failure, through its boolean.
 */
package com.talvirio.android.southtravel.other.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.talvirio.android.hightway.database.DataBaseHelper;
import com.talvirio.android.hightway.model.SpeedTopModel;

import java.util.ArrayList;
import java.util.List;

public class SpeedTopDao{
	
	/**
	 * createTable spells out this name and the column list in its own SQL, so a rename here must
	 * also change that statement.
	 */
	public static final String SPEED_ROAD_TABLE_NAME = "speed_top";

	/**
	 * These column names must stay in step with the columns declared in createTable.
	 */
	public static final String ID = "_id";
	public static final String ROAD_ID = "roadId";  // 路段ID
	public static final String IS_TOP = "isTop"; // 是否置顶
	public static final String MOBILE = "mobile";  // 用户手机号
	
	/**
	 * db and cursor carry no state between calls: each method assigns them and closes them before
	 * returning.
	 */
	private DataBaseHelper dbManager = null;// 数据库helper类
	private SQLiteDatabase db = null;// 数据库
	private Cursor cursor = null;
	@SuppressWarnings("unused")
	private Context context = null;

	public SpeedTopDao(Context context) {
		this.dbManager = new DataBaseHelper(context);
		// Each new instance opens a writable database once to run the idempotent CREATE TABLE.
		createTable();
	}

	/**
	 * 创建置顶路段表
	 */
	public void createTable() {
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE IF NOT EXISTS ");
		// _id is an INTEGER PRIMARY KEY, so SQLite assigns it when an insert leaves it out, as
		// addToDB does.
		sql.append("speed_top (_id INTEGER PRIMARY KEY, isTop INTEGER,roadId varchar(200),mobile varchar(200))");
		// 执行建表命令
		db = dbManager.getWritableDatabase();
		// Because of IF NOT EXISTS, repeated construction is harmless; any other SQL failure is
		// only printed.
		try {
			db.execSQL(sql.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		db.close();
	}
	

	/**
	 * 取得指定手机号的置顶路段
	 * 
	 * @return 取得的路段对象列表
	 */
	public synchronized List<SpeedTopModel> getListByMobile(String mobile) {
		List<SpeedTopModel> list=new ArrayList<SpeedTopModel>();
		try {
			db = dbManager.getReadableDatabase();
			// The mobile number is bound as a parameter and matched exactly. A null mobile makes
			// the bind throw, which is caught, so an empty list comes back.
			String sql = "select * from "+SPEED_ROAD_TABLE_NAME+" where "+MOBILE+"=?";// 查询sql描述
			cursor = db.rawQuery(sql, new String[]{mobile});
			// Exactly count rows are read, and the cursor advances once per row. Column indexes
			// are looked up by name, so column order in the table does not matter.
			int count = cursor.getCount();
			if (count > 0) {
				cursor.moveToFirst();
				for (int i = 0; i < count; i++) {
					SpeedTopModel model=new SpeedTopModel();
					model.setId(cursor.getInt(cursor.getColumnIndex(ID)));
					model.setIsTop(cursor.getInt(cursor.getColumnIndex(IS_TOP)));
					model.setRoadId(cursor.getString(cursor.getColumnIndex(ROAD_ID)));
					model.setMobile(cursor.getString(cursor.getColumnIndex(MOBILE)));
					list.add(model);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			// Any failure, including a non-Exception Throwable, is swallowed, and the rows already
			// copied are still returned.
			e.printStackTrace();
		} catch (Throwable e) {
		}
		// Cleanup sits after the catches instead of in a finally; because every Throwable is
		// caught, it runs on both paths.
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
		if (dbManager != null) {
			dbManager.close();
		}
		return list;
	}
	
	/**
	 * 添加一条记录
	 * 
	 * @param cv
	 */
	public synchronized void add(ContentValues cv) {
		// cv is inserted as given. The row id or -1 that insert returns is discarded, so the
		// caller cannot tell whether the row was stored.
		try {
			db = dbManager.getWritableDatabase();
			db.insert(SPEED_ROAD_TABLE_NAME, null, cv);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (dbManager != null) {
				dbManager.close();
			}
		}
	}
	
	/**
	 * 删除表
	 * 
	 * @param TB_NAME
	 */
	public synchronized void DropTable(String TB_NAME) {
		// The given name is appended verbatim to the SQL. After speed_top is dropped, the other
		// methods fail until createTable runs again, for example through a new instance.
		try {
			db = dbManager.getWritableDatabase();
			String sql = "DROP TABLE " + TB_NAME;
			db.execSQL(sql);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (dbManager != null) {
				dbManager.close();
			}
		}

	}

	/**
	 * 修改表内容
	 * 
	 * @param cv
	 * @param deleteStr
	 * @param deleteParas
	 */
	public synchronized void update(ContentValues cv, String deleteStr, String[] deleteParas) {
		// Despite their names, deleteStr and deleteParas are the WHERE clause and its arguments; a
		// null clause updates every row.
		try {
			db = dbManager.getWritableDatabase();
			db.update(SPEED_ROAD_TABLE_NAME, cv, deleteStr, deleteParas);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (dbManager != null) {
				dbManager.close();
			}
		}

	}

	/**
	 * 删除表内容
	 * 
	 * @param deleteStr
	 * @param deleteParas
	 */
	public synchronized void delete(String deleteStr, String[] deleteParas) {
		// A null deleteStr removes every row of the table.
		try {
			db = dbManager.getWritableDatabase();
			db.delete(SPEED_ROAD_TABLE_NAME, deleteStr, deleteParas);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (dbManager != null) {
				dbManager.close();
			}
		}
	}

	/**
	 * 同步处理数据
	 * 
	 * @param beanList
	 */
	public synchronized boolean addToDB(List<SpeedTopModel> beanList, String mobile) {
		// Replaces all rows of one user in a single transaction and returns true only if the
		// delete and every insert succeeded.
		long rs = 0;
		boolean ok = false;
		boolean began = false;
		try {
			db = dbManager.getWritableDatabase();
			// The delete that follows binds mobile+"", so a null mobile becomes the text "null".
			// It then clears rows stored with that text, while the inserts store SQL NULL in the
			// mobile column.
			db.beginTransaction();
			began = true;
			// 清空该用户的数据
			db.delete(SPEED_ROAD_TABLE_NAME,MOBILE+"=?", new String[]{mobile+""});
			// ok becomes true once the delete succeeds, so an empty beanList clears the user's
			// rows and returns true.
			ok = true;
            // 重新插入数据
			for (SpeedTopModel bean : beanList) {
				ContentValues cv = new ContentValues();
				cv.put(ROAD_ID, bean.getRoadId());
				cv.put(MOBILE, mobile);
				cv.put(IS_TOP, bean.getIsTop());
				// Ids from the beans are not copied; each row gets a new _id.
				rs = db.insert(SPEED_ROAD_TABLE_NAME, null, cv);
				// A failed insert returns -1 and only clears ok. The loop goes on, and the
				// transaction is still committed with the rows that did insert.
				if (rs == -1) {
					ok = false;
				}
			}
			// If anything threw earlier, this line is skipped, and endTransaction then rolls back
			// the delete and every insert.
			db.setTransactionSuccessful();
		} catch (SQLException ex) {
			ok = false;
			ex.printStackTrace();
		} catch (Throwable e) {
			ok = false;
			e.printStackTrace();
		}
		// began keeps endTransaction from being called when getWritableDatabase or
		// beginTransaction failed.
		if (began) {
			db.endTransaction();
		}
		if (db != null) {
			db.close();
		}
		if (dbManager != null) {
			dbManager.close();
		}
		return ok;
	}
}
