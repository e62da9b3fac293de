/*
 * Opens the hightway.db SQLite database at version 1 for the DAOs, which build their own tables
 * and do all reads and writes.
 */
package com.talvirio.android.hightway.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 高速模块的本地数据库。各 DAO 在构造时用 CREATE TABLE IF NOT EXISTS 建自己的表，这里不建表。
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "hightway.db";
	private static final int DB_VERSION = 1;

	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * This method is empty, so raising DB_VERSION runs no migration and existing tables keep their
	 * old layout.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
