/*
 * Loads contact photos into ImageViews in the background and keeps the bitmaps in a cache of soft
 * references. loadPhoto either shows a cached bitmap at once or queues the view and posts message
 * 1, which starts PhotoLoaderThread once and asks it to load. The thread takes the queued ids
 * through collectRequests, stores the results with cachePhoto and posts message 2 back.
 * processPendingViews then fills the views whose photos have arrived, and schedules another round
 * while any view is still waiting. Cache entries go from state 0 (queued) to 1 (loading) to 2
 * (loaded).
 */
package com.sytadex.go.launcher.superwidget.data.call;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ContactPhotoManager implements Handler.Callback {
    private final Context context;
    final String[] projection = new String[] { android.provider.BaseColumns._ID,
            ContactsContract.CommonDataKinds.Photo.PHOTO };
    /**
     * Maps each ImageView to the last photo id requested for it, so a view reused for another
     * contact only receives the newer photo.
     */
    private final ConcurrentHashMap pendingViews;
    /**
     * Maps a photo id to its PhotoCacheEntry; it is concurrent because the loader thread writes
     * entries while the handler's thread reads them.
     */
    private final ConcurrentHashMap cache;
    private PhotoLoaderThread loaderThread;
    private boolean loadScheduled;
    private boolean paused;
    final Handler handler;
    private int placeholderRes;
    static final String NAME = "ContactPhotoLoader";
    static final String[] EMPTY_STRINGS = new String[0];
    
    public ContactPhotoManager(Context context) {
        this.pendingViews = new ConcurrentHashMap();
        this.cache = new ConcurrentHashMap();
        // Handler(this) binds to the Looper of the thread that builds the manager, so that thread
        // must have a Looper, and messages 1 and 2 are handled there.
        this.handler = new Handler(this);
        this.placeholderRes = 0;
        this.context = context;
    }
    
    public void loadPhoto(ImageView view, long photoId, int defaultResId) {
        // The field is shared, so the default from the most recent call is also what later
        // placeholder paths show for other views.
        this.placeholderRes = defaultResId;
        // An id of 0 or below means no photo: the placeholder is shown and any earlier pending
        // request for this view is dropped.
        if(photoId <= 0) {
            view.setImageResource(this.placeholderRes);
            this.pendingViews.remove(view);
        } else if(showCachedPhoto(view, photoId)) {
            this.pendingViews.remove(view);
        } else {
            this.pendingViews.put(view, Long.valueOf(photoId));
            if(!this.paused) {
                scheduleLoad();
            }
        }
    }
    
    private boolean showCachedPhoto(ImageView view, long photoId) {
        boolean result = false;
        if(this.cache == null) {
            result = false;
        } else {
            PhotoCacheEntry entry = (PhotoCacheEntry)this.cache.get(Long.valueOf(photoId));
            if(entry == null) {
                entry = new PhotoCacheEntry();
                this.cache.put(Long.valueOf(photoId), entry);
            } else if(entry != null && entry.state == 2) {
                // A loaded entry without a bitmap means no photo data was found, so the
                // placeholder counts as the result and the view stops waiting.
                if(entry.bitmapRef == null) {
                    view.setImageResource(placeholderRes);
                    return true;
                }
                Bitmap cachePhotoBitmap = null;
                cachePhotoBitmap = (Bitmap)entry.bitmapRef.get();
                if(cachePhotoBitmap == null || (view == null)) {
                    // The garbage collector has cleared the soft reference; dropping it and
                    // resetting the state below makes the photo load again.
                    entry.bitmapRef = null;
                } else {
                    view.setImageBitmap(cachePhotoBitmap);
                    return true;
                }
            }
            // Each path that reaches this line, including an entry still in state 1, goes back to
            // state 0, so the next collectRequests call queues it again.
            entry.state = 0; // 状态调整为初始状态
            result = false;
        }
        return result;
    }
    
    public void clear() {
        this.pendingViews.clear();
        this.cache.clear();
    }
    
    public void pause() {
        this.paused = true;
    }
    
    public void resume() {
        this.paused = false;
        if(!this.pendingViews.isEmpty()) {
            scheduleLoad();
        }
    }
    
    private void scheduleLoad() {
        // The flag merges many loadPhoto calls into one pending message 1, until handleMessage
        // clears it.
        if(!this.loadScheduled) {
            this.loadScheduled = true;
            this.handler.sendEmptyMessage(1);
        }
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        boolean handled = true;
        switch(msg.what) {
            case 1:
                this.loadScheduled = false;
                if(!this.paused) {
                    if(this.loaderThread == null) {
                        if(this.context != null) {
                            this.loaderThread = new PhotoLoaderThread(this
                                    , this.context.getContentResolver());
                            this.loaderThread.start();
                        }else {
                            // With no context no thread is created and this request is dropped;
                            // the pending views stay queued.
                            break;
                        }
                    }
                    if(this.loaderThread != null) {
                        this.loaderThread.requestLoad();
                    }
                }
                break;
            case 2:
                if(!this.paused) {
                    processPendingViews();
                }
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }
    
    private void processPendingViews() {
        if(pendingViews != null) {
            Set keys = pendingViews.keySet();
            if(keys != null) {
                Iterator localIterator = keys.iterator();
                while(localIterator.hasNext()) {
                    ImageView view = (ImageView)localIterator.next();
                    if((view != null) && showCachedPhoto(view
                            , ((Long)this.pendingViews.get(view)).longValue())) {
                        localIterator.remove();
                    }
                }
                // Views whose entries showCachedPhoto reset to state 0 are still waiting, so
                // another load round is scheduled for them.
                if(!this.pendingViews.isEmpty()) {
                    scheduleLoad();
                }
            }
        }
    }
    
    void cachePhoto(long id, byte[] bytes) {
        if(!this.paused) {
            PhotoCacheEntry entry = new PhotoCacheEntry();
            entry.state = 2; //联系人头像已获得，数据已获取
            if(bytes != null) {
                try {
                    /* 将获取的image转换为bitmap格式 */
                    Bitmap bm = BitmapFactory.decodeByteArray(bytes
                            , 0, bytes.length, null);
                    entry.bitmapRef = new SoftReference(bm);
                }catch(OutOfMemoryError e) {
                    // On OutOfMemoryError the new entry is discarded, and the cache keeps its
                    // older entry for this id.
                    return;
                }
            }
            this.cache.put(Long.valueOf(id), entry);
        }
    }
    
    void collectRequests(ArrayList photoIds, ArrayList photoIdArgs) {
        if(photoIds != null) {
            photoIds.clear();
        }
        if(photoIdArgs != null) {
            photoIdArgs.clear();
        }
        Iterator localIterator = this.pendingViews.values().iterator();
        while(localIterator.hasNext()) {
            Long id = (Long)localIterator.next();
            PhotoCacheEntry entry = (PhotoCacheEntry)this.cache.get(id);
            // Only state 0 entries are taken and marked 1, so when two views wait for the same id,
            // it goes into the query once.
            if((entry != null) && (entry.state == 0)) {
                entry.state = 1; //联系人头像读取中，数据未获取
                photoIds.add(id);
                photoIdArgs.add(id.toString());
            }
        }
    }
}
