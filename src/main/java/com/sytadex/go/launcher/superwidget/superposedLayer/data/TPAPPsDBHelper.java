/*
 * Defines the SQLite table that holds an ordered list of apps (package, label, launcher class and
 * position index) and routes insert, query, delete and update for that table through BaseDBHelper.
 * The CLIENT object creates the table and handles schema upgrades. Each operation fetches the
 * database from CLIENT.getDB using the stored context.
 */
package com.sytadex.go.launcher.superwidget.superposedLayer.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sytadex.go.launcher.superwidget.data.BaseDBHelper;
import com.sytadex.go.launcher.superwidget.data.IDBHelper;
import com.sytadex.go.launcher.superwidget.data.SQLiteManager;

/**
 * 应用数据库操作类
 */
public class TPAPPsDBHelper extends BaseDBHelper implements IDBHelper{

	private static final String TABLE_NAME = "touchhelper_point_apps_item_table";
	
	private Context mContext;
	
	public static final String ID = "id";
	
	public static final String PKG_NAME = "pkg_name";
	public static final String APP_NAME = "app_name";
	public static final String MAIN_CLASS_NAME = "main_class_name";
	public static final String APP_INDEX = "app_index";
	
	/**
	 * The id column autoincrements. Nothing here makes pkg_name or app_index unique, so only
	 * callers keep duplicates apart.
	 */
	public static final String CREATE_TABLE_SQL =
			"CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
					+ ID + " INTEGER PRIMARY KEY autoincrement,"
					+ PKG_NAME + " TEXT,"
					+ APP_NAME + " TEXT,"
					+ MAIN_CLASS_NAME + " TEXT,"
					+ APP_INDEX + " INTEGER)";
	
	public static final SQLiteManager.SQLiteClient CLIENT = new SQLiteManager.SQLiteClient() {
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_TABLE_SQL);			
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVerion) {
			upgradeTo3(db, oldVersion, newVerion);
		}
		
		private void upgradeTo3(SQLiteDatabase db, int oldVersion, int newVerion) {
			// Upgrading from any version below 3 drops and recreates the table, discarding all
			// stored rows. From version 3 onward the table is left as it is.
			if (oldVersion < 3) {
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
				onCreate(db);
			}
		}
	};

	@Override
	public long insert(ContentValues initialValues) {
		return insert(CLIENT.getDB(mContext), TABLE_NAME, initialValues);
	}

	@Override
	public Cursor query(String[] projection, String selection, String[] selectionArgs) {
		return query(CLIENT.getDB(mContext), TABLE_NAME, projection, selection, selectionArgs);
	}

	@Override
	public int delete(String selection, String[] selectionArgs) {
		return delete(CLIENT.getDB(mContext), TABLE_NAME, selection, selectionArgs);
	}

	@Override
	public int update(ContentValues initialValues, String selection, String[] selectionArgs) {
		return update(CLIENT.getDB(mContext), TABLE_NAME, initialValues, selection, selectionArgs);
	}

	public TPAPPsDBHelper(Context context) {
		mContext = context;
	}
	
}
