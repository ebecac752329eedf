/*
 * Loads every contact from the ContactsContract Contacts table on a background thread and shares
 * the result through a process-wide singleton. getContacts returns the current list at once and
 * starts a load when the list is null or empty. ContactsLoadTask runs queryContacts, and
 * ContactsLoaderHandler installs the result and notifies the registered listeners.
 */
package com.sytadex.go.launcher.superwidget.data.call;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.provider.ContactsContract.Contacts;

import com.sytadex.go.launcher.superwidget.util.FieldPinyinUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactsLoader {
	private Context context;
	/**
	 * Created in the constructor, so it posts to the Looper of the thread that first calls
	 * getInstance.
	 */
	Handler handler;
	ArrayList listeners;
	ArrayList contacts;
	private static ContactsLoader instance;

	private ContactsLoader(Context context) {
		handler = new ContactsLoaderHandler(this);
		this.context = context;
		contacts = new ArrayList();
	}

	/**
	 * The context from the first call is kept; later calls return the same loader whatever context
	 * they pass.
	 */
	public static synchronized ContactsLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ContactsLoader(context);
		}
		return instance;
	}

	/**
	 * 通过此方法所取得的数据必须不可以进行添加和删除操作 如需添加或删除数据可以通过copy一份数据后进行操作
	 * 
	 * @param listener
	 * @return ArrayList<ContactItem>
	 */
	public ArrayList getContacts(ContactsListener listener) {
		if (listener != null) {
			addListener(listener);
		}
		// Each call that finds the list empty starts another background query. After clearData the
		// field is null, so this method returns null while the load runs.
		if (contacts == null || contacts.size() == 0) {
			startLoading();
		}
		return contacts;
	}

	/**
	 * 在子线程中开始加载联系人数据
	 */
	private void startLoading() {
		ContactsLoadTask task = new ContactsLoadTask(this);
		new Thread(task).start();
	}

	/**
	 * 读取联系人的数据
	 * 
	 * @return List
	 */
	final List queryContacts() {
		List tempList = new ArrayList();
		// Sorts ascending by display name, using the LOCALIZED collation.
		String sortOrder = Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC";
		Cursor cursor = null;

		try {
			cursor = context.getContentResolver().query(Contacts.CONTENT_URI,
					null, null, null, sortOrder);
			while (cursor.moveToNext()) {

				ContactItem item = new ContactItem();
				item.contactId = cursor.getInt(cursor
						.getColumnIndex(Contacts._ID));

				if (item.nameInfo == null) {
					item.nameInfo = new InfoField();
					item.nameInfo.mFieldType = InfoType.NAME;
				}
				String name = cursor.getString(cursor
						.getColumnIndex(Contacts.DISPLAY_NAME));
				if (name != null) {
					item.nameInfo.mValue = name.trim();
				} else {
					// A missing display name becomes an empty string, so mValue is never null.
					item.nameInfo.mValue = "";
				}
				FieldPinyinUtils.addPinyin(item.nameInfo);
				item.lookupKey = cursor.getString(cursor
						.getColumnIndex(Contacts.LOOKUP_KEY));
				item.photoId = cursor.getInt(cursor
						.getColumnIndex(Contacts.PHOTO_ID));
				tempList.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failed query returns null, which ContactsLoadTask treats as nothing to deliver.
			tempList = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return tempList;
	}

	/**
	 * 添加事件监听
	 * 
	 * @param listener
	 */
	private void addListener(ContactsListener listener) {
		if (listeners == null) {
			listeners = new ArrayList();
		}
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * 删除事件监听
	 * 
	 * @param listener
	 */
	public void removeListener(ContactsListener listener) {
		if (listeners != null) {
			listeners.remove(listener);
		}
	}

	/**
	 * 清除数据
	 */
	public void clearData() {
		if (listeners != null) {
			listeners.clear();
			listeners = null;
		}
		if (contacts != null) {
			contacts.clear();
			contacts = null;
		}
	}

	/**
	 * 释放对象
	 */
	public synchronized void destroyInstance() {
		if (instance != null) {
			instance.clearData();
			// Dropping the static reference makes the next getInstance build a new loader with a
			// new handler.
			instance = null;
		}
	}

}
