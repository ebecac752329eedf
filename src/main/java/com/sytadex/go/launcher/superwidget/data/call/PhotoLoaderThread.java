/*
 * Background HandlerThread that runs the photo queries for ContactPhotoManager. Each requestLoad
 * posts one message to this thread. Handling it collects the queued ids, reads their PHOTO blobs
 * in a single Data query, caches every result and then posts message 2 to the manager's handler.
 */
package com.sytadex.go.launcher.superwidget.data.call;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.ContactsContract;

import java.util.ArrayList;

class PhotoLoaderThread extends HandlerThread implements Handler.Callback {
    private static final int ONLY_LOAD = 0;
    final ContactPhotoManager manager;
    private final ContentResolver resolver;
    private final StringBuilder selection;
    /**
     * Reused between loads: collectRequests clears and refills both lists, photoIds as Long values
     * and photoIdArgs as their string forms for the query arguments.
     */
    private final ArrayList photoIds;
    private final ArrayList photoIdArgs;
    private Handler handler;
    
    public PhotoLoaderThread(ContactPhotoManager contactPhotoManager
            , ContentResolver resolver) {
        super(ContactPhotoManager.NAME);
        this.selection = new StringBuilder();
        this.photoIds = new ArrayList();
        this.photoIdArgs = new ArrayList();
        this.manager = contactPhotoManager;
        this.resolver = resolver;
    }
    
    public void requestLoad() {
        if(this.handler == null) {
            // Created lazily because getLooper only has a Looper once the thread has started; the
            // call waits for it while the thread is alive.
            this.handler = new Handler(getLooper(),this);
        }
        this.handler.sendEmptyMessage(ONLY_LOAD);
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        try {
            loadPhotos();
        }catch(IllegalStateException ex) {
        }
        // Sent after loadPhotos returns or throws IllegalStateException, so the manager checks its
        // pending views again.
        this.manager.handler.sendEmptyMessage(2);
        return true;
    }
    
    private void loadPhotos() {
        this.manager.collectRequests(this.photoIds, this.photoIdArgs);
        int idCount = this.photoIds.size();
        if(idCount != 0) {
            this.selection.setLength(0);
            // Builds one placeholder per id, so three ids give _id IN(?,?,?), and the values are
            // bound from photoIdArgs.
            this.selection.append("_id IN(");
            for(int i = 0; i < idCount; i++) {
                if(i != 0) {
                    this.selection.append(',');
                }
                this.selection.append('?');
            }
            this.selection.append(')');
            Cursor cursor = null;
            try {
                cursor = this.resolver.query(ContactsContract.Data.CONTENT_URI
                        , this.manager.projection, this.selection.toString()
                        , (String[])this.photoIdArgs
                        .toArray(ContactPhotoManager.EMPTY_STRINGS)
                        , null);
            }catch(Exception e) {
            }

            if(cursor != null) {
                try{
                    // Passing the boxed Long selects List.remove(Object), so the matching id is
                    // removed rather than an index; the ids left afterwards are those with no
                    // returned row.
                    while(cursor.moveToNext()) {
                        /* 读取联系人id */
                        Long id = Long.valueOf(cursor.getLong(0));
                        /* 联系人图片数据 */
                        byte[] photoBytes = cursor.getBlob(1);
                        /* 保存数据信息至cache */
                        this.manager.cachePhoto(id, photoBytes);
                        /* 移除指定的联系人 */
                        this.photoIds.remove(id);
                    }
                }finally {
                    cursor.close();
                }
            }

            // Ids without a row, or every id if the query threw, are cached with no bytes, so
            // their views show the placeholder instead of waiting again.
            idCount = this.photoIds.size();
            for(int m = 0; m < idCount; m++) {
                this.manager.cachePhoto((Long)this.photoIds.get(m), null);
            }
        }
    }
}
