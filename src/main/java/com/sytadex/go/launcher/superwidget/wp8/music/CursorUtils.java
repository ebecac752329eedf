/*
 * Reads one column of a cursor's current row by column name. A column that the cursor does not
 * hold gives 0 or null instead of an exception.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

import android.database.Cursor;

public class CursorUtils {

	public static long getLong(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		return index < 0 ? 0L : cursor.getLong(index);
	}

	public static int getInt(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		return index < 0 ? 0 : cursor.getInt(index);
	}

	public static String getString(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		return index < 0 ? null : cursor.getString(index);
	}
}
