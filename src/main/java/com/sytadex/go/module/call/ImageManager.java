/*
 * Loads contact photo blobs from ContactsContract.Data on a thread pool and caches them as soft
 * references keyed by data row id. getContactPhoto returns a cached bitmap at once. On a cache
 * miss, it registers the observer and queues at most one load per id. The loader posts a message
 * to a main-looper handler, which stores the bitmap, clears the pending entry and broadcasts the
 * result to observers. A failed load only clears the pending entry. A blob that does not decode is
 * replaced by one of four default icons, handed out in rotation.
 */
package com.sytadex.go.module.call;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

public class ImageManager extends BroadCaster {
	
	/**
	 * 获取本地联系人小图标<br>
	 * 注意：加载完成后，记得调用{@link #unregisterObserver}方法<br>
	 * 		因为{@link #getContactPhoto(long, BroadCasterObserver)}支持异步，所以当获得头像回调时，
	 * 		记得判断当前的View和观察者是否和传入时一致，这样，可以避免View重用的问题<br>
	 * 实例化：{@link #getInstance(Context)}<br>
	 * 销毁: {@link #destory()}<br>
	 * @see BroadCaster
	 */
	private static ImageManager sInstance;
	private Context mContext;
	/**
	 * Soft references let the garbage collector reclaim photos, so a cached entry can turn null
	 * and then be loaded again.
	 */
	private ConcurrentHashMap<Long, SoftReference<Bitmap>> mImageThumbnailMap = new ConcurrentHashMap<Long, SoftReference<Bitmap>>();
	/**
	 * Pending loads by id; this stops repeated requests from queuing duplicate queries, and
	 * destory uses it to cancel them.
	 */
	private ConcurrentHashMap<Long, Runnable> mLoadingImageRunableHashMap = new ConcurrentHashMap<Long, Runnable>();
	private static final String[] UNKNOW_CONTACT_ICON_NAME = { "contact_1",
			"contact_2", "contact_3", "contact_4" };
	/**
	 * Lazily filled default icons, one per entry in UNKNOW_CONTACT_ICON_NAME.
	 */
	private Bitmap[] mUnknowContactIcon = new Bitmap[4];
	/**
	 * Rotating index into the default icons.
	 */
	private int mCount = 0;

	private Handler mHandler; 
	public final static String THREAD_POOL_MANAGER_NAME = "ThumbnailManager_Thread_Pool";
	public static final String ID_KEY = "_id";

	private ImageManager(Context context) {
		mContext = context;
		initHandler();
	}

	public synchronized static ImageManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ImageManager(context);
		}
		return sInstance;
	}

	/**
	 * Empties the cache, cancels queued loads, and drops the context and the instance, so the next
	 * getInstance call builds a fresh manager.
	 */
	public synchronized static void destory() {
		if (sInstance != null) {
			sInstance.mImageThumbnailMap.clear();
			
			Collection<Runnable> loadingRunables = sInstance.mLoadingImageRunableHashMap.values();
        	for (Runnable runnable : loadingRunables) {
        		MediaThreadPoolManager.getInstance(THREAD_POOL_MANAGER_NAME).cancel(runnable);
        	}
			sInstance.mLoadingImageRunableHashMap.clear();
			sInstance.mContext = null;
			sInstance = null;
		}
	}
	
	public final static int MSG_ID_LOAD_IMAGE_COMPLETED = 0;
	public final static int MSG_ID_LOAD_IMAGE_FAILED = 1;
	
	private void initHandler() {
		// Runs on the main looper, so cache writes after a load and the broadcast to observers
		// happen on the UI thread.
		mHandler = new Handler(Looper.getMainLooper()){
			public void handleMessage(Message msg) {
				final long id = msg.getData().getLong(ID_KEY);
				
				switch (msg.what) {
				case MSG_ID_LOAD_IMAGE_COMPLETED:
				{
					Bitmap bitmap = (Bitmap) msg.obj;
					SoftReference<Bitmap> thumbnail_s = new SoftReference<Bitmap>(bitmap);
					if (mImageThumbnailMap.containsKey(id)) {
						mImageThumbnailMap.replace(id, thumbnail_s);
					} else {
						mImageThumbnailMap.put(id, thumbnail_s);
					}
					
					// Clearing the pending entry lets a later miss for the same id queue a new
					// load, for example after the soft reference has been cleared.
					mLoadingImageRunableHashMap.remove(id);
					broadCast(MSG_ID_LOAD_IMAGE_COMPLETED, -1, id, bitmap, null);
					break;
				}
					
				case MSG_ID_LOAD_IMAGE_FAILED:
					// On failure nothing is broadcast; waiting observers get no callback, and the
					// next call for this id tries again.
					mLoadingImageRunableHashMap.remove(id);
					break;

				default:
					break;
				}
			}
		};
	}
	
	/**
	 * Returns null on a cache miss; the photo then arrives through the observer. An id of -1
	 * returns null and loads nothing.
	 */
	public Bitmap getContactPhoto (final long id, BroadCasterObserver observer) {
		Bitmap bitmap = null;
		
		if (id != -1) {
			if (mImageThumbnailMap.containsKey(id)) {
				SoftReference<Bitmap> drawable = mImageThumbnailMap
						.get(id);
				bitmap = drawable == null ? null : drawable.get();
			}
			
			if (bitmap == null) {	
				// The observer is registered on every miss, even when a load for this id is
				// already pending.
				registerObserver(observer);
				
				if (mLoadingImageRunableHashMap != null && 
						!mLoadingImageRunableHashMap.containsKey(id)) {
					mLoadingImageRunableHashMap.put(id, new Runnable() {
						@Override
						public void run() {
							Cursor cursor = null;
							try {
								// Reads the DATA15 column of the Data row whose _ID equals id;
								// only the first matching row is used.
								cursor = mContext.getContentResolver().query(
										ContactsContract.Data.CONTENT_URI,
										new String[] { ContactsContract.Contacts.Data.DATA15 },
										ContactsContract.Data._ID + "='" + id + "'", null, null);
								
								// 一次查询到数据就返回。
								if (cursor.moveToFirst()) {
						
									byte[] photoicon = cursor.getBlob(0);
									ByteArrayInputStream baiStream = new ByteArrayInputStream(photoicon);
									Bitmap bitmap = BitmapFactory.decodeStream(baiStream);
									
									Bundle bundle = new Bundle();
									bundle.putLong(ID_KEY, id);
									
									// A blob that does not decode falls back to a default icon, so
									// the failure message below is sent only if that icon cannot
									// be loaded either.
									if (bitmap == null) {
										bitmap = getUnknowContactIcon();
									}
									
									if (bitmap != null && mHandler != null) {
										Message message = mHandler.obtainMessage(
												MSG_ID_LOAD_IMAGE_COMPLETED
												);
										message.obj = bitmap;
										message.setData(bundle);
										mHandler.sendMessage(message);
									} else if (bitmap == null && mHandler != null) {
										Message message = mHandler.obtainMessage(
												MSG_ID_LOAD_IMAGE_FAILED
												);
										message.setData(bundle);
										mHandler.sendMessage(message);
									} 
								} else if (mHandler != null) {
									Bundle bundle = new Bundle();
									bundle.putLong(ID_KEY, id);
									Message message = mHandler.obtainMessage(
											MSG_ID_LOAD_IMAGE_FAILED
											);
									message.setData(bundle);
									mHandler.sendMessage(message);
								}
							} catch (Exception e) {
								if (mHandler != null) {
									Bundle bundle = new Bundle();
									bundle.putLong(ID_KEY, id);
									Message message = mHandler.obtainMessage(
											MSG_ID_LOAD_IMAGE_FAILED
											);
									message.setData(bundle);
									mHandler.sendMessage(message);
								}
								
							} finally {
								if (cursor != null) {
									cursor.close();
								}
							}
						}
					});
					// Runs the runnable that was just stored for this id on the named pool.
					MediaThreadPoolManager.getInstance(THREAD_POOL_MANAGER_NAME)
							.execute(mLoadingImageRunableHashMap.get(id));
				}
			}
		}
		return bitmap;
	}
	
	public synchronized Bitmap getUnknowContactIcon() {
        // Example: calls with mCount 0, 1, 2 and 3 return contact_1 to contact_4; the fifth call
        // wraps 4 back to 0. The method is synchronized because loader threads on the pool call
        // it.
        mCount = mCount % 4;
        Bitmap bmp = mUnknowContactIcon[mCount];
        
        if (bmp == null) {
        	String resourceName = UNKNOW_CONTACT_ICON_NAME[mCount];
        	mUnknowContactIcon[mCount] = getBitmap(resourceName);
        	bmp = mUnknowContactIcon[mCount];
        }
        mCount ++;

        
        return bmp;
	}
	
	public Bitmap getBitmap(String drawableName) {
		Bitmap bitmap = null;
		
		// Returns null once destory has cleared the context.
		if (drawableName == null || mContext == null) {
			return null;
		}
		
		try {
			Resources resources = mContext.getResources();
			// Looks the drawable up by name in the fixed package; any error, including running out
			// of memory, yields null.
			int resourceId = resources.getIdentifier(drawableName,
					"drawable", "com.sytadex.go.launcher.touchhelper");
			Drawable drawable = resources.getDrawable(resourceId);
			if (null != drawable && drawable instanceof BitmapDrawable) {
				bitmap = ((BitmapDrawable) drawable).getBitmap();
			}
			if (null == bitmap) {
				// Drawables that are not bitmap drawables are decoded again from the raw resource
				// stream.
				bitmap = readBitMap(resources, resourceId);
			}
		} catch (OutOfMemoryError e) {
			bitmap = null;
		} catch (Exception e) {
			bitmap = null;
		}

		return bitmap;
	}

	private Bitmap readBitMap(Resources resources, int resId) {
		InputStream is = resources.openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, null);
		} finally {
			try {
				// Errors while closing the stream are ignored; the decoded bitmap, or null, is
				// still returned.
				is.close();
			} catch (IOException e) {
			}
		}
	}
}
