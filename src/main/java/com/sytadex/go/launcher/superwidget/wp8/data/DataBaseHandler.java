/*
 * Stores up to six launchable app entries (label, class, package, PNG icon bytes and an index) in
 * tb_app_info, up to six image URIs in tb_image, and a single color value in tb_color, all in the
 * SQLite database returned by WP8Dao.CLIENT.getDB. Insert methods first scan the existing rows for
 * the same class name or URI, and the single-item ones also stop at the record cap. Queries
 * rebuild AppInfo objects, decoding icons from their blobs. queryAllFromFilter drops entries whose
 * package is no longer installed and deletes those rows on a background thread. The query, insert
 * and delete helpers do nothing when the database failed to open.
 */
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

import com.sytadex.go.launcher.superwidget.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 数据库管理类
 *
 */
public class DataBaseHandler {
	
	private static final String TAG = "DataBaseHandler";
	
    private Context mContext = null;
    
    private PackageManager mPManager = null;
    
    /**
     * Cap on rows in tb_app_info, checked by the single-entry insert and used by getResidualNum to
     * report free slots.
     */
    public static final int MAX_RECORD = 6;
    
    /**
     * Cap on rows in tb_image, checked by insertDateBaseImage before adding a URI.
     */
    public static final int MAX_IMG_RECORD = 6;
    
    /**
     * Stays null if opening the database threw in the constructor; the query, insert, delete and
     * update helpers check this before touching it.
     */
    private SQLiteDatabase mDB;
    
    public DataBaseHandler(Context context) {
        mContext = context;
        mPManager = mContext.getPackageManager();
        try {
        	// A failure here is only logged, so the handler is still constructed and later reads
        	// return null or zero.
        	mDB = WP8Dao.CLIENT.getDB(mContext);
        } catch (Exception e) {
        	LogUtils.log(TAG, e);
        }
    }
    
    /**
     * A BitmapDrawable hands back its own bitmap without copying. Any other drawable is drawn onto
     * a new ARGB_8888 bitmap at its intrinsic size.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Intrinsic sizes are -1 for drawables with no natural size, and createBitmap rejects
        // sizes below 1, so both sides are clamped to at least 1.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bmp;
    }
    
    /**
     * Adds aUri only when the table holds fewer than MAX_IMG_RECORD rows and no row already has
     * the same URI. With six rows present it returns false without inserting.
     */
    private boolean insertDateBaseImage(String aUri) {
    	boolean isok = false;
        if (aUri == null) {
            return isok;
        }
        Cursor cursor = null;
        try {
            cursor = getAllInfo("tb_image", 
                    new String[] { "image_uri" }, 
                    null, null, null);
            String temp = null;
            // The cap check comes before the duplicate scan, so a full table rejects even a URI
            // that is already stored.
            if (cursor.getCount() >= MAX_IMG_RECORD) {
            	return isok;
            }
            while (cursor.moveToNext()) {
                temp = cursor.getString(cursor
                        .getColumnIndex("image_uri"));
                if (temp != null && temp.equals(aUri)) {
                    return isok;
                }
            }
        } catch (Exception e) {
        	LogUtils.log(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        ContentValues cv = new ContentValues();
        cv.put("image_uri", aUri);
        insert("tb_image", cv);
        isok = true;
        return isok;
    }
    
    
	/**插入应用
	 * @param info
	 */
	public boolean insertDateBase(ResolveInfo info) {
		boolean isok = false;
		if (info == null) {
			return isok;
		}
		String appName = info.activityInfo.loadLabel(mPManager).toString();
		String className = info.activityInfo.name;
		String packageName = info.activityInfo.applicationInfo.packageName;
		Cursor cursor = null;
		// An empty or null class name skips the cap and duplicate checks entirely and goes
		// straight to the insert.
		if (className != null && !className.equals("")) {
			try {
				cursor = getAllInfo(
						"tb_app_info",
						new String[] { "class_name" }, null, null,
						null);
				String temp = null;
				if (cursor != null) {
					if (cursor.getCount() >= MAX_RECORD) {
						return isok;
					}
					while (cursor.moveToNext()) {
						temp = cursor.getString(cursor
								.getColumnIndex("class_name"));
						if (temp != null && temp.equals(className)) {
							return isok;
						}
					}
				}
			} catch (Exception e) {
				LogUtils.log(TAG, e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		ContentValues cv = new ContentValues();
		Bitmap bitmap = null;
		try {
			// The icon is stored as a lossless PNG blob. If conversion throws, the exception is
			// logged and cv still carries any values put before the failure, which are then
			// inserted.
			bitmap = drawableToBitmap(info.loadIcon(mPManager));
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			cv.put("app_name", appName);
			cv.put("class_name", className);
			cv.put("package_name", packageName);
			cv.put("icon", baos.toByteArray());
			// -1 is the value every new row starts with for index_for_app.
			cv.put("index_for_app", -1);
		} catch (Exception e) {
			LogUtils.log(TAG, e);
		} catch (OutOfMemoryError e) {
			LogUtils.log(TAG, e);
		}
		insert("tb_app_info", cv);
		isok = true;
		return isok;
	}

	/**
	 * 批量插入应用，已存在的类名会被跳过
	 * @param infos
	 */
	public void insertDateBase(List<ResolveInfo> infos) {
		// Mutates the caller's list: entries whose class name is already stored are removed from
		// infos before the rest are inserted.
		if (infos == null || infos.size() == 0) {
			return;
		}

		Cursor cursor = null;
		try {
			cursor = getAllInfo("tb_app_info",
					new String[] { "class_name" }, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String className = cursor.getString(cursor
							.getColumnIndex("class_name"));
					// Each stored class name is compared against every remaining entry, so two
					// inputs with the same existing class name are both removed.
					for (Iterator<ResolveInfo> it = infos.iterator(); it
							.hasNext();) {
						ResolveInfo info = it.next();
						String temp = info.activityInfo.name;
						if (temp != null && temp.equals(className)) {
							it.remove();
						}
					}
				}
			}

		} catch (Exception e) {
			LogUtils.log(TAG, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		Bitmap bitmap = null;
		// Unlike the single-entry insert, no MAX_RECORD check is applied, so the table can grow
		// past six rows through this path.
		for (ResolveInfo info : infos) {
			String appName = info.activityInfo.loadLabel(mPManager).toString();
			String className = info.activityInfo.name;
			String packageName = info.activityInfo.applicationInfo.packageName;
			ContentValues cv = new ContentValues();
			try {
				bitmap = drawableToBitmap(info.loadIcon(mPManager));
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				cv.put("app_name", appName);
				cv.put("class_name", className);
				cv.put("package_name", packageName);
				cv.put("icon", baos.toByteArray());
				cv.put("index_for_app", -1);
			} catch (Exception e) {
				LogUtils.log(TAG, e);
			} catch (OutOfMemoryError e) {
				LogUtils.log(TAG, e);
			}
			insert("tb_app_info", cv);
		}
	}
    
    /**
     * Returns null if the database is unavailable, otherwise one string per tb_image row in query
     * order, possibly empty.
     */
    public List<String> queryAllImage() {
        Cursor cursor = null;
        List<String> infos = null;
        try {
            cursor = getAllInfo("tb_image", null, null, null, null);
            if (cursor == null) {
                return infos;
            } else {
            	infos = new ArrayList<String>();
            }
            while (cursor.moveToNext()) {
                String info = cursor.getString(cursor
                        .getColumnIndex("image_uri"));
                infos.add(info);
            }
        } catch (Exception e) {
        	LogUtils.log(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return infos;
    }
    
    
    /**
     * Returns null when the database is unavailable. A row with a null or empty icon blob leaves
     * the icon unset rather than failing.
     */
    private List<AppInfo> queryAll() {
        Cursor cursor = null;
        List<AppInfo> infos = null;
        try {
            cursor = getAllInfo("tb_app_info", null, null, null, null);
            if (cursor == null) {
                return infos;
            } else {
                infos = new ArrayList<AppInfo>();
            }
            while (cursor.moveToNext()) {
                AppInfo info = new AppInfo();
                info.setmAppName(cursor.getString(cursor
                        .getColumnIndex("app_name")));
                info.setmClassName(cursor.getString(cursor
                        .getColumnIndex("class_name")));
                info.setmPackageName(cursor.getString(cursor
                        .getColumnIndex("package_name")));
                byte[] imgData = cursor.getBlob(cursor
                        .getColumnIndex("icon"));
                if (imgData != null && imgData.length > 0) {
                    info.setmIcon(BitmapFactory.decodeByteArray(imgData, 0,
                            imgData.length));
                }
                info.setmIndexForApp(cursor.getInt(cursor
                        .getColumnIndex("index_for_app")));
                infos.add(info);
            }
        } catch (Exception e) {
        	LogUtils.log(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return infos;
    }
    
	/**
	 * 查询所有应用，并在后台删除已卸载的应用记录
	 * @return List<AppInfo>
	 */
	public List<AppInfo> queryAllFromFilter() {
		List<AppInfo> infos = queryAll();
		final List<String> delInfos = new ArrayList<String>();
		if (infos != null && infos.size() != 0) {
			for (Iterator<AppInfo> it = infos.iterator(); it.hasNext();) {
				AppInfo info = it.next();
				// A package that throws NameNotFoundException counts as uninstalled, and so does
				// an empty package name; its row is dropped from the result and queued for
				// deletion by class name.
				if (!isAppExist(info.getmPackageName())) {
					it.remove();
					delInfos.add(info.getmClassName());
				}
			}
			(new Thread(new Runnable() {

				@Override
				public void run() {
					if (mContext != null) {
						for (String className : delInfos) {
							deleteAppInfo(className);
						}
					}

				}
			})).start();
		}
		return infos;
	}
    
    /**
     * Deletes every tb_app_info row with this class name and returns how many were removed; a null
     * or empty name returns 0 without touching the table.
     */
    public int deleteAppInfo(String className) {
        int dateNum = 0;
        if (className == null || className.equals("")) {
            return dateNum;
        }
        dateNum = delete("tb_app_info", "class_name=?", new String[] { className });
        Log.i(TAG, "删除->" + className);
        return dateNum;
    }
    
    /**
     * Removes all tb_image rows whose URI matches exactly and returns the count; a null or empty
     * URI is ignored.
     */
    public int deleteImage(String aUri) {
        int dateNum = 0;
        if (aUri == null || aUri.equals("")) {
            return dateNum;
        }
        dateNum = delete("tb_image", "image_uri=?",
                new String[] { aUri });
        Log.i(TAG, "删除->" + aUri);
        return dateNum;
    }
    
    /**
     * Returns the total number of rows deleted across all class names, for example 2 if two of
     * three names matched one row each.
     */
    public int deleteAppInfo(List<String> classNames) {
    	int dateNum = 0;
    	if (classNames != null && classNames.size() > 0) {
    		for (String cls : classNames) {
    			dateNum += delete("tb_app_info", "class_name=?", new String[]{cls});
    			Log.i(TAG, "删除->" + classNames);
    		}
    	}
    	return dateNum;
    }
    
	/**
	 * 根据包名判断app是否存在
	 * 
	 * @param packageName
	 * @return 存在则返回true，否则返回false
	 */
	private boolean isAppExist(String packageName) {
		if (packageName == null || packageName.equals("")) {
			return false;
		}
		PackageInfo info = null;
		try {
			// With flags 0 this only checks that the package is installed; a missing package
			// throws instead of returning null.
			info = mPManager.getPackageInfo(packageName, 0);
			if (info != null) {
				return true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			// 未安装，视为不存在
		}
		return false;
	}
    
    /**
     * Free app slots: with 4 stored rows it returns 6 - 4 = 2. If the batch insert has stored more
     * than six rows, the result is negative. If the database is unavailable, the count stays 0 and
     * it returns 6.
     */
    public int getResidualNum() {
        int havedRecord = 0;
        try {
            Cursor cursor = getAllInfo("tb_app_info", null, null, null,
                    null);
            if (cursor != null) {
            	havedRecord = cursor.getCount();
            	cursor.close();
            }
        } catch (Exception e) {
        	LogUtils.log(TAG, e);
        }
        return (MAX_RECORD - havedRecord);
    }
    
    /**
     * Returns null when the database is unavailable, so callers must null-check before reading the
     * cursor.
     */
    private Cursor getAllInfo(String table, String[] col, String whereClause,
            String[] whereValue, String order) {
    	 Cursor mTodayCursor = null;
         if (mDB != null) {
        	 mTodayCursor = mDB.query(table, col, whereClause, whereValue, null,
                     null, order);
         }
        return mTodayCursor;
    }
    
    /**
     * Reads color_val from the first row of tb_color. It returns 0 when the table is empty or the
     * database is unavailable.
     */
    public int queryColorValue() {
    	Cursor cursor = null;
    	int index = 0;
    	try {
    		cursor = getAllInfo("tb_color", null, null, null, null);
    		if (cursor != null) {
    			if (cursor.moveToNext()) {
    				index = cursor.getInt(cursor.getColumnIndex("color_val"));
    			}
    			cursor.close();
    		}
		} catch (Exception e) {
			LogUtils.log(TAG, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return index;
    }
    
    /**
     * With a non-empty oUri, the row holding oUri is rewritten to aUri, unless aUri is already
     * stored, in which case nothing changes. With an empty or null oUri, aUri is added as a new
     * image, subject to the six-row cap and the duplicate check.
     */
    public void updateImage(String oUri, String aUri) {
        if (oUri != null && oUri.length() > 0) {
        	Cursor cursor = null;
        	try {
        		// This lookup guards against storing aUri twice. If it fails, the exception is
        		// logged and the update still goes ahead.
        		cursor = getAllInfo("tb_image", new String[] {"image_uri"}, "image_uri=?", new String[] {aUri}, null);
        		if (cursor.moveToNext()) {
        			return;
        		} 
        	} catch (Exception e) {
        		LogUtils.log(TAG, e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
            ContentValues cv = new ContentValues();
            cv.put("image_uri", aUri);
            update("tb_image", cv, "image_uri=?",
                    new String[] { oUri });
        } else if (aUri != null && aUri.length() > 0) {
            insertDateBaseImage(aUri);    
        }
    }
    
    public void updateColorValue(int colorValue) {
    	ContentValues cv = new ContentValues();
    	cv.put("color_val", colorValue);
    	// Targets only the row whose _id is 0; if that row does not exist, no row changes and
    	// nothing is inserted.
    	update("tb_color", cv, "_id=?", new String[] {String.valueOf(0)});
    }
    
    private void insert(String tablename, ContentValues cv) {
        if (mDB != null) {
        	try {
        		mDB.insert(tablename, null, cv);
            } catch (Exception e) {
            	LogUtils.log(TAG, e);
            }
        }
    }
    
    /**
     * Unlike insert and delete, database errors here are not caught and reach the caller.
     */
    public void update(String tablename, ContentValues cv, String whereClause,
            String[] whereValue) {
    	if (mDB != null) {
    		mDB.update(tablename, cv, whereClause, whereValue);
    	}
    }
    
    private int delete(String tablename, String whereClause, String[] whereValue) {
        int dateNum = 0;
        if (mDB != null) {
        	try {
        		dateNum = mDB.delete(tablename, whereClause, whereValue);
            } catch (Exception e) {
            	LogUtils.log(TAG, e);
            }
        }
        return dateNum;
    }
    
}
