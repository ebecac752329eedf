/*
 * Runs on the main looper and applies ThumbnailLoadTask results to the ThumbnailManager, keyed by
 * the contact id in the message bundle. A message with what 0 carries a bitmap, which is cached as
 * a soft reference before listeners are told. Both outcomes clear the id from pendingLoads, so a
 * later loadThumbnail call can start a new load for it.
 */
package com.sytadex.go.module.call;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.SoftReference;

class ThumbnailHandler extends Handler {
	final ThumbnailManager owner;

	ThumbnailHandler(ThumbnailManager thumbnailManager, Looper looper) {
		super(looper);
		owner = thumbnailManager;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle data = msg.getData();
		long contactId = data.getLong("_id");

		switch (msg.what) {
			case 0 : {
				Bitmap thumb = (Bitmap)msg.obj;
				SoftReference ref = new SoftReference(thumb);

				// Either branch leaves the id mapped to a new soft reference, which the collector
				// may clear under memory pressure.
				if (owner.softCache.containsKey(contactId)) {
					owner.softCache.replace(contactId, ref);
				} else {
					owner.softCache.put(contactId, ref);
				}

				owner.pendingLoads.remove(contactId);
				owner.notifyListeners(0, -1, contactId, thumb, null);
				break;
			}
			case 1: {
				owner.pendingLoads.remove(contactId);
				//there is no bitmap, no notifications
				break;
			}
			default: {
				break;
			}
		}
	}

}
