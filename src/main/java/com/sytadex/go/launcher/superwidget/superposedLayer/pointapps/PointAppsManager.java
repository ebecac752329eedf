/*
 * Stores app shortcuts in the point-apps table, keyed by their index, and sets a flag in shared
 * preferences when a shortcut is added. Adding first deletes the row at the same index, then
 * inserts the new one.
 */
package com.sytadex.go.launcher.superwidget.superposedLayer.pointapps;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.sytadex.go.launcher.superwidget.data.DbOperations;
import com.sytadex.go.launcher.superwidget.data.apps.AppShortcut;

public class PointAppsManager {

	private Context context;
	private SharedPreferences prefs;
	private DbOperations dao;

	public PointAppsManager(Context context) {
		// With a null context the DAO and preferences stay null, and every method then does
		// nothing.
		if (context != null) {
			this.context = context;
			dao = new PointAppsDao(this.context);
			prefs = this.context.getSharedPreferences("config_file",
					Context.MODE_PRIVATE);
		}
	}

	public void add(AppShortcut appShortcut) {
		if (appShortcut != null && dao != null) {
			// Clearing the index first means repeated adds at one index leave a single row. For
			// example, adding a new app at index 2 replaces the app stored at 2.
			remove(appShortcut);
			ContentValues values = new ContentValues();
			values.put("pkg_name", appShortcut.packageName);
			values.put("main_class_name", appShortcut.className);
			values.put("app_name", appShortcut.label);
			values.put("app_index", appShortcut.index);
			dao.insert(values);
			markModified();

		}
	}

	public void remove(AppShortcut appShortcut) {
		if (appShortcut != null && dao != null) {
			dao.delete("app_index = ?",
					new String[] { String.valueOf(appShortcut.index) });
		}
	}

	private void markModified() {
		if (prefs != null) {
			prefs.edit().putBoolean("point_apps_is_modified_key", true).commit();
		}
	}

}
