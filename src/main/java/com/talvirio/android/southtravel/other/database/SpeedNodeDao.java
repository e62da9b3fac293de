/*
 * Caches highway road lists per region in a local speed_road table reached through DataBaseHelper.
 * The constructor creates the table if it is missing, and getInstance hands out one shared
 * instance. The other methods are synchronized. Each one opens a database from the helper, runs
 * one statement, and then closes the database and usually the helper. addToDB replaces all rows of
 * one region inside a transaction. getListByRegionId maps those rows back into
 * SpeedRoadSchemaModel objects, though it does not read back every stored column.
 */
package com.talvirio.android.southtravel.other.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.talvirio.android.hightway.database.DataBaseHelper;
import com.talvirio.android.southtravel.gaosulukuang.model.SpeedRoadSchemaModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 按地区缓存的高速路线
 */
public class SpeedNodeDao {

    private Context context = null;

    /**
     * Supplies the database for every call; most methods close both the database and this helper
     * before returning.
     */
    private DataBaseHelper dbManager = null;

    /**
     * Shared by all methods and overwritten on each call, so these fields only hold meaningful
     * values while a synchronized method is running.
     */
    private SQLiteDatabase db;
    private Cursor cursor;

    /**
     * createTable runs straight after the helper is built, so speed_road exists before any other
     * call on this instance.
     */
    public SpeedNodeDao(Context context) {
        super();
        dbManager = new DataBaseHelper(context);
        createTable();
    }

    /*
    * ID主键
    * ROADID
    * HASSA
    * ROADCODE
    * ROADNAME
    * ROSTATUS
    * EVENTTYPE
    * ROADPIC
    * ROADDESC
    * STARTCITY
    * ENDCITY
    * ROADNUMBER
    * STARTNODENAME
    * ENDNODENAME
    * REGIONID
    * */
    public static final String ID = BaseColumns._ID;

    /**
     * Column names used by createTable, the row mapping and addToDB. REGIN_ID names the regionId
     * column that groups cached rows by region.
     */
    public static final String SPEED_ROAD_TABLE_NAME = "speed_road";

    public static final String ROAD_ID = "roadId";
    public static final String HASSA = "hasSA";
    public static final String ROAD_CODE = "roadCode";
    public static final String ROAD_NAME = "roadName";
    public static final String RO_STATUS = "roStatus";
    public static final String EVENT_TYPE = "eventType";
    public static final String ROAD_PIC = "roadPic";
    public static final String START_CITY = "startCity";
    public static final String END_CITY = "endCity";
    public static final String ROAD_NUMBER = "roadNumber";

    public static final String START_NODE_NAME = "startNodeName";
    public static final String END_NODE_NAME = "endNodeName";
    public static final String REGIN_ID = "regionId";
    public static final String ROAD_DESC = "roadDesc";


    private static SpeedNodeDao instance = null;

    /**
     * The method is already synchronized on the class, so the inner block only repeats the check.
     * Only the first context passed is kept; later ones are ignored.
     */
    public static synchronized SpeedNodeDao getInstance(Context context) {
        if (instance == null) {
            synchronized (SpeedNodeDao.class) {
                if (instance == null) {
                    instance = new SpeedNodeDao(context);
                }
            }
        }
        return instance;
    }


    /**
     * 生成高速路线表
     */
    public synchronized void createTable() {
        // CREATE TABLE IF NOT EXISTS makes a repeat call harmless. The table has the _id key and
        // fourteen data columns: hasSA, roadId, roStatus and regionId are INTEGER, and the other
        // ten are varchar(200).
        StringBuilder CREATE_SPEED_ROAD_TABLE_SQL = new StringBuilder();
        CREATE_SPEED_ROAD_TABLE_SQL.append("CREATE TABLE IF NOT EXISTS ");
        CREATE_SPEED_ROAD_TABLE_SQL.append(SPEED_ROAD_TABLE_NAME + " (");
        CREATE_SPEED_ROAD_TABLE_SQL.append(ID + " INTEGER PRIMARY KEY, ");
        CREATE_SPEED_ROAD_TABLE_SQL.append(HASSA + " INTEGER,");
        CREATE_SPEED_ROAD_TABLE_SQL.append(ROAD_ID + " INTEGER,");
        CREATE_SPEED_ROAD_TABLE_SQL.append(ROAD_CODE + " varchar(200),");
        CREATE_SPEED_ROAD_TABLE_SQL.append(ROAD_NAME + " varchar(200),");
        CREATE_SPEED_ROAD_TABLE_SQL.append(RO_STATUS + " INTEGER,");
        CREATE_SPEED_ROAD_TABLE_SQL.append(EVENT_TYPE + " varchar(200),");
        CREATE_SPEED_ROAD_TABLE_SQL.append(ROAD_PIC + " varchar(200),");
        CREATE_SPEED_ROAD_TABLE_SQL.append(ROAD_DESC + " varchar(200),");
        CREATE_SPEED_ROAD_TABLE_SQL.append(START_CITY + " varchar(200),");
        CREATE_SPEED_ROAD_TABLE_SQL.append(END_CITY + " varchar(200),");
        CREATE_SPEED_ROAD_TABLE_SQL.append(ROAD_NUMBER + " varchar(200),");
        CREATE_SPEED_ROAD_TABLE_SQL.append(START_NODE_NAME + " varchar(200),");
        CREATE_SPEED_ROAD_TABLE_SQL.append(END_NODE_NAME + " varchar(200),");
        CREATE_SPEED_ROAD_TABLE_SQL.append(REGIN_ID + " INTEGER");

        CREATE_SPEED_ROAD_TABLE_SQL.append(")");
        // The database is opened outside the try, so a failure to open reaches the caller. SQL
        // errors are only printed, and the helper stays open here.
        db = dbManager.getWritableDatabase();
        try {
            db.execSQL(CREATE_SPEED_ROAD_TABLE_SQL.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
    }


    /**
     * Returns the rows cached for one region, or an empty list when none match or the query
     * throws. The int is concatenated into the SQL, so 3 gives select * from speed_road where
     * regionId=3.
     */
    public synchronized List<SpeedRoadSchemaModel> getListByRegionId(int reginId) {
        List<SpeedRoadSchemaModel> list = new ArrayList<SpeedRoadSchemaModel>();
        try {
            db = dbManager.getReadableDatabase();
            String sql = "select * from "
                    + SPEED_ROAD_TABLE_NAME + " where regionId="
                    + reginId;
            cursor = db.rawQuery(sql, null);
            int count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();
                // Reads exactly count rows: moveToFirst runs before the loop and moveToNext at the
                // end of each pass.
                for (int i = 0; i < count; i++) {
                    SpeedRoadSchemaModel item = new SpeedRoadSchemaModel();
                    // The model id comes from the roadId column, not from the _id primary key.
                    item.setId(cursor.getInt(cursor.getColumnIndex(ROAD_ID)));
                    item.setHasSA(cursor.getInt(cursor.getColumnIndex(HASSA)));
                    item.setRoadCode(cursor.getString(cursor.getColumnIndex(ROAD_CODE)));
                    item.setRoadName(cursor.getString(cursor.getColumnIndex(ROAD_NAME)));
                    // roStatus is set to 100 whatever value was stored. eventType and regionId are
                    // not read back into the model either.
                    item.setRoStatus(100);
                    item.setRoadPic(cursor.getString(cursor.getColumnIndex(ROAD_PIC)));
                    item.setRoadDesc(cursor.getString(cursor.getColumnIndex(ROAD_DESC)));
                    item.setStartCity(cursor.getString(cursor.getColumnIndex(START_CITY)));
                    item.setEndCity(cursor.getString(cursor.getColumnIndex(END_CITY)));
                    item.setRoadNumber(cursor.getString(cursor.getColumnIndex(ROAD_NUMBER)));
                    item.setStartNodeName(cursor.getString(cursor.getColumnIndex(START_NODE_NAME)));
                    item.setEndNodeName(cursor.getString(cursor.getColumnIndex(END_NODE_NAME)));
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
        // Inserts the caller's values as given. insert returns -1 for a failed row, which is
        // ignored, and thrown exceptions are only printed.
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
            // Drops whichever table name is passed. Dropping speed_road makes later calls fail
            // until createTable runs again, and only the constructor calls it.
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
            // Passes the clause and arguments through unchanged; a null whereClause updates every
            // row in speed_road.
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
            // A null whereClause deletes the cached roads of every region, not just one.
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
     * 保存一地区所有的高速路线，先删除该地区的路线，再把传入的添加进去
     */
    public synchronized boolean addToDB(List<SpeedRoadSchemaModel> beanList, String reginId) {
        // rs ends up holding only the last insert's row id, so true means the last row was
        // written. An empty list leaves rs at 0 and returns false, even though the region's old
        // rows were deleted and committed. Example: two beans stored as ids 4 and 5 give rs = 5
        // and return true.
        long rs = 0;
        // Set only after beginTransaction succeeds, so endTransaction is never called without an
        // open transaction.
        boolean began = false;
        try {
            db = dbManager.getWritableDatabase();
            db.beginTransaction();
            began = true;
            // 先删除该地区以前的信息
            db.delete(SPEED_ROAD_TABLE_NAME, REGIN_ID + "=?", new String[]{reginId + ""});
            ContentValues cv = null;
            // 一行一行添加到表里面
            for (SpeedRoadSchemaModel bean : beanList) {
                cv = new ContentValues();
                // The road's id goes into roadId; _id is left for SQLite to assign.
                cv.put(ROAD_ID, bean.getId());
                cv.put(HASSA, bean.getHasSA());
                cv.put(ROAD_CODE, bean.getRoadCode());
                cv.put(ROAD_NAME, bean.getRoadName());
                cv.put(RO_STATUS, bean.getRoStatus());
                cv.put(EVENT_TYPE, bean.getEventType());
                cv.put(ROAD_PIC, bean.getRoadPic());
                cv.put(ROAD_DESC, bean.getRoadDesc());
                cv.put(START_CITY, bean.getStartCity());
                cv.put(END_CITY, bean.getEndCity());
                cv.put(ROAD_NUMBER, bean.getRoadNumber());
                cv.put(START_NODE_NAME, bean.getStartNodeName());
                cv.put(END_NODE_NAME, bean.getEndNodeName());
                // The region string goes into an INTEGER column, where SQLite stores numeric text
                // such as "3" as the integer 3. getListByRegionId can then match it with its
                // integer query.
                cv.put(REGIN_ID, reginId);
                rs = db.insert(SPEED_ROAD_TABLE_NAME, null, cv);
            }
            db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
        } catch (SQLException ex) {
            // Only SQLException is caught here, and it forces a false result.
            // setTransactionSuccessful was not reached, so endTransaction rolls back the delete
            // and every insert.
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
