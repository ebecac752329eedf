/*
 * Stores and reads the ordered list of switch IDs for widget 1, kept as 28 slots. getSwitchIDs
 * checks a boolean in the shared preferences. Before it is set, the default layout is built,
 * written as one row per slot through SwitchDBHelper, and the flag is set, so later calls read
 * those rows back. updateSwitchIDs rewrites the switch ID of existing rows slot by slot, and
 * cleanUp drops the context, preferences and helper.
 */
package com.sytadex.go.launcher.superwidget.data.switcher;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.sytadex.go.launcher.superwidget.global.GlobalConstants;
import com.sytadex.go.launcher.superwidget.utils.LogUtils;
import com.sytadex.go.launcher.superwidget.utils.SwitchUtils;
import com.sytadex.go.module.switcher.SwitchBean;

public class SwitchDataHandler {

	private static final String TAG = "SwitchDataHandler";
	public static final int DEFAULT_WIDGET_ID = 1;
	private SwitchDBHelper mDbHelper;
	private Context mContext;
	private SharedPreferences mPreferences;

	/**
	 * With a null context, or after cleanUp, every field is null; getSwitchIDs then returns
	 * defaults without touching the database or setting the flag.
	 */
	public SwitchDataHandler(Context ctx) {
		if (ctx != null) {
			mContext = ctx;
			mPreferences = mContext.getSharedPreferences(GlobalConstants.CONFIG_FILE_NAME, 0);
			mDbHelper = new SwitchDBHelper(mContext);
		}
	}

	public int[] getShowAreaSwitchIDs() {
		int[] allIds = getSwitchIDs();
		return SwitchUtils.getShowAreaSwitchIDs(allIds);
	}

	public int[] getSwitchIDs() {
		boolean isModified = false;
		if (mPreferences != null) {
			isModified = mPreferences.getBoolean(GlobalConstants.SWITCH_IS_MODIFIED_KEY, false);
		}
		return isModified ? getSwitchIDsFromDB() : getDefaultSwitchIDs();
	}

	private int[] getSwitchIDsFromDB() {
		int[] switchIDs = new int[28];
		if (mDbHelper != null) {
			String[] projection = new String[] { SwitchDBHelper.SWITCH_SIDE,
					SwitchDBHelper.SWITCH_ID, SwitchDBHelper.IN_DISPLAY_AREA };
			String selection = SwitchDBHelper.WIDGET_ID + "=" + DEFAULT_WIDGET_ID;
			Cursor cursor = mDbHelper.query(projection, selection, null);
			if (cursor != null) {
				try {
					if (cursor.getCount() > 0 && cursor.moveToFirst()) {
						do {
							int side = cursor.getInt(cursor
									.getColumnIndex(SwitchDBHelper.SWITCH_SIDE));
							int id = cursor.getInt(cursor
									.getColumnIndex(SwitchDBHelper.SWITCH_ID));
							// The stored slot number is the array index and slots with no row stay
							// 0; a slot outside 0 to 27 throws, which the catch logs while keeping
							// the slots already filled.
							switchIDs[side] = id;
						} while (cursor.moveToNext());
					}
				} catch (Exception e) {
					LogUtils.log(TAG, e);
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}
		return switchIDs;
	}

	private void insertToDB(int[] switchIDs) {
		if (switchIDs == null || switchIDs.length <= 0 || mDbHelper == null) {
			return;
		}
		try {
			// Slot i is stored in the side column so the order survives the round trip; an
			// exception part way stops the loop and leaves earlier rows inserted.
			for (int i = 0, size = switchIDs.length; i < size; i++) {
				ContentValues values = new ContentValues();
				values.put(SwitchDBHelper.WIDGET_ID, DEFAULT_WIDGET_ID);
				values.put(SwitchDBHelper.SWITCH_SIDE, i);
				values.put(SwitchDBHelper.SWITCH_ID, switchIDs[i]);
				mDbHelper.insert(values);
			}
		} catch (Exception e) {
			LogUtils.log(TAG, e);
		}
	}

	public void updateSwitchIDs(int[] switchIDs) {
		if (switchIDs != null && switchIDs.length > 0 && mDbHelper != null) {
			// Only rows that already exist for widget 1 and slot i change; a slot with no row is
			// not added.
			for (int i = 0, size = switchIDs.length; i < size; i++) {
				ContentValues values = new ContentValues();
				values.put(SwitchDBHelper.SWITCH_ID, switchIDs[i]);
				String where = "(" + SwitchDBHelper.WIDGET_ID + "=" + DEFAULT_WIDGET_ID + ")"
						+ "AND(" + SwitchDBHelper.SWITCH_SIDE + "=" + i + ")";
				mDbHelper.update(values, where, null);
			}
		}
	}

	/**
	 * 获取默认开关id列表
	 */
	private int[] getDefaultSwitchIDs() {
		int[] switchIDs = new int[28];
		for (int i = 0, size = SwitchBean.IDS.length; i < size; i++) {
			switchIDs[i] = SwitchBean.IDS[i];
		}
		// 第5到7个开关移到默认列表之后，原位置清零
		switchIDs[SwitchBean.IDS.length + 0] = switchIDs[5];
		switchIDs[SwitchBean.IDS.length + 1] = switchIDs[6];
		switchIDs[SwitchBean.IDS.length + 2] = switchIDs[7];
		switchIDs[5] = 0;
		switchIDs[6] = 0;
		switchIDs[7] = 0;
		// Rows are written before the flag is set, so the next getSwitchIDs call finds them in the
		// database.
		insertToDB(switchIDs);
		setSwitchModified();
		return switchIDs;
	}

	private void setSwitchModified() {
		if (mPreferences != null) {
			mPreferences.edit().putBoolean(GlobalConstants.SWITCH_IS_MODIFIED_KEY, true).commit();
		}
	}
	
	public void cleanUp() {
		mPreferences = null;
		mContext = null;
		mDbHelper = null;
	}

}
