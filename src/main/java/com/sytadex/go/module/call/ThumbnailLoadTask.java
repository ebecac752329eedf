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
		Cursor cursor = null;
		try {
			cursor = owner.context.getContentResolver().query(
					ContactsContract.Data.CONTENT_URI,
					new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO},
					ContactsContract.Data._ID + "=\'" + contactId + "\'",
					null, null);

			if (cursor.moveToFirst()) {
				byte[] data = cursor.getBlob(0);
				Bitmap bitmap = data != null ? BitmapFactory.decodeStream(new ByteArrayInputStream(data)) : null;

				Bundle extras = new Bundle();
				extras.putLong("_id", contactId);

				if (bitmap == null) {
					bitmap = owner.nextFallbackBitmap();;
				}

				if (bitmap != null) {
					if (owner.handler != null) {
						Message msg = owner.handler.obtainMessage(0);
						msg.obj = bitmap;
						msg.setData(extras);
						owner.handler.sendMessage(msg);
					}
				} else {
					if (owner.handler != null) {
						Message msg = owner.handler.obtainMessage(1);
						msg.setData(extras);
						owner.handler.sendMessage(msg);
					}
				}
			} else if (owner.handler != null) {
				Bundle extras = new Bundle();
				extras.putLong("_id", contactId);
				Message msg = owner.handler.obtainMessage(1);
				msg.setData(extras);
				owner.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			if (owner.handler != null) {
				Bundle extras = new Bundle();
				extras.putLong("_id", contactId);
				Message msg = owner.handler.obtainMessage(1);
				msg.setData(extras);
				owner.handler.sendMessage(msg);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
