/*
 * Wraps the SQLiteDatabase insert, query, delete and update calls so that a subclass never sees an
 * exception: each failure is logged and the method returns 0 or null instead. Every query goes
 * through one shared SQLiteQueryBuilder, whose table is set again on each call.
 */
package com.sytadex.go.launcher.superwidget.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.sytadex.go.launcher.superwidget.util.Logger;

/**
 * 提供操作数据库的方法。
 */
public abstract class BaseDbHelper {
	
	/**
	 * Reused by every query call; setTables replaces its table before each query runs.
	 */
	private SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

	protected long insert(SQLiteDatabase db, String tabname, ContentValues values) {
		// Stays 0 if insert throws; db.insert itself returns -1 when it reports a failure without
		// throwing.
		long result = 0;
		try {
			result = db.insert(tabname, null, values);
		} catch (Exception e) {
			Logger.log("BaseDBHelper", e);
		}
		return result;
	}

	protected Cursor query(SQLiteDatabase db, String tabname, String[] projectionIn, String selection,
			String[] selectionArgs) {
		Cursor c = null;
		queryBuilder.setTables(tabname);
		// A null db gives back a null cursor without logging anything.
		if (db != null) {
			try {
				c = queryBuilder.query(db, projectionIn, selection, selectionArgs, null, null, null, null);
			} catch (SQLException e) {
				Logger.log("BaseDBHelper", e);
				c = null;
			} catch (Exception e) {
				Logger.log("BaseDBHelper", e);
				c = null;
			}
		}
		// The caller owns a non-null cursor and must close it.
		return c;
	}

	protected int delete(SQLiteDatabase db, String tabname, String selection, String[] selectionArgs) {
		int result = 0;
		try {
			result = db.delete(tabname, selection, selectionArgs);
		} catch (Exception e) {
			Logger.log("BaseDBHelper", e);
		}
		return result;
	}

	protected int update(SQLiteDatabase db, String tabname, ContentValues values, String selection,
			String[] selectionArgs) {
		int result = 0;
		try {
			result = db.update(tabname, values, selection, selectionArgs);
		} catch (Exception e) {
			Logger.log("BaseDBHelper", e);
		}
		return result;
	}

}
