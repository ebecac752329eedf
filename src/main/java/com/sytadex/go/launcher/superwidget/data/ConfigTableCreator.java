/*
 * Defines the config_table schema, run by SQLiteManager only when the database file is first
 * created.
 */
package com.sytadex.go.launcher.superwidget.data;

import android.database.sqlite.SQLiteDatabase;

class ConfigTableCreator extends DbTableClient {
    @Override
    public void createTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists config_table (id INTEGER primary key,config_state TEXT)");
    }
}
