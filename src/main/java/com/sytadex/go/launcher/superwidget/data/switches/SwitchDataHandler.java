/*
 * Stores the arrangement of toggle switches for widget 1 in SQLite, as 28 rows that each map a
 * slot to a switch id. On the first loadSwitches call, while the preference flag is unset, it
 * builds a default order from ToggleRegistry.toggleOrder, inserts it and sets the flag; later
 * calls read the rows back. updateSwitches rewrites the stored ids slot by slot. getSwitches
 * passes the loaded array through IntArrayTrimmer.takeLeadingPositives.
 */
package com.sytadex.go.launcher.superwidget.data.switches;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.sytadex.go.launcher.superwidget.util.IntArrayTrimmer;
import com.sytadex.go.launcher.superwidget.util.Logger;
import com.sytadex.go.module.switcher.ToggleRegistry;

/**
 * 开关位置数据管理
 * 
 */
public class SwitchDataHandler {

	private SwitchStateProvider switchTable;
	private Context context;
	private SharedPreferences prefs;

	public SwitchDataHandler(Context context) {
		if (context != null) {
			this.context = context;
			prefs = this.context.getSharedPreferences(
					"config_file", Context.MODE_PRIVATE);
			switchTable = new SwitchStateProvider(this.context);
		}
	}

	/**
	 * 加载开关位置数据
	 * @return int[]
	 */
	public int[] getSwitches() {
		int[] displays = loadSwitches();
		return IntArrayTrimmer.takeLeadingPositives(displays);
	}

	/**
	 * 加载开关位置数据
	 * 
	 * @return int[]
	 */
	public int[] loadSwitches() {
		int[] switches = null;
		// 判断数据是否被更改过
		boolean modified = isModified();
		if (modified) { // 加载数据库中的开关状态位置信息
			switches = loadFromDatabase();
		}else {
			// 默认开关位置排列方式
			switches = loadDefaultSwitches();
		}
		return switches;
	}

	/**
	 * 加载数据库中的开关位置信息
	 * @return int[]
	 */
	private int[] loadFromDatabase() {
		// Slots without a stored row stay 0. Each switch_side value is used directly as an array
		// index, so it must be from 0 to 27.
		int[] switches = new int[28];
		
		if (switchTable != null) {
			Cursor cursor = null;
			String[] projection = { "switch_side", "switch_id",
					"in_display_area" };
			String selection = "widget_id=1";
			cursor = switchTable.query(projection, selection, null);
			if (cursor != null && cursor.getCount() > 0) {
				try {
					if (cursor.moveToFirst()) {
						do {
							switches[cursor.getInt(cursor
									.getColumnIndex("switch_side"))] = cursor
									.getInt(cursor
											.getColumnIndex("switch_id"));
						} while (cursor.moveToNext());
					}
				} catch (Exception e) {
					// A failing row ends the read, and the slots filled so far are still returned.
					Logger.log("SwitchDataHandler", e);
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			} else if (cursor != null) {
				cursor.close();
			}
		}
		return switches;
	}

	/**
	 * 插入开关状态位置信息到数据库
	 * @param switches 开关状态信息
	 */
	private void insertSwitches(int[] switches) {
		if (switches != null && switches.length > 0) {
			if (switchTable == null) {
				return;
			}
			// Writes one row per slot, zeros included, each with widget_id 1; an exception stops
			// the remaining inserts but keeps the rows already written.
			try {
				for (int i = 0, length = switches.length; i < length; i++) {
					ContentValues contentValues = new ContentValues();
					contentValues.put("widget_id", 1);
					contentValues.put("switch_side", i);
					contentValues.put("switch_id", switches[i]);
					switchTable.insert(contentValues);
				}
			} catch (Exception e) {
				Logger.log("SwitchDataHandler", e);
			}
		}
	}

	/**
	 * 更新开关位置信息
	 * @param switches 开关状态信息
	 */
	public void updateSwitches(int[] switches) {
		if (switches != null && switches.length > 0) {
			if (switchTable == null) {
				return;
			}
			for (int i = 0, length = switches.length; i < length; i++) {
				ContentValues contentValues = new ContentValues();
				contentValues.put("switch_id", switches[i]);
				// Only existing rows are updated and nothing is inserted, so a slot without a row
				// gets no value. The index is an int, so the inline condition needs no quoting.
				String where = "(widget_id=1)AND(switch_side=" + i + ")";
				switchTable.update(contentValues, where, null);
			}
		}
	}

	/**
	 * 默认开关排列位置
	 * @return int[]
	 */
	private int[] loadDefaultSwitches() {
		//默认开关位置排列方式
		int[] defaultSwitch= new int[28];
		for (int i = 0, length = ToggleRegistry.toggleOrder.length; i< length; i++){
			defaultSwitch[i] = ToggleRegistry.toggleOrder[i];
			}
		// 将第5到7位的开关移到尾部
		int index = ToggleRegistry.toggleOrder.length;
		// toggleOrder must have at most 25 entries so the three copies fit in 28 slots. With 20
		// entries, slots 5, 6 and 7 are copied to 20, 21 and 22 and then set to 0.
		defaultSwitch[index ++] = defaultSwitch[5];
		defaultSwitch[index ++] = defaultSwitch[6];
		defaultSwitch[index ++] = defaultSwitch[7];

		defaultSwitch[5] = 0;
		defaultSwitch[6] =0;
		defaultSwitch[7] = 0;
		// The flag is set after the inserts, so the next loadSwitches reads the database even if
		// some inserts failed.
		insertSwitches(defaultSwitch);
		// 设置数据已修改过
		setModifiedFlag();
		return defaultSwitch;
	}
	
	/**
	 * 设置被修改标志
	 */
	private void setModifiedFlag() {
		if (prefs != null) {
			SharedPreferences.Editor edit = prefs.edit();
			edit.putBoolean("switch_is_modified_key", true);
			edit.commit();
		}
	}

	/**
	 * 是否被修改
	 * @return boolean
	 */
	private boolean isModified() {
		boolean modified = false;
		if (prefs != null) {
			modified = prefs.getBoolean("switch_is_modified_key",
					false);
		}
		return modified;
	}

	/**
	 * After release, isModified reports false, so each later loadSwitches builds the defaults but
	 * does not store them, because insertSwitches and setModifiedFlag skip when their fields are
	 * null.
	 */
	public void release() {
		if (prefs != null) {
			prefs = null;
		}
		if (context != null) {
			context = null;
		}
		if (switchTable != null) {
			switchTable = null;
		}
	}
}
