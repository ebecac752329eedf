/*
 * Defines the table behind SwitchStateProvider, with one row per widget slot. IF NOT EXISTS keeps
 * the existing rows when createTable runs again.
 */
package com.sytadex.go.launcher.superwidget.data.switches;

import android.database.sqlite.SQLiteDatabase;

import com.sytadex.go.launcher.superwidget.data.DbTableClient;

class SwitchStateTable extends DbTableClient {
	/**
	 * 开关状态数据库表
	 * 
	 * 字段: widget_id widget的id, switch_side 显示位置索引,
	 * switch_id 开关的id, in_display_area 是否显示在可显示范围中
	 */
	@Override
	public void createTable(SQLiteDatabase db) {
		String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "
				+ SwitchStateProvider.TABLE_NAME
				+ " (id INTEGER PRIMARY KEY autoincrement,widget_id int,switch_side int,switch_id int,in_display_area int)";
		db.execSQL(CREATE_SQL);
	}
}
