/*
 * Keeps the user's list of common contacts in an SQLite table through a DbOperations provider.
 * saveContacts replaces the whole table: it deletes every row, renumbers contact_index to list
 * order and inserts each record. getAllContacts reads the rows back as ContactRecord objects. The
 * single-row methods update or delete by the table's own id column, and the two load methods
 * delegate to the ContactRecordStore singleton.
 */
package com.sytadex.go.launcher.superwidget.data.call;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sytadex.go.launcher.superwidget.data.DbOperations;
import com.sytadex.go.launcher.superwidget.util.Logger;
import com.sytadex.go.module.call.ContactRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 常用联系人数据管理
 * 
 */
public class CallDataHandler {

	/**
	 * Null when the constructor gets a null context; getAllContacts then returns an empty list and
	 * saveContacts does nothing.
	 */
	private DbOperations contactsProvider;
	private Context context;

	public CallDataHandler(Context context) {
		if (context != null) {
			this.context = context;
			contactsProvider = new CommonContactsProvider(this.context);
		}
	}

	/**
	 * 加载所有常用联系人
	 * 
	 * @return List
	 */
	public List getAllContacts() {
		// Returned even on failure, so callers get an empty list rather than null when the
		// provider is missing, the table is empty or the query throws.
		List contacts = new ArrayList();
		Cursor cursor = null;
		if (contactsProvider != null) {
			String[] projection = { "id",
					"contact_uri",
					"contact_index",
					"unknow_bitmap_index",
					"contact_id",
					"lookup" };
			try {
				cursor = contactsProvider.query(projection, null, null);
				if (cursor != null && cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						do {
							ContactRecord contact = new ContactRecord();
							// Columns are looked up by name, so the order of the projection above
							// does not matter; each row becomes one new ContactRecord.
							contact.id = cursor.getInt(cursor
									.getColumnIndex("id"));
							contact.contactUri = cursor
									.getString(cursor
											.getColumnIndex("contact_uri"));
							contact.contactIndex = cursor
									.getInt(cursor
											.getColumnIndex("contact_index"));
							contact.contactId = cursor
									.getInt(cursor
											.getColumnIndex("contact_id"));
							contact.lookup = cursor
									.getString(cursor
											.getColumnIndex("lookup"));
							contact.unknowBitmapIndex = cursor
									.getInt(cursor
											.getColumnIndex("unknow_bitmap_index"));
							contacts.add(contact);
						} while (cursor.moveToNext());
					}
				}
			} catch (Exception e) {
				// Any exception ends the read, and rows already added stay in the returned list.
				Logger.log("CALLDataHandler", e);
			} finally {
				// Closes the cursor on both the normal path and the exception path.
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		return contacts;
	}

	/**
	 * 保存所有的联系人<br>
	 * 删除之前所有的记录，重新插入数据
	 * 
	 * @param contacts
	 */
	public void saveContacts(List contacts) {
		if (contactsProvider != null) {
			// 删除之前的数据
			contactsProvider.delete(null, null);
			// The delete just above has a null selection and has already removed every row, so a
			// null or empty list leaves the table empty.
			if (contacts != null && contacts.size() > 0) {
				int size = contacts.size();
				for (int i = 0; i < size; i++) {
					ContactRecord contact = (ContactRecord) contacts.get(i);
					// Rewrites each record's display index to its list position, so the passed
					// objects are changed; a list of three records gets indexes 0, 1 and 2.
					contact.contactIndex = i;
				}
				insertContacts(contacts);
			}
		}
	}

	/**
	 * 插入所有的常用联系人信息
	 * 
	 * @param contacts
	 */
	private void insertContacts(List contacts) {
		if (contacts != null && contacts.size() > 0) {
			if (contactsProvider == null) {
				return;
			}
			Iterator it = contacts.iterator();
			while (it.hasNext()) {
				ContactRecord contact = (ContactRecord) it.next();
				ContentValues contentValues = new ContentValues();
				// The id field is not written, so each row gets a fresh id from the table's
				// autoincrement key, and getAllContacts returns those new ids.
				contentValues.put("contact_uri",
						contact.contactUri);
				contentValues.put("contact_index",
						contact.contactIndex);
				contentValues.put("unknow_bitmap_index",
						contact.unknowBitmapIndex);
				contentValues.put("contact_id", contact.contactId);
				contentValues.put("lookup", contact.lookup);
				contactsProvider.insert(contentValues);
			}
		}
	}

	/**
	 * 更新对应联系人的未知头像索引
	 * 
	 * @param contact
	 */
	public void updateBitmapIndex(ContactRecord contact) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("unknow_bitmap_index",
				contact.unknowBitmapIndex);
		// Matches the row by its table id, the value getAllContacts filled in, not by contactId.
		String[] selectionArgs = { String.valueOf(contact.id) };
		contactsProvider.update(contentValues, "id = ?",
				selectionArgs);
	}

	/**
	 * 插入一条联系人信息
	 * 
	 * @param contact
	 */
	public long insertContact(ContactRecord contact) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("contact_uri", contact.contactUri);
		contentValues.put("contact_index",
				contact.contactIndex);
		contentValues.put("contact_id", contact.contactId);
		contentValues.put("lookup", contact.lookup);
		contentValues.put("unknow_bitmap_index",
				contact.unknowBitmapIndex);
		return contactsProvider.insert(contentValues);
	}

	/**
	 * 删除某条联系人记录
	 * 
	 * @param contact
	 */
	public void deleteContact(ContactRecord contact) {
		String[] selectionArgs = { String.valueOf(contact.id) };
		// Removes only the row with the matching table id; the contact_index values of the
		// remaining rows are not renumbered.
		contactsProvider.delete("id = ?", selectionArgs);
	}

	/**
	 * 加载一个通讯录联系人信息<br>
	 * 
	 * @return AddressBookContact
	 */
	public AddressBookContact loadContact(Context context, int contactId) {
		// Uses the passed context, not the one stored in this handler.
		return ContactRecordStore.getInstance().loadRecord(context, contactId);
	}
	/**
	 * 根据通讯录联系人信息的序号加载一个通讯录联系人信息<br>
	 * 
	 * @return AddressBookContact
	 */
	public AddressBookContact loadContactByIndex(Context context, int index,
			int SequenceLanguageId) {
		return ContactRecordStore.getInstance().loadRecordByIndex(context,
				index, SequenceLanguageId);
	}
}
