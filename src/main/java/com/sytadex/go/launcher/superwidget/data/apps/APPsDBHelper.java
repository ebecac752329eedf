/*
 * Runs insert, query, delete and update on one SQLite table of app entries. Each call hands
 * BaseDBHelper the database that the shared SQLiteManager client returns for the held context,
 * together with the private table name. Callers supply only values and selection clauses.
 */
package com.sytadex.go.launcher.superwidget.data.apps;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sytadex.go.launcher.superwidget.data.BaseDBHelper;
import com.sytadex.go.launcher.superwidget.data.IDBHelper;
import com.sytadex.go.launcher.superwidget.data.SQLiteManager;

public class APPsDBHelper extends BaseDBHelper implements IDBHelper {

	private Context mContext;

	//Field Name
	public static final String ID = "id";
	public static final String PKG_NAME = "pkg_name";
	public static final String APP_NAME = "app_name";
	public static final String MAIN_CLASS_NAME = "main_class_name";
	public static final String APP_INDEX = "app_index";

	private static final String TABLE_NAME = "apps_item_table";
	
	/**
	 * The schema holds an autoincrement id plus package, label, launch activity class and display
	 * position; IF NOT EXISTS makes running it again harmless.
	 */
	public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
			+ " (" + ID + " INTEGER PRIMARY KEY autoincrement," 
			+ PKG_NAME + " TEXT," 
			+ APP_NAME + " TEXT," 
			+ MAIN_CLASS_NAME + " TEXT,"
			+ APP_INDEX + " INTEGER"
			+ ")";

	/**
	 * The shared client's onCreate builds the table, and each operation below fetches its database
	 * through getDB with this helper's context.
	 */
	public static final SQLiteManager.SQLiteClient CLIENT = new SQLiteManager.SQLiteClient() {

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_TABLE_SQL);
		}
	};

	public APPsDBHelper(Context context) {
		this.mContext = context;
	}

	@Override
	public long insert(ContentValues initialValues) {
		return super.insert(CLIENT.getDB(mContext), TABLE_NAME, initialValues);
	}

	@Override
	public Cursor query(String[] projection, String selection, String[] selectionArgs) {
		return super.query(CLIENT.getDB(mContext), TABLE_NAME, projection, selection, selectionArgs);
	}

	@Override
	public int delete(String selection, String[] selectionArgs) {
		return super.delete(CLIENT.getDB(mContext), TABLE_NAME, selection, selectionArgs);
	}

	@Override
	public int update(ContentValues values, String where, String[] whereArgs) {
		return super.update(CLIENT.getDB(mContext), TABLE_NAME, values, where, whereArgs);
	}


}
