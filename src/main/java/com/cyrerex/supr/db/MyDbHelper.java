/*
 * Keeps one SQLiteOpenHelper per process for users.db at schema version 1. It builds its tables
 * from MyDbInfo when the file is first created and wraps queries. open must run before select,
 * because select uses the database handle that open stores.
 */
package com.cyrerex.supr.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The users database, with the tables of MyDbInfo (every column but ID is text).
 */
public class MyDbHelper extends SQLiteOpenHelper {

	private static MyDbHelper instance;

	private SQLiteDatabase db;

	public static synchronized MyDbHelper getInstance(Context context) {
		if (instance == null) {
			// Holding the application context stops the singleton from keeping an activity alive.
			instance = new MyDbHelper(context.getApplicationContext());
		}
		return instance;
	}

	private MyDbHelper(Context context) {
		super(context, "users.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String[] tables = MyDbInfo.getTableNames();
		String[][] fields = MyDbInfo.getFieldNames();
		for (int i = 0; i < tables.length; i++) {
			// The first column of each table becomes the autoincrement integer key, and the rest
			// become TEXT columns; for example, USER_INFO gives ID INTEGER PRIMARY KEY
			// AUTOINCREMENT, USER_ID TEXT, and so on.
			StringBuilder sql = new StringBuilder("CREATE TABLE " + tables[i] + " (" + fields[i][0] + " INTEGER PRIMARY KEY AUTOINCREMENT");
			for (int j = 1; j < fields[i].length; j++) {
				sql.append(", ").append(fields[i][j]).append(" TEXT");
			}
			db.execSQL(sql.append(")").toString());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Opens the database for select.
	 */
	public void open() {
		db = getWritableDatabase();
	}

	public Cursor select(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy) {
		return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}
}
