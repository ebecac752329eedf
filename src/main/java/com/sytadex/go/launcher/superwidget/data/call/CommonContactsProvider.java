/*
 * Implements DbOperations for common_contacts_table. Each call takes the database from the shared
 * CommonContactsTable client and passes it, together with TABLE_NAME, to the matching BaseDbHelper
 * method.
 */
package com.sytadex.go.launcher.superwidget.data.call;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sytadex.go.launcher.superwidget.data.BaseDbHelper;
import com.sytadex.go.launcher.superwidget.data.DbOperations;
import com.sytadex.go.launcher.superwidget.data.DbTableClient;

/**
 * 常用联系人信息管理
 * 
 */
public class CommonContactsProvider extends BaseDbHelper implements
		DbOperations {

	public static final String TABLE_NAME = "common_contacts_table";

	/**
	 * Static, so every provider instance shares one table client, and the database is asked for
	 * again on each call with this instance's context.
	 */
	public static final DbTableClient table = new CommonContactsTable();

	private Context context;

	public CommonContactsProvider(Context context) {
		this.context = context;
	}

	@Override
	public long insert(ContentValues values) {
		return insert(table.getDatabase(context), TABLE_NAME, values);
	}

	@Override
	public Cursor query(String[] courlumns, String selection,
			String[] selectionArgs) {
		return query(table.getDatabase(context), TABLE_NAME, courlumns,
				selection, selectionArgs);
	}

	@Override
	public int delete(String selection, String[] selectionArgs) {
		return delete(table.getDatabase(context), TABLE_NAME,
				selection, selectionArgs);
	}

	@Override
	public int update(ContentValues values, String selection,
			String[] selectionArgs) {
		return update(table.getDatabase(context), TABLE_NAME,
				values, selection, selectionArgs);
	}

}
