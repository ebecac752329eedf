/*
 * Builds the list of apps shown in the widget and keeps it in a SQLite table guarded by a
 * preference flag. getShowAPPS first loads the bundled common-app config and records any newer
 * version code in ConfigManager. While the flag is unset, it resolves the configured packages,
 * writes them to the table and sets the flag; afterwards it reads the table and appends any
 * configured package missing from it. updateAPPs replaces the stored list in the caller's order,
 * and getAllAppItems lists every launcher app, marking the packages the caller passes as checked.
 */
package com.sytadex.go.launcher.superwidget.data.apps;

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

import com.sytadex.go.launcher.superwidget.data.ConfigManager;
import com.sytadex.go.launcher.superwidget.data.IDBHelper;
import com.sytadex.go.launcher.superwidget.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class APPsDataHandler {

	/**
	 * Label used when PackageManager returns none for an app.
	 */
	private static final String DEFAULT_APP_NAME = "  ";
	private Context mContext;
	private IDBHelper mDbHelper;
	private SharedPreferences mPreferences;
	
	private static final String TAG = "APPDataHandler";
	
	/**
	 * With a null context every field stays null, so getAllAppItems and getAPPsFromPkg return
	 * empty lists and updateAPPs does nothing.
	 */
	public APPsDataHandler(Context context) {
		if (context != null) {
			this.mContext = context;
			mDbHelper = new APPsDBHelper(mContext);
			mPreferences = mContext.getSharedPreferences("config_file", Context.MODE_PRIVATE);
		}
	}
	
	/**
	 * 获取全部可启动的APP
	 * */
	public List<APPItem> getAllAppItems(List<String> checkedPkgs, boolean isLoadIconAndLabel) {
		List<APPItem> list = new ArrayList<APPItem>();
		if (mContext != null) {
			// Packages already added; an app with several launcher activities keeps only the first
			// one returned, so two entries for one package yield one item.
			List<String> adds = new ArrayList<String>();
			PackageManager pManager = mContext.getPackageManager();
			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);  
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	        List<ResolveInfo> appList = pManager.queryIntentActivities(mainIntent, 0);
	        if (appList != null) {
				// Any exception ends the loop and returns the items gathered so far.
				try {
					for (ResolveInfo resolveInfo : appList) {
						APPItem item = new APPItem();
						item.mPkgName = resolveInfo.activityInfo.packageName;
						if (adds.contains(item.mPkgName)) {
							continue;
						}
						item.mMainClassName = resolveInfo.activityInfo.name;
						//除填充包名 主类名外 如果isLoadIconAndLabel为true还要填充应用名称 Icon
						if (isLoadIconAndLabel) {
							item.mIcon = resolveInfo.activityInfo.applicationInfo.loadIcon(pManager);
							CharSequence label = resolveInfo.activityInfo.applicationInfo.loadLabel(pManager);
							if (label != null) {
								item.mAPPName = label.toString();
							} else {
								item.mAPPName = DEFAULT_APP_NAME;
							}
						}
						// A null checkedPkgs throws here, and the catch then returns whatever was
						// gathered before it.
						if (checkedPkgs.contains(item.mPkgName)) {
							item.mIsChecked = true;
						}
						adds.add(item.mPkgName);
						list.add(item);
					}
				} catch (Exception e) {
					LogUtils.log(TAG, e);
				}
	        }
		}
        return list;
	}
	
	/**
	 * 拿到所要显示的应用PKG
	 * */
	public List<String> getShowAppPkg() {
		List<APPItem> showAppItems = getShowAPPS();
		List<String> checkedPkgs= new ArrayList<String>();
		for (APPItem appItem : showAppItems) {
			checkedPkgs.add(appItem.mPkgName);
		}
		return checkedPkgs;
	}
	
	/**
	 * 获取默认APP列表
	 * 若用户编辑APP，则读取数据库
	 * 若没编辑APP，则读取默认CommonApp.xml
	 * */
	public synchronized List<APPItem> getShowAPPS() {
		// The flag stays false until the first default list has been stored, and also when no
		// preferences exist.
		boolean isAPPsModified = false;
		if (mPreferences != null) {
			isAPPsModified = mPreferences.getBoolean("apps_is_modified_key", false);
		}
		
		ConfigCommonAPPs configs = new ConfigCommonAPPs(mContext);
		ConfigManager configManager = ConfigManager.getConfig(mContext);
		int lastVersionCode = configManager.getCommonAPPVersionCode();
		// The parser gets the last recorded version code; the stored code only rises, so a config
		// with a lower or equal code leaves it unchanged.
		configs.load(lastVersionCode);
		if (configs.mVersionCode > lastVersionCode) {
			configManager.setCommonAPPVersionCode(configs.mVersionCode);
		}
		
		List<APPItem> items;
		// On the first run the list comes from the config and is persisted, which sets the flag so
		// later calls read the table.
		if (!isAPPsModified) {
			items = getDefaultAPPs(configs.mCommonPKGs);
		} else {
			items = getItemsFromDB();
			// Configured packages missing from the table are appended after the stored ones if
			// they still have a launcher activity. They are not written back, so they are appended
			// again on every call until updateAPPs saves them.
			SparseArray<String> commonPkgs = configs.mCommonPKGs;
			int lenght = commonPkgs.size();
			if (lenght > 0) {
				List<String> dbPkgs = new ArrayList<String>();
				for (APPItem appItem : items) {
					dbPkgs.add(appItem.mPkgName);
				}
				for (int i = 0; i < lenght; i++) {
					if (!dbPkgs.contains(commonPkgs.valueAt(i))) {
						APPItem item = getAppItem(commonPkgs.valueAt(i));
						if (item != null) {
							items.add(item);
						}
					}
				}
			}
		}
		return items;
	}
	
	/**
	 * 保存应用列表 含index属性
	 * */
	public void updateAPPs(List<APPItem> apps) {
		if (apps == null || apps.size() < 0 || mDbHelper == null) {
			return;
		}
		
		// Deletes with no selection before reinserting, because importToDB only appends rows.
		mDbHelper.delete(null, null);
		int size = apps.size();
		// The index follows list position, so the third app gets 2; getItemsFromDB later sorts by
		// it.
		for (int i = 0; i < size; i++) {
			apps.get(i).mIndex = i;
		}
		importToDB(apps);
	}
	
	/**
	 * 拿到app的icon和name等信息
	 * */
	public List<APPItem> getAPPsFromPkg(List<String> pkgs) {
		List<APPItem> items = new ArrayList<APPItem>();
		if (mContext != null && pkgs != null && pkgs.size() > 0) {
			int lenght = pkgs.size();
			// Only resolved packages advance the index, so skipped ones leave no gaps: inputs a,
			// missing b, c give indexes 0 and 1.
			int index = 0;
			for (int i = 0; i < lenght; i++) {
				APPItem item = getAppItem(pkgs.get(i));
				if (item != null) {
					item.mIndex = index++;
					items.add(item);
				}
			}
		}
		return items;
	}
	
	/**
	 * 获取默认APP列表
	 * */
	private List<APPItem> getDefaultAPPs(SparseArray<String> pkgs) {
		// SparseArray values come out in ascending key order, so the config's keys set the default
		// order.
		List<String> pkgList = new ArrayList<String>();
		int lenght = pkgs.size();
		for (int i = 0; i < lenght; i++) {
			pkgList.add(pkgs.valueAt(i));
		}
		List<APPItem> items = getAPPsFromPkg(pkgList);
		// Inserts without clearing, relying on the table being empty while the flag is unset.
		importToDB(items);
		setAPPsModified();
		return items;
	}
	
	
	/**
	 * 设置APP列表已经有被修改
	 * */
	private void setAPPsModified() {
		if (mPreferences != null) {
			mPreferences.edit().putBoolean("apps_is_modified_key", true).commit();
		}
	}
	
	/**
	 * 将itemList数据存储至数据库。默认添加之前数据库已被清空
	 * */
	private void importToDB(List<APPItem> itemList) {
		if (itemList == null || itemList.size() < 0 || mDbHelper == null) {
			return;
		}
		// Each row stores package, activity class, label and index; icons are not stored and are
		// reloaded on read.
		for (APPItem appItem : itemList) {
			ContentValues values = new ContentValues();
			values.put(APPsDBHelper.PKG_NAME, appItem.mPkgName);
			values.put(APPsDBHelper.MAIN_CLASS_NAME, appItem.mMainClassName);
			values.put(APPsDBHelper.APP_NAME, appItem.mAPPName);
			values.put(APPsDBHelper.APP_INDEX, appItem.mIndex);
			mDbHelper.insert(values);
		}
	}
	
	/**
	 * 拿到APPItem 包括图标 名称 主Activity类名PKG等
	 * */
	private APPItem getAppItem(String pkg) {
		// Returns null when the package is not installed, has no launcher activity or loading
		// fails; with several launcher activities, the first one returned is used.
		APPItem item = null;
		if (pkg != null) {
			PackageManager pManager = mContext.getPackageManager();
			try {
				PackageInfo packageInfo = pManager.getPackageInfo(pkg, 0);
				Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);  
				mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				mainIntent.setPackage(packageInfo.packageName);
				List<ResolveInfo> appList = pManager.queryIntentActivities(mainIntent, 0);
				if (appList != null && appList.size() > 0) {
					ResolveInfo resolveInfo = appList.get(0);
					item = new APPItem();
					item.mPkgName = pkg;
					item.mMainClassName = resolveInfo.activityInfo.name;
					item.mIcon = resolveInfo.activityInfo.applicationInfo.loadIcon(pManager);
					item.mAPPName = resolveInfo.activityInfo.applicationInfo.loadLabel(pManager).toString();
					if (item.mAPPName == null) {
						item.mAPPName = DEFAULT_APP_NAME;
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				LogUtils.log(TAG, e);
			} catch (Exception e) {
				LogUtils.log(TAG, e);
			}
		}
		return item;
	}
	
	/**
	 * Returns the icon of the package's first launcher activity, or null when the package is
	 * missing or has none.
	 */
	private Drawable loadDrawable(String pkg) {
		Drawable d = null;
		if (pkg != null) {
			PackageManager pManager = mContext.getPackageManager();
			try {
				PackageInfo packageInfo = pManager.getPackageInfo(pkg, 0);
				Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);  
				mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				mainIntent.setPackage(packageInfo.packageName);
				List<ResolveInfo> appList = pManager.queryIntentActivities(mainIntent, 0);
				if (appList != null && appList.size() > 0) {
					ResolveInfo resolveInfo = appList.get(0);
					d = resolveInfo.activityInfo.applicationInfo.loadIcon(pManager);
				}
			} catch (PackageManager.NameNotFoundException e) {
				LogUtils.log(TAG, e);
			} catch (Exception e) {
				LogUtils.log(TAG, e);
			}
		}
		return d;
	}
	
	/**
	 * Keeps the first row per package and drops apps whose icon can no longer be loaded, such as
	 * uninstalled ones, then sorts by stored index.
	 */
	private List<APPItem> getItemsFromDB() {
		List<APPItem> items = new ArrayList<APPItem>();
		List<String> adds = new ArrayList<String>();
		if (mDbHelper != null) {
			String[] projection = new String[] { APPsDBHelper.APP_NAME, APPsDBHelper.PKG_NAME, APPsDBHelper.MAIN_CLASS_NAME, APPsDBHelper.APP_INDEX};
			Cursor cursor = mDbHelper.query(projection, null, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						do {
							APPItem item = new APPItem();
							item.mPkgName = cursor.getString(cursor.getColumnIndex(APPsDBHelper.PKG_NAME));
							// In a do-while, continue still jumps to the moveToNext condition, so
							// a duplicate is skipped without ending the loop.
							if (adds.contains(item.mPkgName)) {
								continue;
							}else {
								item.mAPPName = cursor.getString(cursor.getColumnIndex(APPsDBHelper.APP_NAME));
								item.mMainClassName = cursor.getString(cursor.getColumnIndex(APPsDBHelper.MAIN_CLASS_NAME));
								item.mIcon = loadDrawable(item.mPkgName);
								item.mIndex = cursor.getInt(cursor.getColumnIndex(APPsDBHelper.APP_INDEX));
								if (item.mIcon != null) {
									items.add(item);
								}
								adds.add(item.mPkgName);
							}
						} while (cursor.moveToNext());
					}
				} catch (Exception e) {
					// An exception keeps the rows read so far; the cursor is closed either way.
					LogUtils.log(TAG, e);
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}
		Collections.sort(items, new APPIndexComparator());
		return items;
	}
}
