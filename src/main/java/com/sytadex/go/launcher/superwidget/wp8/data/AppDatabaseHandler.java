package com.sytadex.go.launcher.superwidget.wp8.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.sytadex.go.launcher.superwidget.util.Logger;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppDatabaseHandler {
	Context context = null;
	private PackageManager packageManager = null;
	
	private SQLiteDatabase database;
	
	public AppDatabaseHandler(Context context) {
		this.context = context;
		packageManager = this.context.getPackageManager();
		
		try {
			database = DataBaseManager.helper.getDatabase(this.context);
		} catch (Exception e) {
			Logger.log("DataBaseHandler", e);
		}
	}
	
	/**
	 * saveNewApps
	 * 保存全部选择的程序列表。
	 * 会把已经有的程序信息排除
	 * @param list 程序列表信息
	 */
	public void saveNewApps(List list) {
		// Check parameter.
		if (list != null && list.size() != 0) {
			// Get all of saved applications. class name.
			String[] columns = { "class_name" };
			Cursor cursor = null;
			
			try {
				cursor = queryTable("tb_app_info", columns, null, null,
						null);
				if (cursor != null) {
					// Iterate through all of query results.
					while (cursor.moveToNext()) {
						// Get class name from cursor.
						String className = cursor.getString(cursor
								.getColumnIndex("class_name"));
	
						// Iterate through all of selected applications list to match class name.
						for (Iterator iterator = list.iterator(); iterator
								.hasNext();) {
							ResolveInfo info = (ResolveInfo) iterator.next();
							String activityName = info.activityInfo.name;
							// Whether or not two class names are equals.
							if (activityName != null && activityName.equals(className)) {
								iterator.remove();
							}
						}
					}
				}
			} catch (Exception e) {
				Logger.log("DataBaseHandler", e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
	
			// Iterate through resolve information list, to save all of application info to database.
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				ResolveInfo resolveInfo = (ResolveInfo) iterator.next();
				// Get application label string.
				String label = resolveInfo.activityInfo
						.loadLabel(packageManager).toString();
				// Get activity name.
				String activityName = resolveInfo.activityInfo.name;
				// Get package name.
				String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
				// New content values.
				ContentValues values = new ContentValues();
				try {
					// Get drawable.
					Drawable drawable = resolveInfo.loadIcon(packageManager);
					// Get bitmap from drawable.
					Bitmap bitmap;
					if (drawable instanceof BitmapDrawable) {
						bitmap = ((BitmapDrawable) drawable).getBitmap();
					} else {
						bitmap = Bitmap.createBitmap(
								Math.max(1, drawable.getIntrinsicWidth()),
								Math.max(1, drawable.getIntrinsicHeight()),
								Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas(bitmap);
						drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
						drawable.draw(canvas);
					}
					// Compress bitmap to byte buffered output stream.
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
					
					// Put application info content values.
					values.put("app_name", label);
					values.put("class_name", activityName);
					values.put("package_name", packageName);
					values.put("icon", baos.toByteArray());
					values.put("index_for_app", Integer.valueOf(-1));
				} catch (Exception e) {
					Logger.log("DataBaseHandler", e);
				} catch (OutOfMemoryError e) {
					Logger.log("DataBaseHandler", e);
				}
	
				// Insert one row to tb_app_info table.
				insertRow("tb_app_info", values);
			}
		}
	}
	
	/**
	 * getImageUris
	 * 取得全部照片Uri
	 * @return Uri列表
	 */
	public List getImageUris() {
		List uris = null;
		Cursor cursor = null;
		
		try {
			// Query image table.
			cursor = queryTable("tb_image", null, null, null, null);
			
			if (cursor != null) {
				uris = new ArrayList();
				
				// Iterate through cursor.
				while (cursor.moveToNext()) {
					String uriStr = cursor.getString(cursor
							.getColumnIndex("image_uri"));
					
					// Add image uri to list.
					uris.add(uriStr);
				}
			}
		} catch (Exception e) {
			Logger.log("DataBaseHandler", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	
		return uris;
	}
	
	/**
	 * addImageUri
	 * 增加图片URI
	 * @param uriString uri
	 * @return true增加成功；false增加失败
	 */
	private boolean addImageUri(String uriString) {
		if (uriString == null) {
			return false;
		}
		
		Cursor cursor = null;
		
		try {
			// Query table.
			cursor = queryTable("tb_image", new String[] { "image_uri" },
					null, null, null);
			
			if (cursor.getCount() < 6) {
				// Iterate through cursor.
				while (cursor.moveToNext()) {
					// Get image uri from cursor.
					String uri = cursor.getString(cursor
							.getColumnIndex("image_uri"));
					
					if (uri != null && uri.equals(uriString)) {
						return false;
					}
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			Logger.log("DataBaseHandler", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	
		ContentValues values = new ContentValues();
		values.put("image_uri", uriString);
		// Insert image uri to database.
		insertRow("tb_image", values);
		
		return true;
	}

	/**
	 * replaceImageUri<BR>
	 * 用新的Uri地址替换旧的Uri地址，并更新到数据库中。
	 * @param oldUri 旧的Uri地址
	 * @param newUri 新的Uri地址
	 */
	public void replaceImageUri(String oldUri, String newUri) {
		Cursor cursor = null;
	
		if (oldUri != null && oldUri.length() > 0) {
			try {
				// Query image table.
				cursor = queryTable("tb_image",
						new String[] { "image_uri" }, "image_uri=?",
						new String[] { newUri }, null);
				
				if (cursor.moveToNext()) {
					return;
				}
			} catch (Exception e) {
				Logger.log("DataBaseHandler", e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}	
			}
			
			ContentValues values = new ContentValues();
			values.put("image_uri", newUri);
			// Update uri to database.
			updateRow("tb_image", values, "image_uri=?",
					new String[] { oldUri });
		} else if (newUri != null && newUri.length() > 0) {
			addImageUri(newUri);
		}
	}
	
	/**
	 * getInstalledApps<BR>
	 * 取得全部程序列表
	 * @return 程序信息列表
	 */
	public List getInstalledApps() {
		List apps = loadAppInfos();
		List excludedApps = new ArrayList();
		
		if (apps != null && apps.size() != 0) {
			// Iterate through applications.
			for (Iterator iterator = apps.iterator(); iterator.hasNext();) {
				AppInfo info = (AppInfo) iterator.next();
				
				if (!isPackageInstalled(info.getPackageName())) {
					// Remove uninstalled app from list and mark it for deletion from database.
					iterator.remove();
					excludedApps.add(info.getClassName());
				}
			}
	
			// Start to remove.
			new Thread(new RemoveAppsTask(this, excludedApps)).start();
		}
		
		return apps;
	}
	
	/**
	 * deleteAppInfo<BR>
	 * 删除程序信息
	 * @param className 类名
	 * @return 删除的数据条数
	 */
	public int deleteAppInfo(String className) {
		int rows = 0;
		
		if (className != null && !className.equals("")) {
			String whereClause = "class_name=?";
			String[] args = new String[1];
			args[0] = className;
			rows = deleteRow("tb_app_info", whereClause, args);
			Log.i("DataBaseHandler", "删除->" + className);
		}
		
		return rows;
	}
	
	/**
	 * deleteImageUri
	 * 删除图片URI
	 * @param uri uri
	 * @return 删除的数据条数
	 */
	public int deleteImageUri(String uri) {
		int rows = 0;
		
		if (uri != null && !uri.equals("")) {
			String whereClause = "image_uri=?";
			String[] args = new String[1];
			args[0] = uri;
			rows = deleteRow("tb_image", whereClause, args);
			Log.i("DataBaseHandler", "删除->" + uri);
		}
		
		return rows;
	}
	
	/**
	 * deleteAppInfos
	 * 按类名删除多个程序信息
	 * @param list 类名列表
	 * @return 删除的数据条数
	 */
	public int deleteAppInfos(List list) {
		int rows = 0;
		
		if (list != null && list.size() > 0) {
			int count = 0;

			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				String className = (String) iterator.next();
				count += deleteRow("tb_app_info", "class_name=?", new String[] { className });
				Log.i("DataBaseHandler", "删除->" + list);
			}
			
			rows = count;
		}
		
		return rows;
	}

	/**
	 * loadAppInfos<BR>
	 * 取得数据库中保存的全部程序信息
	 * @return 程序信息列表
	 */
	private List loadAppInfos() {
		List infos = null;
		Cursor cursor = null;
		
		try {
			// Query 'tb_app_info' table.
			cursor = queryTable("tb_app_info", null, null, null, null);
			
			if (cursor != null) {
				infos = new ArrayList();
				
				// Iterate through cursor, to add application info to list.
				while (cursor.moveToNext()) {
					AppInfo info = new AppInfo();
					info.setAppName(cursor.getString(cursor
							.getColumnIndex("app_name")));
					
					info.setClassName(cursor.getString(cursor
							.getColumnIndex("class_name")));
					
					info.setPackageName(cursor.getString(cursor
							.getColumnIndex("package_name")));
					
					byte[] bitmapByte = cursor.getBlob(cursor
							.getColumnIndex("icon"));
					
					if (bitmapByte != null && bitmapByte.length > 0) {
						Bitmap bitmap = BitmapFactory.decodeByteArray(
								bitmapByte, 0, bitmapByte.length);
						info.setIcon(bitmap);
					}
					info.setAppIndex(cursor.getInt(cursor
							.getColumnIndex("index_for_app")));
					
					infos.add(info);
				}
			}
		} catch (Exception e) {
			Logger.log("DataBaseHandler", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	
		return infos;
	}
	
	/**
	 * isPackageInstalled<BR>
	 * 判断应用是否已经安装
	 * @param pkgName 包名
	 * @return 已经安装：true；未安装：false
	 */
	private boolean isPackageInstalled(String pkgName) {
		boolean bInstalled = false;
		
		if (pkgName != null && !pkgName.equals("")) {
			PackageInfo packageInfo = null;
			try {
				// Get package information by package name.
				packageInfo = packageManager.getPackageInfo(pkgName, 0);
			} catch (PackageManager.NameNotFoundException ne) {
				// Ignored.
			}
	
			if (packageInfo != null) {
				bInstalled = true;
			}
		}
		
		return bInstalled;
	}
	
	/**
	 * queryTable<BR>
	 * 查询数据库
	 * @param tableName 表名
	 * @param columns 列名
	 * @param selection 查询语句
	 * @param parameters 参数
	 * @param sortOrder 排序顺序
	 * @return 查询游标；错误时返回null
	 */
	private Cursor queryTable(String tableName, String[] columns,
			String selection, String[] parameters, String sortOrder) {
		if (database != null) {
			return database.query(tableName, columns, selection, parameters,
					null, null, sortOrder);
		}

		return null;
	}
	
	/**
	 * insertRow<BR>
	 * 表中插入一条记录
	 * @param tableName 表名
	 * @param values 列数据
	 */
	private void insertRow(String tableName, ContentValues values) {
		if (database != null) {
			try {
				database.insert(tableName, null, values);
			} catch (Exception e) {
				Logger.log("DataBaseHandler", e);
			}
		}
	}
	
	/**
	 * updateRow<BR>
	 * 表中更新一条数据
	 * @param tableName 表名
	 * @param values 新的列数据
	 * @param whereClause 更新条件
	 * @param whereArgs 参数
	 */
	public void updateRow(String tableName, ContentValues values,
			String whereClause, String[] whereArgs) {
		if (database != null) {
			database.update(tableName, values, whereClause, whereArgs);
		}
	}
	
	/**
	 * deleteRow<BR>
	 * 删除一条数据
	 * @param tableName 表名
	 * @param whereClause 删除条件
	 * @param whereArgs 参数
	 * @return 删除的数据条数
	 */
	private int deleteRow(String tableName, String whereClause,
			String[] whereArgs) {
		int rows = 0;
		
		if (database != null) {
			try {
				return database.delete(tableName, whereClause, whereArgs);
			} catch (Exception e) {
				Logger.log("DataBaseHandler", e);
			}
		}
	
		return rows;
	}
}
