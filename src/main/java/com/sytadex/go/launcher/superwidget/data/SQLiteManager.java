/*
 * Manages one shared database file for all table clients and records which clients may use it. The
 * static block registers each client. onCreate and onUpgrade pass the database to every registered
 * client, so each one builds or migrates its own table. getDatabase opens the file lazily and
 * opens it again when the file no longer exists, keeping both the helper and the database in
 * static fields.
 */
package com.sytadex.go.launcher.superwidget.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sytadex.go.launcher.superwidget.data.switches.SwitchStateProvider;
import com.sytadex.go.launcher.superwidget.util.Logger;
import com.sytadex.go.launcher.superwidget.wp8.data.DataBaseManager;

import java.util.HashSet;

public class SQLiteManager extends SQLiteOpenHelper {

	private static volatile SQLiteDatabase database;
	private static volatile SQLiteManager instance;
	
	/**
	 * 在该集合里添加需要操作数据库的类型。
	 * 该类型必须继承自{@link DbTableClient}。
	 */
	static final HashSet clients = new HashSet<>(1);
	
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade, which passes the old and new
	 * numbers to every client.
	 */
	private static int version = 3;
	private static String databaseName = "super_widget.db";
	
	static {
		clients.add(com.sytadex.go.launcher.superwidget.data.apps.AppItemDbHelper.TABLE_CLIENT);
		clients.add(SwitchStateProvider.table);
		clients.add(com.sytadex.go.launcher.superwidget.data.call.CommonContactsProvider.table);
		clients.add(ConfigDao.configTable);
		clients.add(DataBaseManager.helper);
		clients.add(com.sytadex.go.launcher.superwidget.superposedLayer.pointapps.PointAppsDao.SCHEMA);
	}

	public static int getVersion() {
		return version;
	}

	public static final boolean databaseExists(Context context) {
		return context.getDatabasePath(databaseName).exists();
	}

	private SQLiteManager(Context context, String name, int version) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// HashSet iteration order is unspecified, so a client's createTable must not depend on
		// another client's table already existing.
		for (DbTableClient client : (HashSet<DbTableClient>) clients) {
			client.createTable(db);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (DbTableClient client : (HashSet<DbTableClient>) clients) {
			client.onUpgrade(db, oldVersion, newVersion);
		}
	}

	public synchronized static SQLiteDatabase getDatabase(Context context) {
		// Opens the database on the first call, and again when the file is missing, so a handle to
		// a deleted file is not returned.
		boolean needOpen = !databaseExists(context) || instance == null;
		if (needOpen) {
			openDatabase(context);
		}
		return database;
	}

	private static void openDatabase(Context context) {
		instance = new SQLiteManager(context, databaseName, version);
		try {
			// Falls back to a read-only handle if opening for writing throws. If both attempts
			// fail, database keeps its previous value, which is null on the first call.
			database = instance.getWritableDatabase();
		} catch (Exception e) {
			try {
				database = instance.getReadableDatabase();
			} catch (Exception e1) {
				Logger.log("SQLiteManager", e1);
			} 
			Logger.log("SQLiteManager", e);
		} 
	}

}
