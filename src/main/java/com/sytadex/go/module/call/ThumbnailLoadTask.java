/*
 * Pool job that reads one contact's photo blob from the contacts Data table, decodes it, and posts
 * the result to the ThumbnailManager's main-thread handler.
 */
package com.sytadex.go.module.call;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;

import java.io.ByteArrayInputStream;

class ThumbnailLoadTask implements Runnable {
	final ThumbnailManager owner;

	private final long contactId;

	ThumbnailLoadTask(ThumbnailManager thumbnailManager, long id) {
		owner = thumbnailManager;
		contactId = id;
	}
	
	@Override
	public void run() {
		Bitmap bitmap = null;
		Cursor cursor = null;
		try {
			// The query returns only the photo column of the Data row whose _ID equals this id.
			cursor = owner.context.getContentResolver().query(
					ContactsContract.Data.CONTENT_URI,
					new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO},
					ContactsContract.Data._ID + "=\'" + contactId + "\'",
					null, null);

			// Only the first row is used. With no row, bitmap stays null and message 1 is sent.
			if (cursor.moveToFirst()) {
				byte[] data = cursor.getBlob(0);
				bitmap = data != null ? BitmapFactory.decodeStream(new ByteArrayInputStream(data)) : null;

				// A null or undecodable blob is replaced by the next rotating fallback picture, so
				// message 0 is sent even without a real photo.
				if (bitmap == null) {
					bitmap = owner.nextFallbackBitmap();;
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// 0: loaded (or a fallback picture); 1: failed, also for no row or an error
		if (owner.handler != null) {
			Bundle extras = new Bundle();
			extras.putLong("_id", contactId);
			// The what value is chosen only by whether bitmap is null.
			Message msg = owner.handler.obtainMessage(bitmap != null ? 0 : 1);
			msg.obj = bitmap;
			msg.setData(extras);
			owner.handler.sendMessage(msg);
		}
	}
}
