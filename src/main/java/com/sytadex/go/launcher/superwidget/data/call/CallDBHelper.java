/*
 * Stores rows of common contacts (contact uri, lookup key, contact id, an index and an
 * unknow-bitmap index) in one SQLite table. Insert, query, delete and update each fetch the
 * database through the shared CLIENT and pass it, with the table name, to BaseDBHelper's matching
 * method.
 */
package com.sytadex.go.launcher.superwidget.data.call;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sytadex.go.launcher.superwidget.data.BaseDBHelper;
import com.sytadex.go.launcher.superwidget.data.IDBHelper;
import com.sytadex.go.launcher.superwidget.data.SQLiteManager;

public class CallDBHelper extends BaseDBHelper implements IDBHelper {
	private Context mContext;
	private static final String TABLE_NAME = "common_contacts_table";

	public static final String ID = "id";
	public static final String URI = "contact_uri";
	public static final String UNKNOW_BITMAP_INDEX = "unknow_bitmap_index";
	public static final String INDEX = "contact_index";
	public static final String CONTACT_ID = "contact_id";
	public static final String LOOKUP = "lookup";
	/**
	 * IF NOT EXISTS makes re-running this statement harmless: an existing table and its rows are
	 * left as they are. The id column is autoincrement, so ids are not reused.
	 */
	public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " (" + ID + " INTEGER PRIMARY KEY autoincrement,"
			+ URI + " TEXT," + UNKNOW_BITMAP_INDEX + " INTEGER," + INDEX
			+ " INTEGER," + CONTACT_ID + " INTEGER," + LOOKUP + " TEXT)";

	/**
	 * A single static client shared by all CallDBHelper instances; its onCreate runs
	 * CREATE_TABLE_SQL.
	 */
	public static final SQLiteManager.SQLiteClient CLIENT = new SQLiteManager.SQLiteClient() {
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_TABLE_SQL);
		}
	};

	/**
	 * The context is kept because every operation needs it to obtain the database from CLIENT.
	 */
	public CallDBHelper(Context context) {
		mContext = context;
	}

	@Override
	public long insert(ContentValues values) {
		return insert(CLIENT.getDB(mContext), TABLE_NAME, values);
	}

	@Override
	public Cursor query(String[] projection, String selection,
			String[] selectionArgs) {
		return query(CLIENT.getDB(mContext), TABLE_NAME, projection, selection,
				selectionArgs);
	}

	@Override
	public int delete(String where, String[] whereArgs) {
		return delete(CLIENT.getDB(mContext), TABLE_NAME, where, whereArgs);
	}

	@Override
	public int update(ContentValues values, String where, String[] whereArgs) {
		return update(CLIENT.getDB(mContext), TABLE_NAME, values, where,
				whereArgs);
	}

}
