/*
 * Keeps per-phone-number lists of pinned ("top") roads in a local speed_top table reached through
 * DataBaseHelper. The constructor creates the table if it is missing, and getInstance hands out
 * one shared instance. The other methods are synchronized on that instance. Each one opens a
 * database from the helper, runs one statement, and then closes the database and usually the
 * helper too. addToDB replaces every row of one number inside a transaction, and getListByMobile
 * reads those rows back as SpeedTopModel objects.
 */
package com.talvirio.android.hightway.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.talvirio.android.hightway.model.SpeedTopModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 高速路况置顶dao
 */
public class SpeedTopDao {

    private Context context = null;

    /**
     * Supplies the database for every call. Most methods close both the database and this helper
     * before returning, so the next call asks the helper for a database again.
     */
    private DataBaseHelper dbManager = null;

    /**
     * Shared by all methods and overwritten on each call. These two fields only hold meaningful
     * values while a synchronized method is running.
     */
    private SQLiteDatabase db;
    private Cursor cursor;

    /**
     * createTable runs straight after the helper is built, so speed_top exists before any query or
     * write on this instance.
     */
    public SpeedTopDao(Context context) {
        super();
        dbManager = new DataBaseHelper(context);
        createTable();
    }

    /*
    * ID主键
    * ISTOP
    * ROADID
    * MOBILE
    * */
    public static final String ID = BaseColumns._ID;

    public static final String SPEED_ROAD_TABLE_NAME = "speed_top";

    /**
     * Column names used by createTable, the row mapping and addToDB. isTop is stored as INTEGER,
     * and roadId and mobile as text.
     */
    public static final String ROAD_ID = "roadId";
    public static final String MOBILE = "mobile";
    public static final String IS_TOP = "isTop";

    private static SpeedTopDao instance = null;

    /**
     * The method is already synchronized on the class, so the inner block only repeats the check.
     * Only the first context passed is used; later ones are ignored once the instance exists.
     */
    public static synchronized SpeedTopDao getInstance(Context context) {
        if (instance == null) {
            synchronized (SpeedTopDao.class) {
                if (instance == null) {
                    instance = new SpeedTopDao(context);
                }
            }
        }
        return instance;
    }


    /**
     * 生成置顶表
     */
    public synchronized void createTable() {
        // Builds CREATE TABLE IF NOT EXISTS speed_top (_id INTEGER PRIMARY KEY, isTop
        // INTEGER,roadId varchar(200),mobile varchar(200)), so running it on an existing table
        // changes nothing.
        StringBuilder CREATE_SPEED_ROAD_TABLE_SQL = new StringBuilder();
        CREATE_SPEED_ROAD_TABLE_SQL.append("CREATE TABLE IF NOT EXISTS ");
        CREATE_SPEED_ROAD_TABLE_SQL.append(SPEED_ROAD_TABLE_NAME + " (");
        CREATE_SPEED_ROAD_TABLE_SQL.append(ID + " INTEGER PRIMARY KEY, ");
        CREATE_SPEED_ROAD_TABLE_SQL.append(IS_TOP + " INTEGER,");
        CREATE_SPEED_ROAD_TABLE_SQL.append(ROAD_ID + " varchar(200),");
        CREATE_SPEED_ROAD_TABLE_SQL.append(MOBILE + " varchar(200)");

        CREATE_SPEED_ROAD_TABLE_SQL.append(")");
        // The database is opened outside the try, so a failure to open reaches the caller, while
        // SQL errors from execSQL are only printed.
        db = dbManager.getWritableDatabase();
        try {
            db.execSQL(CREATE_SPEED_ROAD_TABLE_SQL.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
    }


    /**
     * Returns every row whose mobile column equals the given number, in cursor order. It returns
     * an empty list when nothing matches or the query throws. A null number is bound as the text
     * null through String.valueOf.
     */
    public synchronized List<SpeedTopModel> getListByMobile(String mobile) {
        List<SpeedTopModel> list = new ArrayList<SpeedTopModel>();
        try {
            db = dbManager.getReadableDatabase();
            String sql = "select * from "
                    + SPEED_ROAD_TABLE_NAME + " where mobile=?";
            cursor = db.rawQuery(sql, new String[]{String.valueOf(mobile)});
            int count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();
                // Reads exactly count rows: moveToFirst runs before the loop and moveToNext at the
                // end of each pass.
                for (int i = 0; i < count; i++) {
                    SpeedTopModel item = new SpeedTopModel();
                    item.setId(cursor.getInt(cursor.getColumnIndex(ID)));
                    item.setIsTop(cursor.getInt(cursor.getColumnIndex(IS_TOP)));
                    item.setRoadId(cursor.getString(cursor.getColumnIndex(ROAD_ID)));
                    item.setMobile(cursor.getString(cursor.getColumnIndex(MOBILE)));
                    list.add(item);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleanup follows the catch rather than sitting in a finally. It still runs because the
        // catch takes every Exception from the try.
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
     * 新增一条数据
     */
    public synchronized void add(ContentValues values) {
        // Inserts the values as given. insert returns -1 for a failed row, which is ignored here,
        // and thrown exceptions are only printed.
        try {
            db = dbManager.getWritableDatabase();
            db.insert(SPEED_ROAD_TABLE_NAME, null, values);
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

    public synchronized void DropTable(String TB_NAME) {
        try {
            // Drops whichever table name is passed, concatenated into the SQL. If that is
            // speed_top, later calls fail until createTable runs again, and only the constructor
            // calls it.
            db = dbManager.getWritableDatabase();
            String delSql = "DROP TABLE " + TB_NAME;
            db.execSQL(delSql);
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
     * 修改数据
     */
    public synchronized void update(ContentValues values, String whereClause, String whereArgs[]) {
        try {
            // Passes the clause and arguments straight through; a null whereClause updates every
            // row in speed_top.
            db = dbManager.getWritableDatabase();
            db.update(SPEED_ROAD_TABLE_NAME, values, whereClause, whereArgs);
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
     * 删除数据
     */
    public synchronized void delete(String whereClause, String whereArgs[]) {
        try {
            // A null whereClause deletes every row in speed_top.
            db = dbManager.getWritableDatabase();
            db.delete(SPEED_ROAD_TABLE_NAME, whereClause, whereArgs);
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
     * 保存某手机号的置顶路线，先删除该号码以前的数据，再把传入的添加进去
     */
    public synchronized boolean addToDB(List<SpeedTopModel> beanList, String mobile) {
        // rs keeps only the last insert's row id, so true means the last row was written. An empty
        // beanList leaves rs at 0 and returns false, even though the old rows were deleted and
        // committed. Example: three beans stored as ids 7, 8 and 9 end with rs = 9 and return
        // true.
        long rs = 0;
        // Set only after beginTransaction succeeds, so endTransaction is never called without an
        // open transaction.
        boolean began = false;
        try {
            db = dbManager.getWritableDatabase();
            db.beginTransaction();
            began = true;
            // 先删除该号码以前的信息
            db.delete(SPEED_ROAD_TABLE_NAME, MOBILE + "=?", new String[]{mobile + ""});
            ContentValues cv = null;
            // 一行一行添加到表里面
            for (SpeedTopModel bean : beanList) {
                cv = new ContentValues();
                cv.put(ROAD_ID, bean.getRoadId());
                // Every row takes the mobile argument, not any number held in the bean.
                cv.put(MOBILE, mobile);
                cv.put(IS_TOP, bean.getIsTop());
                rs = db.insert(SPEED_ROAD_TABLE_NAME, null, cv);
            }
            db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
        } catch (SQLException ex) {
            // Only SQLException is caught here, and it forces a false result.
            // setTransactionSuccessful was not reached, so endTransaction rolls back the delete
            // and all inserts.
            rs = 0;
            ex.printStackTrace();
        } finally {
            if (began) {
                db.endTransaction(); // 处理完成
            }
            if (db != null) {
                db.close();
            }
            if (dbManager != null) {
                dbManager.close();
            }
            // Returning inside finally discards any other exception from the try, such as one from
            // a null beanList, so the caller gets a boolean instead.
            return  rs > 0;
        }
    }

}
