/*
 * Base class for each table owner. SQLiteManager calls createTable and onUpgrade on every
 * registered client, and getDatabase checks that this client is registered before returning the
 * shared database.
 */
package com.sytadex.go.launcher.superwidget.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public abstract class DbTableClient {
	
	public abstract void createTable(SQLiteDatabase db);

	/**
	 * Does nothing by default, so a table that keeps its schema across versions needs no override.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }
	
	public SQLiteDatabase getDatabase(Context context) { // 请不要在该方法以外的地方调用SQLiteManager.getDatabase()
		ensureRegistered();
		return SQLiteManager.getDatabase(context);
	}
	
	private void ensureRegistered() {
		if (!SQLiteManager.clients.contains(this)) { // 未在{@link SQLiteManager}中添加该类型
			throw new RuntimeException("Client is not registed!");
		}
	}
	
}
