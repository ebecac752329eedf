/*
 * Defines the point-apps table, with an autoincrement id plus package, label, main class and index
 * columns, and how it is upgraded.
 */
package com.sytadex.go.launcher.superwidget.superposedLayer.pointapps;

import android.database.sqlite.SQLiteDatabase;

import com.sytadex.go.launcher.superwidget.data.DbTableClient;

class PointAppsSchema extends DbTableClient {

	@Override
	public void createTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS touchhelper_point_apps_item_table (id INTEGER PRIMARY KEY autoincrement,pkg_name TEXT,app_name TEXT,main_class_name TEXT,app_index INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		 // Upgrades from version 3 or later leave the table and its rows untouched, while older
		 // databases lose every stored row.
		 recreateIfOld(db, oldVersion, newVersion);
	}

	// Tables from database versions before 3 are dropped and rebuilt
	private void recreateIfOld(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion < 3) {
			db.execSQL("DROP TABLE IF EXISTS touchhelper_point_apps_item_table");
			createTable(db);
		}
	}

}
