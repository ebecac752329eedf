/*
 * Declares insert, query, delete and update calls bound to one table, so the caller passes neither
 * a database nor a table name.
 */
package com.sytadex.go.launcher.superwidget.data;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * 提供关于数据库基本操作方法。
 */
public interface DbOperations {
	
	long insert(ContentValues values);
	Cursor query(String[] projection, String selection, String[] selectionArgs);
	int delete(String whereClause, String[] whereArgs);
	int update(ContentValues values, String whereClause, String[] whereArgs);
	
}
