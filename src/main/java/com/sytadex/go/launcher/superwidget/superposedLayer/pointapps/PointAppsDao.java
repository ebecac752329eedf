/*
 * Gives the point-apps table its four database operations. Each call hands the shared schema's
 * database and the fixed table name to the inherited helper methods, so callers such as the
 * manager only supply values and where clauses.
 */
package com.sytadex.go.launcher.superwidget.superposedLayer.pointapps;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sytadex.go.launcher.superwidget.data.BaseDbHelper;
import com.sytadex.go.launcher.superwidget.data.DbOperations;
import com.sytadex.go.launcher.superwidget.data.DbTableClient;

public class PointAppsDao extends BaseDbHelper implements DbOperations {

	/**
	 * One schema instance is shared by every DAO, and each call asks it for the database using the
	 * stored context.
	 */
	public static final DbTableClient SCHEMA = new PointAppsSchema();

	private Context context;

	public PointAppsDao(Context context) {
		// The context is kept only so each operation can ask the schema for the database.
		this.context = context;
	}

	@Override
	public long insert(ContentValues values) {
		return insert(SCHEMA.getDatabase(context),
				"touchhelper_point_apps_item_table", values);
	}

	@Override
	public Cursor query(String[] columns, String selection,
			String[] selectionArgs) {
		return query(SCHEMA.getDatabase(context),
				"touchhelper_point_apps_item_table", columns, selection,
				selectionArgs);
	}

	@Override
	public int delete(String whereClause, String[] whereArgs) {
		return delete(SCHEMA.getDatabase(context),
				"touchhelper_point_apps_item_table", whereClause,
				whereArgs);
	}

	@Override
	public int update(ContentValues values, String whereClause,
			String[] whereArgs) {
		return update(SCHEMA.getDatabase(context),
				"touchhelper_point_apps_item_table", values, whereClause,
				whereArgs);
	}

}
