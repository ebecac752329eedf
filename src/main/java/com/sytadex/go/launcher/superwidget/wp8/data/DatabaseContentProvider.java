/*
 * Content provider that maps fixed content URIs for the app-info, image and color tables to
 * integer codes through a static UriMatcher. In onCreate it builds a DataBaseManager and opens the
 * SQLite database through DataBaseManager.helper. The public Uri constants give callers the same
 * URIs the matcher accepts.
 */
package com.sytadex.go.launcher.superwidget.wp8.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * 
 * <br>类描述: 数据库内容提供者
 * <br>功能详细描述: 数据库表的内容提供者，提供对数据库最基本的数据操作
 */
public class DatabaseContentProvider extends ContentProvider
{
	/**
	 * 一些数据的匹配url常量
	 */
	public final static Uri  appInfoUri  = Uri.parse("content://com.sytadex.go.launcher.superwidget.wp8.data.DatabaseContentProvider/tb_app_info");
	/**
	 * Each constant's path is registered in uriMatcher below; for example, appInfoSecondUri ends
	 * in tb_app_info/1, which matches code 102.
	 */
	public final static Uri  appInfoFirstUri  = Uri.parse("content://com.sytadex.go.launcher.superwidget.wp8.data.DatabaseContentProvider/tb_app_info/0");
	public final static Uri  appInfoSecondUri  = Uri.parse("content://com.sytadex.go.launcher.superwidget.wp8.data.DatabaseContentProvider/tb_app_info/1");
	public final static Uri  imageUri  = Uri.parse("content://com.sytadex.go.launcher.superwidget.wp8.data.DatabaseContentProvider/tb_image");
	public final static Uri  imageFirstUri  = Uri.parse("content://com.sytadex.go.launcher.superwidget.wp8.data.DatabaseContentProvider/tb_image/0");
	public final static Uri  imageSecondUri  = Uri.parse("content://com.sytadex.go.launcher.superwidget.wp8.data.DatabaseContentProvider/tb_image/1");
	public final static Uri  imageThirdUri  = Uri.parse("content://com.sytadex.go.launcher.superwidget.wp8.data.DatabaseContentProvider/tb_image/2");
	public final static Uri  colorUri  = Uri.parse("content://com.sytadex.go.launcher.superwidget.wp8.data.DatabaseContentProvider/tb_color");
	public final static Uri  colorFirstUri  = Uri.parse("content://com.sytadex.go.launcher.superwidget.wp8.data.DatabaseContentProvider/tb_color/0");

	/**
	 * NO_MATCH makes match() return -1 for any unregistered URI. The hundreds digit of each code
	 * names the table (1 app info, 2 image, 3 color), and the units digit is the path suffix plus
	 * one, so tb_image/2 gives 203. Paths use literal digits, not the # wildcard, so tb_image/3
	 * gets -1.
	 */
	private static final UriMatcher  uriMatcher  = new UriMatcher(UriMatcher.NO_MATCH);

	static
	{

		// app表相关url
		uriMatcher.addURI("com.sytadex.go.launcher.superwidget.wp8.data.DatabaseContentProvider", "tb_app_info", 100);
		uriMatcher.addURI("com.sytadex.go.launcher.superwidget.wp8.data.DatabaseContentProvider", "tb_app_info/0", 101);
		uriMatcher.addURI("com.sytadex.go.launcher.superwidget.wp8.data.DatabaseContentProvider", "tb_app_info/1", 102);
		// 图片相关url
		uriMatcher.addURI("com.sytadex.go.launcher.superwidget.wp8.data.DatabaseContentProvider", "tb_image", 200);
		uriMatcher.addURI("com.sytadex.go.launcher.superwidget.wp8.data.DatabaseContentProvider", "tb_image/0", 201);
		uriMatcher.addURI("com.sytadex.go.launcher.superwidget.wp8.data.DatabaseContentProvider", "tb_image/1", 202);
		uriMatcher.addURI("com.sytadex.go.launcher.superwidget.wp8.data.DatabaseContentProvider", "tb_image/2", 203);
		// 颜色相关url
		uriMatcher.addURI("com.sytadex.go.launcher.superwidget.wp8.data.DatabaseContentProvider", "tb_color", 300);
		uriMatcher.addURI("com.sytadex.go.launcher.superwidget.wp8.data.DatabaseContentProvider", "tb_color/0", 301);

	}
	/**
	 * 数据库操作类实例
	 */
	private DataBaseManager  dbHelper  = null;
	
	private SQLiteDatabase  database  = null;
	
	public DatabaseContentProvider()
	{
		super();
	}

	@Override
	public boolean onCreate()
	{
		dbHelper = new DataBaseManager(getContext());
		// An exception while opening is printed and leaves database null. onCreate still returns
		// true, which tells the platform the provider loaded. DataBaseManager.helper is read only
		// after the constructor call above.
		try {
			database = DataBaseManager.helper.getDatabase(getContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{

		return null;
	}

	@Override
	public String getType(Uri uri)
	{
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		// 检查uri和value的有效性
		if (uri == null || values == null) {
			return null;
		}
		return uri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		return 0;
	}

}
