/*
 * Process-wide singleton that serves contact thumbnails. loadThumbnail answers from a
 * soft-reference cache. On a miss, it registers the caller's callback and starts one
 * ThumbnailLoadTask per id that is not already pending, on a shared named pool. The task decodes
 * on a pool thread and posts to ThumbnailHandler on the main looper, which fills softCache, clears
 * pendingLoads and notifies listeners. When a contact has no usable photo, nextFallbackBitmap
 * hands out four bundled pictures in turn.
 */
package com.sytadex.go.module.call;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

public class ThumbnailManager extends CallListenerList {
	private static ThumbnailManager instance = null;
	
	/**
	 * Maps a boxed contact id to a SoftReference holding a Bitmap. A cleared reference counts as a
	 * miss and triggers a reload.
	 */
	ConcurrentHashMap softCache;
	
	/**
	 * Maps an id to its task while that load is in flight, which prevents a second load for the
	 * same id.
	 */
	ConcurrentHashMap pendingLoads = null;
	
	private final static String[] resourceNames = {"contact_1", "contact_2", "contact_3", "contact_4"};

	Handler handler;
	
	private Bitmap[] fallbackBitmaps = new Bitmap[resourceNames.length];
	private int nextFallbackIndex = 0;
	
	Context context = null;
	
	private ThumbnailManager(Context context) {
		super();
		softCache = new ConcurrentHashMap();
		pendingLoads = new ConcurrentHashMap();
		this.context = context;
		initHandler();
	}

	/**
	 * The first caller's context is kept for the life of the process, and later contexts are
	 * ignored.
	 */
	public synchronized static ThumbnailManager getInstance(Context context) {
		if (instance == null) {
			instance = new ThumbnailManager(context);
		}

		return instance;
	}
	
	private void initHandler() {
		// Using the main looper means cache updates and listener calls happen on the UI thread,
		// whichever pool thread did the load.
		handler = new ThumbnailHandler(this, Looper.getMainLooper());
	}
	

	/**
	 * An id of -1 returns null without loading. A bitmap is returned only on a live cache hit.
	 * Otherwise the method returns null, and the result arrives later through the callback.
	 */
	public Bitmap loadThumbnail(long contactId, ThumbnailCallback callback) {
		Bitmap thumb = null;

		if (contactId == -1) {
			return thumb;
		}

		if (softCache.containsKey(contactId)) {
			SoftReference ref = (SoftReference)softCache.get(contactId);

			if (ref != null) {
				thumb = (Bitmap)ref.get();
			}
		}

		if (thumb != null) {
			return thumb;
		} else {
			// The callback is registered before the task is submitted, so it is in place when the
			// handler notifies.
			this.addListener(callback);

			if (pendingLoads != null && !pendingLoads.containsKey(contactId)) {
				pendingLoads.put(contactId, new ThumbnailLoadTask(this, contactId));
				// All thumbnail loads share one pool of four threads. With more than 20 at once,
				// the overflow waits in that pool's pending queue and is drained one task per
				// second.
				ThreadPoolManager.getInstance("ThumbnailManager_Thread_Pool").execute((Runnable)pendingLoads.get(contactId));
			}
		}

		return null;
	}
	
	/**
	 * Synchronized because pool threads call it concurrently. Successive calls return slots 0, 1,
	 * 2, 3, 0 and so on. Each picture is loaded once and cached, and a slot whose load failed is
	 * tried again on its next turn.
	 */
	public synchronized Bitmap nextFallbackBitmap() {
		nextFallbackIndex = nextFallbackIndex % resourceNames.length;

		Bitmap bitmap = null;

		bitmap = fallbackBitmaps[nextFallbackIndex];

		if (bitmap == null) {
			String resourceName = resourceNames[nextFallbackIndex];
			fallbackBitmaps[nextFallbackIndex] = loadResourceBitmap(resourceName);
			bitmap = fallbackBitmaps[nextFallbackIndex];
		}

		nextFallbackIndex++;

		return bitmap;
	}
	
	/**
	 * Resolves a drawable by name in a fixed package. A BitmapDrawable gives its bitmap directly,
	 * and other drawable types are decoded from the raw resource stream. A name that is not found
	 * resolves to id 0, which makes getDrawable throw. That exception, and any other exception or
	 * OutOfMemoryError, is caught and gives null.
	 */
	public Bitmap loadResourceBitmap(String resourceName) {
		Bitmap bitmap = null;

		if (resourceName != null && context != null) {
			try {
				Resources res = context.getResources();
				String packageName = "com.sytadex.go.launcher.touchhelper";
				int resId = res.getIdentifier(resourceName, "drawable", packageName);

				Drawable drawable = res.getDrawable(resId);
				//Avoid crash when the drawable is a shapedrawable.
				bitmap = (drawable != null && drawable instanceof BitmapDrawable) ? ((BitmapDrawable)drawable).getBitmap() : null;

				if (bitmap == null) {
					bitmap = decodeResource(res, resId);
				}
			} catch(OutOfMemoryError e) {
			} catch(Exception e) {
			}
		}
		return bitmap;
	}
	
	/**
	 * The stream is closed on every path, and decodeStream returns null for data it cannot decode.
	 */
	private Bitmap decodeResource(Resources resources, int resourceId) {
		Bitmap bitmap = null;

		InputStream inputStream = resources.openRawResource(resourceId);

		try {
			bitmap = BitmapFactory.decodeStream(inputStream, null, null);
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
			}
		}

		return bitmap;
	}
	
}
