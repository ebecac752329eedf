/*
 * Stores and restores a chosen app list in TPAPPsDBHelper's table, resolving package names to
 * launchable apps through PackageManager. A boolean in the "config_file" preferences records that
 * the list has been written; until it is set, getShowAPPS returns null instead of reading the
 * table. updateAPPs replaces the whole table and addApp replaces one position. Reads drop rows
 * whose app can no longer be resolved. With a null context the helper and preferences stay null,
 * so the database and flag operations do nothing.
 */
package com.sytadex.go.launcher.superwidget.superposedLayer.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.sytadex.go.launcher.superwidget.data.IDBHelper;
import com.sytadex.go.launcher.superwidget.data.apps.APPItem;
import com.sytadex.go.launcher.superwidget.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class TPAPPsDataHandler {

	private IDBHelper mDbHelper;

	private Context mContext;

	private SharedPreferences mPreferences;

	private static final String TAG = "SLAPPDataHandler";

	private static final String DEFAULT_APP_NAME = "  ";

	public TPAPPsDataHandler(Context context) {
		if (context != null) {
			mContext = context;
			mDbHelper = new TPAPPsDBHelper(mContext);
			mPreferences = mContext.getSharedPreferences(
					"config_file", Context.MODE_PRIVATE);
		}
	}	

	/**
	 * A null result means no list has been saved yet, so the caller must supply its own defaults.
	 * Only this method is synchronized.
	 */
	public synchronized List<APPItem> getShowAPPS() {
		boolean isModified = false;
		if (mPreferences != null) {
			isModified = mPreferences.getBoolean("point_apps_is_modified_key", false);
		}		

		if (isModified) {
			return getItemsFromDB();
		} else {
			return null;
		}
	}
	
	
	public void addApp(APPItem app) {
		if (app != null && mDbHelper != null) {
			// Every row already at this position is removed first, so the new row replaces them.
			delApp(app);
			ContentValues values = new ContentValues();
			values.put(TPAPPsDBHelper.PKG_NAME, app.mPkgName);
			values.put(TPAPPsDBHelper.MAIN_CLASS_NAME, app.mMainClassName);
			values.put(TPAPPsDBHelper.APP_NAME, app.mAPPName);
			values.put(TPAPPsDBHelper.APP_INDEX, app.mIndex);
						
			mDbHelper.insert(values);
			
			setAPPsModified();
		}
	}
	
	public void delApp(APPItem app) {
		if (app != null && mDbHelper != null) {
			// Rows are matched by position index, not by package, with the index passed as a
			// string argument.
			mDbHelper.delete(TPAPPsDBHelper.APP_INDEX + " = ?" , new String[] {app.mIndex + ""});
		}	
	}
	

	public void updateAPPs(List<APPItem> apps) {
		if (apps != null && apps.size() >= 0 && mDbHelper != null) {
			// A null selection deletes every row. The items are then renumbered 0..n-1 in list
			// order, which changes the caller's objects, and then inserted. An empty list leaves
			// the table empty. This path does not set the modified flag.
			mDbHelper.delete(null, null);
			int size = apps.size();

			for (int index = 0; index < size; index++) {
				APPItem app = apps.get(index);
				app.mIndex = index;
			}
			importToDB(apps);
		}
	}


	public List<APPItem> getAPPsFromPkg(List<String> pkgs) {
		List<APPItem> apps = new ArrayList<APPItem>();

		if (mContext != null && pkgs != null && pkgs.size() > 0) {
			int size = pkgs.size();
			int index = 0;
			// The index counts only resolved packages, so [a, missing, b] yields a at 0 and b at
			// 1. The result is empty, never null, for null or empty input.
			for (int i = 0; i < size; i++) {
				String pkg = pkgs.get(i);
				APPItem app = getAppItem(pkg);
				if (app != null) {

					app.mIndex = index++;
					apps.add(app);
				}

			}
		}
		return apps;
	}


	private List<APPItem> getDefaultAPPs(SparseArray<String> pkgs) {
		List<String> appPKGs = new ArrayList<String>();
		int length = pkgs.size();
		// SparseArray.valueAt walks keys in ascending order, so that order becomes the app order.
		// Rows are appended without clearing the table.
		for (int i = 0; i < length; i++) {
			appPKGs.add(pkgs.valueAt(i));
		}
		List<APPItem> apps = getAPPsFromPkg(appPKGs);
		importToDB(apps);
		
		setAPPsModified();
		
		return apps;
	}

	private void setAPPsModified() {
		if (mPreferences != null) {
			mPreferences
					.edit()
					.putBoolean(
							"point_apps_is_modified_key",
							true).commit();
		}
	}


	private void importToDB(List<APPItem> apps) {
		if (apps != null && apps.size() >= 0 && mDbHelper != null) {
			// Each item is inserted as a new row with its current mIndex; existing rows are not
			// removed.
			for (APPItem appItem : apps) {
				ContentValues values = new ContentValues();
				values.put(TPAPPsDBHelper.PKG_NAME, appItem.mPkgName);
				values.put(TPAPPsDBHelper.MAIN_CLASS_NAME, appItem.mMainClassName);
				values.put(TPAPPsDBHelper.APP_NAME, appItem.mAPPName);
				values.put(TPAPPsDBHelper.APP_INDEX, appItem.mIndex);

				mDbHelper.insert(values);

			}
		}
	}

	public APPItem getAppItem(String pkgName) {
		APPItem app = null;
		
		if (pkgName != null) {
			PackageManager pManager = mContext.getPackageManager();
			try {
				PackageInfo pi = pManager.getPackageInfo(pkgName, 0);
				Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
				resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				resolveIntent.setPackage(pi.packageName);

				List<ResolveInfo> apps = pManager.queryIntentActivities(
						resolveIntent, 0);
				if (apps != null && apps.size() > 0) {
					// The first launcher activity returned for the package supplies the class
					// name, icon and label. A missing package or any other exception is logged and
					// null is returned.
					ResolveInfo resolveInfo = apps.get(0);
					app = new APPItem();
					app.mPkgName = pkgName;
					app.mMainClassName = resolveInfo.activityInfo.name;
					app.mIcon = resolveInfo.activityInfo.applicationInfo
							.loadIcon(pManager);
					app.mAPPName = resolveInfo.activityInfo.applicationInfo.loadLabel(
							pManager).toString();
					if (app.mAPPName == null) {
						app.mAPPName = DEFAULT_APP_NAME;
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				LogUtils.log(TAG, e);
			} catch (Exception e) {
				LogUtils.log(TAG, e);
			} 
		}
		return app;
	}

	private Drawable loadDrawable(String pkgName) {		
		Drawable icon = null;
		
		if (pkgName != null) {		
			PackageManager pManager = mContext.getPackageManager();
			try {
				PackageInfo pi = pManager.getPackageInfo(pkgName, 0);
				Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
				resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				resolveIntent.setPackage(pi.packageName);

				List<ResolveInfo> apps = pManager.queryIntentActivities(
						resolveIntent, 0);
				if (apps != null && apps.size() > 0) {
					ResolveInfo resolveInfo = apps.get(0);
					// This uses the same launcher lookup as getAppItem but loads only the icon; a
					// null result marks the app as no longer resolvable.
					icon = resolveInfo.activityInfo.applicationInfo
							.loadIcon(pManager);
				}
			} catch (PackageManager.NameNotFoundException e) {
				LogUtils.log(TAG, e);
			} catch (Exception e) {
				LogUtils.log(TAG, e);
			} 
		}
		return icon;
	}
	
	private List<APPItem> getItemsFromDB() {
		List<APPItem> items = new ArrayList<APPItem>();
		List<String> adds = new ArrayList<String>();
		if (mDbHelper != null) {
			String[] projection = new String[] {
					TPAPPsDBHelper.APP_NAME,
					TPAPPsDBHelper.PKG_NAME,
					TPAPPsDBHelper.MAIN_CLASS_NAME,
					TPAPPsDBHelper.APP_INDEX
			};
			Cursor c = mDbHelper.query(projection, null, null);
			
			if (c != null) {
				try {
					if (c.moveToFirst()) {
						do {
							APPItem item = new APPItem();
							item.mPkgName = c.getString(c.getColumnIndex(TPAPPsDBHelper.PKG_NAME));
							// The first row for a package wins. The package is recorded even when
							// its icon fails to load, so later rows for it are skipped too, and
							// dropped rows leave gaps in the indices.
							if (!adds.contains(item.mPkgName)) {
								item.mAPPName = c.getString(c.getColumnIndex(TPAPPsDBHelper.APP_NAME));
								item.mMainClassName = c.getString(c.getColumnIndex(TPAPPsDBHelper.MAIN_CLASS_NAME));
								item.mIcon = loadDrawable(item.mPkgName);
								item.mIndex = c.getInt(c.getColumnIndex(TPAPPsDBHelper.APP_INDEX));
								if (item.mIcon != null) {
									items.add(item);
								}								
								adds.add(item.mPkgName);
							}						
						} while (c.moveToNext());
					}
				} catch (Exception e) {
					// An exception partway through returns the rows gathered so far, and the
					// finally block closes the cursor in either case.
					LogUtils.log(TAG, e);
				} finally {
					if (c != null) {
						c.close();
					}
				}	
			}
		}
		
		return items;
	}

}
