/*
 * Exposes one shared static DataBaseHelper, through which AppDatabaseHandler gets its database.
 */
package com.sytadex.go.launcher.superwidget.wp8.data;

import android.content.Context;

import com.sytadex.go.launcher.superwidget.data.DbTableClient;

public class DataBaseManager  {
	
	private Context context = null;
	
	public final static DbTableClient helper = new DataBaseHelper();
	
	public DataBaseManager(Context pContext) {
		context = pContext;
	}
	
}
