package com.talvirio.android.southtravel.other.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talvirio.android.southtravel.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The prepopulated database shipped as res/raw/database (road nodes, service areas, their
 * facilities and road videos). It is copied into the app's database folder on first use and opened
 * from there.
 */
public class DBManager extends SQLiteOpenHelper {

	public static final String DB_NAME = "database";

	public DBManager(Context context) {
		super(context, copyDatabase(context), null, 1);
	}

	private static String copyDatabase(Context context) {
		File file = context.getDatabasePath(DB_NAME);
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			try (InputStream in = context.getResources().openRawResource(R.raw.database);
					OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} catch (IOException e) {
				e.printStackTrace();
				file.delete();
				throw new RuntimeException(e);
			}
		}
		return DB_NAME;
	}

	public SQLiteDatabase openDatabase() {
		return getWritableDatabase();
	}

	public void closeDatabase() {
		close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
