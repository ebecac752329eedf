/*
 * Gives single-table SQLite access to saved switch layout rows, one row per widget and slot. Each
 * of the four operations gets the database from the static CLIENT using this helper's context. It
 * passes that database and the fixed table name to the matching BaseDBHelper method, so callers
 * supply only values and WHERE clauses. The table is created through CLIENT's onCreate callback.
 */
package com.sytadex.go.launcher.superwidget.data.switcher;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sytadex.go.launcher.superwidget.data.BaseDBHelper;
import com.sytadex.go.launcher.superwidget.data.IDBHelper;
import com.sytadex.go.launcher.superwidget.data.SQLiteManager;

/**
 * 
 * 类描述:数据库帮助类
 */
public class SwitchDBHelper extends BaseDBHelper implements IDBHelper{

	
	
	public static final String SWITCH_SIDE = "switch_side";
	public static final String WIDGET_ID = "widget_id";
	public static final String SWITCH_ID = "switch_id";
	public static final String IN_DISPLAY_AREA = "in_display_area";
	
	
	public static final String ID = "id";
	/**
	 * 表名
	 */
	private static final String TABLE_NAME = "switch_item_state_table";

	/**
	 * IF NOT EXISTS lets the statement run again on a database that already has the table without
	 * failing; id is filled automatically and the other four columns hold plain integers.
	 */
	public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
			+ ID + " INTEGER PRIMARY KEY autoincrement," 
			+ WIDGET_ID + " int,"
			+ SWITCH_SIDE + " int," 
			+ SWITCH_ID + " int,"
			+ IN_DISPLAY_AREA + " int)";

	/**
	 * One static client is shared by every instance, so all helpers reach the table through the
	 * same client.
	 */
	public static final SQLiteManager.SQLiteClient CLIENT = new SQLiteManager.SQLiteClient() {
		@Override
		public void onCreate(SQLiteDatabase db) {
				db.execSQL(CREATE_TABLE_SQL);
		}
	};
	
	private Context mContext;
	
	public SwitchDBHelper(Context context) {
		mContext = context;
	}

	@Override
	public long insert(ContentValues values) {
		return insert(CLIENT.getDB(mContext), TABLE_NAME, values);
	}

	@Override
	public Cursor query(String[] projection, String selection, String[] selectionArgs) {
		return query(CLIENT.getDB(mContext), TABLE_NAME, projection, selection, selectionArgs);
	}

	@Override
	public int delete(String whereClause, String[] whereArgs) {
		return delete(CLIENT.getDB(mContext), TABLE_NAME, whereClause, whereArgs);
	}

	@Override
	public int update(ContentValues values, String where, String[] whereArgs) {
		return update(CLIENT.getDB(mContext), TABLE_NAME, values, where, whereArgs);
	}
}
