/*
 * Sends insert, query, delete and update for apps_item_table to the inherited BaseDbHelper
 * methods. Each call first gets the database for this context from one shared AppItemTableClient,
 * and that client defines the table's columns.
 */
package com.sytadex.go.launcher.superwidget.data.apps;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sytadex.go.launcher.superwidget.data.BaseDbHelper;
import com.sytadex.go.launcher.superwidget.data.DbOperations;
import com.sytadex.go.launcher.superwidget.data.DbTableClient;

public class AppItemDbHelper extends BaseDbHelper implements DbOperations {
    
    /**
     * Used only to get the database at the start of each operation.
     */
    private Context context;
    
    /**
     * Static, so every helper shares one table client. The database is requested on every call and
     * not stored in the helper.
     */
    public static final DbTableClient TABLE_CLIENT = new AppItemTableClient();
    
    public AppItemDbHelper(Context context) {
        this.context = context;
    }
    
    @Override
    public long insert(ContentValues values) {
        return insert(TABLE_CLIENT.getDatabase(context), "apps_item_table", values);
    }

    @Override
    public Cursor query(String[] projection, String selection,
            String[] selectionArgs) {
        return query(TABLE_CLIENT.getDatabase(context), "apps_item_table", projection, selection, selectionArgs);
    }

    @Override
    public int delete(String selection, String[] selectionArgs) {
        return delete(TABLE_CLIENT.getDatabase(context), "apps_item_table", selection, selectionArgs);
    }

    @Override
    public int update(ContentValues values, String selection,
            String[] selectionArgs) {
        return update(TABLE_CLIENT.getDatabase(context), "apps_item_table", values, selection, selectionArgs);
    }

}
