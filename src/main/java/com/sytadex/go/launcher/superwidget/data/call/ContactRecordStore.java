/*
 * Loads contact photos from the system contacts provider, either by contact id or by position in
 * the contacts sorted by display name. loadRecordByIndex first turns the position into an id with
 * a one-column query, then hands that id to loadRecord. Errors are logged, not thrown, and
 * loadRecord always returns an object.
 */
package com.sytadex.go.launcher.superwidget.data.call;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;

import com.sytadex.go.launcher.superwidget.util.Logger;

import java.io.InputStream;

/**
 * 从通讯录读取联系人信息
 */
public class ContactRecordStore {
	private static ContactRecordStore instance;

	/**
	 * Created on first use; synchronized so concurrent first calls share one instance.
	 */
	public static synchronized ContactRecordStore getInstance() {
		if (instance == null) {
			instance = new ContactRecordStore();
		}
		return instance;
	}

	/**
	 * 按联系人id加载，没有头像时photo为空
	 */
	public AddressBookContact loadRecord(Context context, int contactId) {
		AddressBookContact contact = new AddressBookContact();
		InputStream in = null;
		try {
			Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId);
			in = Contacts.openContactPhotoInputStream(context.getContentResolver(), uri);
			if (in != null) {
				contact.photo = BitmapFactory.decodeStream(in);
			}
		} catch (Exception e) {
			Logger.log("ContactRecordStore", e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					Logger.log("ContactRecordStore", e);
				}
			}
		}
		return contact;
	}

	/**
	 * 按通讯录中按名字排序后的序号加载，序号超出范围时返回null
	 */
	public AddressBookContact loadRecordByIndex(Context context, int index, int sequenceLanguageId) {
		Cursor cursor = null;
		// -1 stays when the query fails, returns no cursor or the index is out of range, and leads
		// to a null result.
		int contactId = -1;
		try {
			cursor = context.getContentResolver().query(Contacts.CONTENT_URI,
					new String[] { Contacts._ID }, null, null,
					Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
			// moveToPosition fails for a negative index or one at or past the row count.
			if (cursor != null && cursor.moveToPosition(index)) {
				contactId = cursor.getInt(0);
			}
		} catch (Exception e) {
			Logger.log("ContactRecordStore", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return contactId < 0 ? null : loadRecord(context, contactId);
	}
}
