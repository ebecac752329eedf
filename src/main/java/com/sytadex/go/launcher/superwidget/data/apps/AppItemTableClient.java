/*
 * Creates the apps item table if it is missing, keyed by an auto-incrementing id, with package,
 * app name, main class name and integer index columns.
 */
package com.sytadex.go.launcher.superwidget.data.apps;

import android.database.sqlite.SQLiteDatabase;

import com.sytadex.go.launcher.superwidget.data.DbTableClient;

class AppItemTableClient extends DbTableClient {
    
    @Override
    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS apps_item_table (id INTEGER PRIMARY KEY autoincrement,pkg_name TEXT,app_name TEXT,main_class_name TEXT,app_index INTEGER)");
    }

}
