/*
 * Defines the SQLite schema: saved app entries, image URIs, and a color table seeded with one
 * value. An upgrade from version 1 drops all three tables and rebuilds them, which loses the
 * stored rows.
 */
package com.sytadex.go.launcher.superwidget.wp8.data;

import android.database.sqlite.SQLiteDatabase;

import com.sytadex.go.launcher.superwidget.data.DbTableClient;
import com.sytadex.go.launcher.superwidget.util.Logger;

class DataBaseHelper extends DbTableClient {

	@Override
	public void createTable(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS tb_app_info"
                    + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "app_name TEXT,class_name TEXT,package_name TEXT,icon BLOB,"
                    + "index_for_app INTEGER);");
            
            db.execSQL("CREATE TABLE IF NOT EXISTS tb_image"
                    + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,image_uri TEXT);");
    		
            db.execSQL("CREATE TABLE IF NOT EXISTS tb_color(_id INTEGER  PRIMARY KEY AUTOINCREMENT," +
                    "color_val INTEGER );");

            // Each run of createTable adds one tb_color row holding this value.
            db.execSQL("INSERT INTO tb_color(color_val) VALUES(" + -16736549 + ");");
        } catch (Exception ex) {
        	// An SQL failure is logged and swallowed, and the statements after the failing one are
        	// skipped.
        	Logger.log("DataBaseHelper", ex);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        recreateTables(db, oldVersion, newVersion);
	}
	
    private void recreateTables(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only oldVersion 1 triggers the rebuild; any other old version leaves the tables
        // unchanged, whatever newVersion is.
        if (oldVersion == 1) {
        	db.execSQL("DROP TABLE IF EXISTS tb_app_info");
        	db.execSQL("DROP TABLE IF EXISTS tb_image");
        	db.execSQL("DROP TABLE IF EXISTS tb_color");
        	createTable(db);
        }
    }

}
