package com.sytadex.go.launcher.superwidget.data;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;

/**
 * What a new process of the app starts with: no open database and no settings singleton. Tests
 * share one class loader, so the singletons of an earlier test would otherwise stay.
 */
public final class ProcessRestart {

	public static void restart() throws Exception {
		SQLiteOpenHelper helper = (SQLiteOpenHelper) set(SQLiteManager.class, "instance");
		if (helper != null) {
			helper.close();
		}
		set(SQLiteManager.class, "database");
		set(SettingsManager.class, "instance");
	}

	/** A restart after the app's data was wiped: also removes the database file. */
	public static void freshInstall(Context context) throws Exception {
		restart();
		context.deleteDatabase("super_widget.db");
		context.getSharedPreferences("config_file", Context.MODE_PRIVATE).edit().clear().commit();
	}

	private static Object set(Class type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		Object old = field.get(null);
		field.set(null, null);
		return old;
	}
}
