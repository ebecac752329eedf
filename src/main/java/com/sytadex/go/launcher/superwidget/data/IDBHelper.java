/*
 * Table-level CRUD contract whose parameters follow SQLiteDatabase's insert, delete, update and
 * query, without a table-name argument.
 */
package com.sytadex.go.launcher.superwidget.data;

import android.content.ContentValues;
import android.database.Cursor;

public interface IDBHelper {

    public long insert(ContentValues initialValues);

    public int delete(String whereClause, String[] whereArgs);

    public int update(ContentValues values, String whereClause, String[] whereArgs);

    public Cursor query(String[] projection, String selection,
            String[] selectionArgs);

}
