/*
 * Keeps a process-wide cache of device contacts. The contacts are loaded from the contacts
 * provider on a background thread and delivered to listeners on the thread that created the
 * manager. getData registers the listener, starts a load if the cache is empty, and returns the
 * current list at once; that list may still be empty, or null after cleanData. When the handler
 * receives the loaded list, it replaces the cache and notifies every listener.
 */
package com.sytadex.go.launcher.superwidget.data.call;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;

import com.sytadex.go.launcher.superwidget.utils.ContactUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人信息管理器，负责提供联系人信息
 *
 */
public class ContactDataManager {
	private static ContactDataManager sInstantce;
	private ArrayList<ContactInfo> mAllContactsData;
	private ArrayList<DataLoadCompletedListenter> mListenterList;
	private Context mContext;
	private static final int MSG_QUERY_DATA_FINISHED = 100;

	public interface DataLoadCompletedListenter {
		/**
		 * 当联系人信息数据加载完成后，回调该方法
		 * 
		 * @param list
		 *            所有联系人
		 */
		void loadCompleted(ArrayList<ContactInfo> list);
	}

	private ContactDataManager(Context context) {
		mContext = context;
		mAllContactsData = new ArrayList<ContactInfo>();
	}

	/**
	 * The first caller's context is kept for the life of the instance; contexts passed in later
	 * calls are ignored.
	 */
	public static synchronized ContactDataManager getInstance(Context context) {
		if (sInstantce == null) {
			sInstantce = new ContactDataManager(context);
		}

		return sInstantce;
	}

	/**
	 * 获取所有联系人信息数据
	 * 
	 * @param dataListenter
	 */
	public ArrayList<ContactInfo> getData(DataLoadCompletedListenter dataListenter) {
		if (dataListenter != null) {
			addDataLoadComletedListenter(dataListenter);
		}
		// Each call made while the list is empty starts another load thread. When the provider has
		// no contacts, the list stays empty, so every call loads again.
		if (mAllContactsData == null || mAllContactsData.size() == 0) {
			loadAllContacts();
		}
		return mAllContactsData;
	}

	/**
	 * 加载所有联系人信息数据
	 */
	private void loadAllContacts() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<ContactInfo> list = getAllContacts();
				// If getAllContacts failed and returned null, nothing is posted, so listeners are
				// not called and the cache keeps its old value.
				if (mHandler != null && list != null) {
					Message msg = mHandler.obtainMessage(MSG_QUERY_DATA_FINISHED);
					msg.obj = list;
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	private List<ContactInfo> getAllContacts() {
		ArrayList<ContactInfo> result = new ArrayList<ContactInfo>();
		ContactInfo contactInfo = null;
		Cursor cur = null;
		try {
			cur = mContext.getContentResolver().query(
					ContactsContract.Contacts.CONTENT_URI,
					null,
					null,
					null,
					ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
			// If the query returns null, this line throws; the catch below turns that into a null
			// result.
			while (cur.moveToNext()) {
				int contactID = cur.getInt(cur.getColumnIndex(ContactsContract.Contacts._ID));
				contactInfo = new ContactInfo();
				contactInfo.mContactId = contactID;
				// mName is always null on a fresh ContactInfo, so every contact gets a new NAME
				// field here.
				if (contactInfo.mName == null) {
					contactInfo.mName = new InfoField();
					contactInfo.mName.mFieldType = InfoType.NAME;
				}
				String displayName = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				if (displayName != null) {
					contactInfo.mName.mValue = displayName.trim();
				} else {
					contactInfo.mName.mValue = "";
				}
				ContactUtil.convertToSpell(contactInfo.mName);
				contactInfo.mLookup = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
				contactInfo.mPhotoId = cur.getInt(cur.getColumnIndex(ContactsContract.Contacts.PHOTO_ID));
				result.add(contactInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return result;
	}

	private void addDataLoadComletedListenter(DataLoadCompletedListenter dataListenter) {
		if (mListenterList == null) {
			mListenterList = new ArrayList<DataLoadCompletedListenter>();
		}
		// Duplicate registrations are ignored, so a listener is called once per finished load.
		if (!mListenterList.contains(dataListenter)) {
			mListenterList.add(dataListenter);
		}
	}

	public void removeDataLoadComletedListenter(DataLoadCompletedListenter dataListenter) {
		if (mListenterList != null) {
			mListenterList.remove(dataListenter);
		}
	}

	public void cleanData() {
		if (mListenterList != null) {
			mListenterList.clear();
			mListenterList = null;
		}
		if (mAllContactsData != null) {
			mAllContactsData.clear();
			mAllContactsData = null;
		}
	}

	/**
	 * Clears the shared instance and forgets it, so the next getInstance builds a new manager with
	 * a new context.
	 */
	public synchronized void destory() {
		if (sInstantce != null) {
			sInstantce.cleanData();
			sInstantce = null;
		}
	}

	/**
	 * Created without a Looper argument, this Handler binds to the looper of the thread that
	 * constructs the manager. loadCompleted runs on that thread, which must have a looper.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_QUERY_DATA_FINISHED:
				ArrayList<ContactInfo> list = (ArrayList<ContactInfo>) msg.obj;
				mAllContactsData = list;
				if (mListenterList != null) {
					// The size is read once, before any listener is called.
					int size = mListenterList.size();
					for (int i = 0; i < size; i++) {
						DataLoadCompletedListenter loadCompletedListenter = mListenterList.get(i);
						loadCompletedListenter.loadCompleted(mAllContactsData);
					}
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

}
