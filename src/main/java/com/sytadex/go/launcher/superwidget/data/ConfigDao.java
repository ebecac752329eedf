/*
 * Stores settings as text in config_table, one row per integer key: id holds the key and
 * config_state holds the value. Writes delete the old row and then insert a new one. Reads select
 * that row and parse it, and fall back to 0 or the empty string when the row is missing, its value
 * can't be read or the call throws. Every database access goes through configTable, which must be
 * in SQLiteManager's client set.
 */
package com.sytadex.go.launcher.superwidget.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sytadex.go.launcher.superwidget.util.Logger;

/**
 * 全局配置信息表
 */
public class ConfigDao {
   
	/**
	 * Registered in SQLiteManager's static client set; without that entry, getDatabase throws.
	 */
	static final DbTableClient configTable = new ConfigTableCreator();
    
    private Context context;
    
    public ConfigDao(Context context){
        this.context = context;
    }
    
    public long getLong(int key) {
    	Cursor cursor = null;
    	long value = 0;
    	try {
    		cursor = configTable.getDatabase(context).query("config_table", 
    				new String[] { "config_state" }, 
    				"id=?", new String[] { String.valueOf(key) }, null, null, null);
			// readLong closes the cursor itself, so the finally block here closes it a second
			// time.
			value = readLong(cursor, key);
		} catch (Exception e) {
			Logger.log("ConfigDao", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return value;
    }
    
    public String getString(int key) {
    	Cursor cursor = null;
    	String value = "";
		try {
			cursor = configTable.getDatabase(context).query("config_table", 
					new String[] { "config_state" }, 
					"id=?", new String[] { String.valueOf(key) }, null, null, null);
			value = readString(cursor, key);
		} catch (Exception e) {
			Logger.log("ConfigDao", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return value;
	}
    
    private String readString(Cursor cursor, int key) {
        String value = "";
        // A missing row, with a count of 0, leaves the empty string as the result.
        if (cursor != null && cursor.getCount() > 0) {
            try {
                if (cursor.moveToFirst()) {
                	value = cursor.getString(cursor.getColumnIndex("config_state"));
                }
            } catch (Exception e) {
                Logger.log("ConfigDao", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return value;
    }

	private long readLong(Cursor cursor, int key) {
		long value = 0;
		if (cursor != null && cursor.getCount() > 0) {
			try {
				if (cursor.moveToFirst()) {
					// Values are stored as text, so "1" parses to 1. Text that is not a number
					// throws NumberFormatException, which is logged and leaves the result at 0.
					value = Long.parseLong(cursor.getString(cursor.getColumnIndex("config_state")));
				}
			} catch (Exception e) {
				Logger.log("ConfigDao", e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return value;
	}
    
    public void putLong(int key, long value) {
		try {
			// Saves 60 as the text "60", which readLong later parses back to 60.
			this.putString(key, String.valueOf(value));
		} catch (Exception e) {
			Logger.log("ConfigDao", e);
		}
    }
    
    public void putString(int key, String value) {
		try {
			// Deleting any old row first keeps one row per id, because insert would fail on the
			// existing primary key.
			configTable.getDatabase(context).delete("config_table", "id=?", new String[] { String.valueOf(key) });
			ContentValues values = new ContentValues();
			values.put("id", key);
			// A null value is stored as the text "null".
			values.put("config_state", String.valueOf(value));
			configTable.getDatabase(context).insert("config_table", null, values);
		} catch (Exception e) {
			Logger.log("ConfigDao", e);
		}
	}
 
}
