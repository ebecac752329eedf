package com.sytadex.go.launcher.superwidget.data.call;

import android.database.sqlite.SQLiteDatabase;

import com.sytadex.go.launcher.superwidget.data.DbTableClient;

class CommonContactsTable extends DbTableClient {
	/**
	 * 常用联系人数据库表
	 * 
	 * 字段: id 自增id, contact_uri 联系人URI, unknow_bitmap_index 未知头像的顺序索引,
	 * contact_index 显示顺序索引, contact_id 联系人id, lookup 联系人lookup字符串
	 */
	@Override
	public void createTable(SQLiteDatabase db) {
		String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "
				+ CommonContactsProvider.TABLE_NAME
				+ " (id INTEGER PRIMARY KEY autoincrement,contact_uri TEXT,unknow_bitmap_index INTEGER,contact_index INTEGER,"
				+ "contact_id INTEGER,lookup TEXT)";
		db.execSQL(CREATE_SQL);
	}
}
