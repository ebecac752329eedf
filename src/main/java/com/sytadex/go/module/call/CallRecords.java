/*
 * Reads the device call log and a stored list of common contacts, and reports the results through
 * a ResultCallback. Call-history and common-contact queries each run on a new thread and pass a
 * list with true as the first callback argument. queryNewCall runs on the caller's thread and
 * passes a single CallBean with false. Stored contacts come from CallDataHandler and are refreshed
 * from the contacts provider by getCommonContactsData, which also deletes stored entries whose
 * contact no longer resolves.
 */
package com.sytadex.go.module.call;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;

import com.sytadex.go.launcher.superwidget.data.call.CallDataHandler;
import com.sytadex.go.launcher.superwidget.utils.LogUtils;

import java.io.ByteArrayInputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CallRecords {
	/** Call log type for incoming calls. */
	public static final int CALL_INCOMING_TYPE = 1;
	/**
	 * getSelection maps these values to a Calls.TYPE filter; CALL_ALL_TYPE and any unknown value
	 * mean no filter.
	 */
	public static final int CALL_ALL_TYPE = 0;
	public static final int CALL_OUTGOING_TYPE = 2;
	public static final int CALL_MISSED_TYPE = 3;
	private static final String QUERY_DATA_THREAD = "query_call_thread";
	private static final String QUERY_COMMON_CONTACTS_THREAD = "query_common_contacts_thread";
	private static final String TAG = "CallRecords";
	/**
	 * Upper bound on the number of distinct phone numbers in one call-history result.
	 */
	private static final int MAX_CALL_NUM = 20;
	private Context mContext;
	private ResultCallback mQueryListener;
	private CallDataHandler mDataHandler;

	public CallRecords(Context context, ResultCallback queryListener) {
		mContext = context;
		setQueryListener(queryListener);
		mDataHandler = new CallDataHandler(context);
	}

	public void setQueryListener(ResultCallback queryListener) {
		mQueryListener = queryListener;
	}

	/**
	 * Each call starts its own thread, so results reach the listener on that thread; callType
	 * selects the filter and type is only passed back to the listener.
	 */
	public void getCallHistory(int callType, int type) {
		Thread queryThread = new QueryDateThread(callType, type);
		queryThread.setName(QUERY_DATA_THREAD);
		queryThread.start();
	}
	
	public void getCommonContacts(int type) {
		Thread queryThread = new QueryCommonContactsThread(type);
		queryThread.setName(QUERY_COMMON_CONTACTS_THREAD);
		queryThread.start();
	}

	/**
	 * Runs on the calling thread. The record is inserted and reported only when
	 * getCommonContactsData returns non-null, so not when the uri resolves to no contact row; its
	 * id is the insert result cast to int.
	 */
	public void addNewCommonContact(String uri, int index, int type) {
		ContactRecord bean = new ContactRecord();
		bean.contactUri = uri;
		bean.contactIndex = index;
		bean = getCommonContactsData(bean);
		if (bean != null) {
			bean.id = (int) mDataHandler.insertContact(bean);
			if (mQueryListener != null) {
				mQueryListener.onResult(true, type, new Object(), bean);
			}
		}
	}
	
	/**
	 * Every uri is resolved and inserted in turn; those that resolve to no contact are left out,
	 * and the listener still receives the list when it is empty.
	 */
	public void addNewCommonContact(ArrayList<String> uri, int index, int type) {
		ArrayList<ContactRecord> beans = new ArrayList<ContactRecord>();
		Iterator<String> it = uri.iterator();
		while(it.hasNext()) {
			ContactRecord bean = new ContactRecord();
			bean.contactUri = it.next().toString();
			bean.contactIndex = index;
			bean = getCommonContactsData(bean);
			if (bean != null) {
				bean.id = (int) mDataHandler.insertContact(bean);
				beans.add(bean);
			}
		}
		if (mQueryListener != null && beans != null) {
			mQueryListener.onResult(true, type, new Object(), beans);
		}
	}

	/**
	 * Only the first row is used, which with the default sort order is the newest call. On an
	 * empty log moveToFirst fails, reading the row throws, the exception is logged and the
	 * listener is not called.
	 */
	public void queryNewCall(int type, String source) {
		ContentResolver cr = mContext.getContentResolver();
		Cursor cursor = cr.query(CallLog.Calls.CONTENT_URI, new String[] {
				Calls.NUMBER, Calls.CACHED_NAME, Calls.TYPE, Calls.DATE,
				Calls.DURATION }, getSelection(CALL_ALL_TYPE), null,
				CallLog.Calls.DEFAULT_SORT_ORDER);
		SimpleDateFormat sfd = new SimpleDateFormat("HH:mm:ss");
		try {

			if (cursor != null) {
				cursor.moveToFirst();
				// The date column holds epoch milliseconds, read as text and parsed.
				Date date = new Date(Long.parseLong(cursor.getString(cursor
						.getColumnIndex(Calls.DATE))));
				long photoId = getCallPhotoId(cursor.getString(cursor
						.getColumnIndex(Calls.NUMBER)));
				CallBean bean = new CallBean(cursor.getString(cursor
						.getColumnIndex(Calls.CACHED_NAME)), cursor
						.getString(cursor.getColumnIndex(Calls.NUMBER)), cursor
						.getLong(cursor.getColumnIndex(Calls.DURATION)), date,
						cursor.getInt(cursor.getColumnIndex(Calls.TYPE)),
						sfd.format(date), photoId);
				if (mQueryListener != null && bean != null) {
					mQueryListener.onResult(false, type, bean, null);
				}
			}

		} catch (Exception e) {
			LogUtils.log(TAG, e);
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
	}

	/**
	 * Returns -1 when no contact matches the number, the photo id is null, or the query throws.
	 */
	private long getCallPhotoId(String number) {
		Cursor cursor = null;
		long photoId = -1;
		Uri uri = Uri.withAppendedPath(
				ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(number));
		try {
			ContentResolver cr = mContext.getContentResolver();
			cursor = cr.query(uri, new String[] { ContactsContract.PhoneLookup.PHOTO_ID },
					   null, null, null);
			if (cursor.moveToFirst()) {
				int index = 0;
				// Only PHOTO_ID is projected, so it is column 0.
				String s = cursor.getString(index);
				if (s != null) {
					photoId = Long.parseLong(s);
				}
			}
		} catch (Exception e) {
			LogUtils.log(TAG, e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return photoId;
	}
	
	/**
	 * Builds the call-history list for one filter and hands it to the listener in one callback.
	 */
	class QueryDateThread extends Thread {
		private int mType;
		private int mCallType;

		public QueryDateThread(int callType, int type) {
			mCallType = callType;
			mType = type;
		}

		@Override
		public void run() {
			ArrayList<CallBean> beanList = new ArrayList<CallBean>();
			ContentResolver cr = mContext.getContentResolver();
			Cursor cursor = null;
			try {
				cursor = cr.query(CallLog.Calls.CONTENT_URI, new String[] {
						Calls.NUMBER, Calls.CACHED_NAME, Calls.TYPE, Calls.DATE,
						Calls.DURATION }, getSelection(mCallType), null,
						CallLog.Calls.DEFAULT_SORT_ORDER);
				SimpleDateFormat sfd = new SimpleDateFormat("HH:mm:ss");
				if (cursor != null) {
					//Get Call log list size
					int size = cursor.getCount();
					int shownCount = 0;
					String currentNumber = null;
					ArrayList<String> shownNumbers = new ArrayList<String>();
					// a number already in the list is not shown again
					for (int i = 0; i < size && shownCount < MAX_CALL_NUM; i++) {
						cursor.moveToPosition(i);
						if (!shownNumbers.contains(cursor
										.getString(cursor
												.getColumnIndex(Calls.NUMBER)))) {
							currentNumber = cursor.getString(cursor
									.getColumnIndex(Calls.NUMBER));
							shownNumbers.add(currentNumber);
							shownCount++;
							Date date = new Date(Long.parseLong(cursor
									.getString(cursor.getColumnIndex(Calls.DATE))));
							
							long photoId = getCallPhotoId(cursor.getString(cursor
									.getColumnIndex(Calls.NUMBER)));
							CallBean bean = new CallBean(cursor.getString(cursor
									.getColumnIndex(Calls.CACHED_NAME)), cursor
									.getString(cursor.getColumnIndex(Calls.NUMBER)),
									cursor.getLong(cursor
											.getColumnIndex(Calls.DURATION)), date,
									cursor.getInt(cursor.getColumnIndex(Calls.TYPE)),
									sfd.format(date), photoId);
							beanList.add(bean);
						}
					}
					// The listener receives the list even when no rows matched.
					if (mQueryListener != null && beanList != null) {
						mQueryListener.onResult(true, mType, new Object(),
								beanList);
					}
				}
			} catch (Exception e) {
				LogUtils.log(TAG, e);
			} finally {
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
			}
			// The thread has no Runnable target, so Thread.run does nothing here.
			super.run();
		}
	}
	
	/**
	 * Refreshes every stored common contact from the contacts provider and reports the ones that
	 * still exist.
	 */
	class QueryCommonContactsThread extends Thread {
		private int mType;

		public QueryCommonContactsThread(int type) {
			mType = type;
		}

		@Override
		public void run() {
			List<ContactRecord> contactsBeans = new ArrayList<ContactRecord>();
			List<ContactRecord> savedContacts = new ArrayList<ContactRecord>();
			savedContacts = mDataHandler.getAllContacts();
			int count = savedContacts.size();
			for (int i = 0; i < count; i++) {
				// A null result means the contact is gone; getCommonContactsData has already
				// deleted it from storage.
				ContactRecord bean = getCommonContactsData(savedContacts.get(i));
				if (bean != null) {
					contactsBeans.add(bean);
				}
			}

			if (mQueryListener != null && contactsBeans != null) {
				mQueryListener.onResult(true, mType, new Object(),
						contactsBeans);
			}
		}
	}
	
	/**
	 * Fills the given record in place with the display name, first phone number, contact id,
	 * lookup key and photo, and returns the same object. A null or empty uri, or an empty cursor,
	 * returns it unchanged. A query with no row deletes the stored record and returns null. An
	 * exception is logged and the record is returned with whatever was set before it.
	 */
	private ContactRecord getCommonContactsData(ContactRecord bean) {
		if (bean == null) return null;
		Cursor cursor = null;
		ContentResolver cr = mContext.getContentResolver();
		String uriStr = bean.contactUri;
		if (uriStr == null || "".equals(uriStr)) {
			return bean;
		}
		Uri uri = Uri.parse(uriStr);
		try {
			cursor = cr.query(uri, null, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					Long photoId = cursor.getLong(cursor
							.getColumnIndex(ContactsContract.Contacts.PHOTO_ID));
					String name = cursor.getString(cursor
							.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					int numberCount = cursor.getInt(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));
					String contactId = cursor.getInt(cursor
							.getColumnIndex(ContactsContract.Contacts._ID))
							+ "";
					String lookup = cursor.getString(cursor
							.getColumnIndex(ContactsContract.Data.LOOKUP_KEY));
					bean.name = name;
					// HAS_PHONE_NUMBER is 0 or 1; only in the second case is the phone table
					// queried, and only its first number is kept.
					if (numberCount > 0) {
						Cursor phoneCursor = cr.query(
								ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER },
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
								new String[] { contactId }, null);
						if (phoneCursor != null) {
							if (phoneCursor.moveToFirst()) {
								bean.number = phoneCursor.getString(0);
							}
							phoneCursor.close();
						}
					}
					// The id was read as int and turned into text for the phone query's argument,
					// so parsing it back cannot change the value.
					bean.contactId = Integer.parseInt(contactId);
					bean.lookup = lookup;
					Cursor photoCursor = null;
					// A failure while loading the photo is logged here, so the contact is still
					// returned without a bitmap.
					try {
						// The photo is the Data row whose _ID equals the contact's PHOTO_ID; its
						// blob is decoded into a Bitmap.
						photoCursor = mContext.getContentResolver().query(
								ContactsContract.Data.CONTENT_URI, 
								new String[] { ContactsContract.CommonDataKinds.Photo.PHOTO },
								ContactsContract.Data._ID + "='" + photoId + "'", null,
								null);
						if (photoCursor != null) {
							if (photoCursor.moveToFirst()) {
								byte[] photoicon = photoCursor.getBlob(0);
						 		ByteArrayInputStream ins = new ByteArrayInputStream(photoicon);
						 		Bitmap bitmap = BitmapFactory.decodeStream(ins);
						 		bean.photo = bitmap;
							}
						}
					} catch (Exception e) {
						LogUtils.log(TAG, e);
					} finally {
						if (photoCursor != null) {
							photoCursor.close();
							photoCursor = null;
						}
					}
				} else {
					// the contact no longer exists, drop it from the saved list
					CallDataHandler cDataHandler = new CallDataHandler(mContext);
					cDataHandler.deleteContact(bean);
					return null;
				}
			}
		} catch (Exception e) {
			LogUtils.log(TAG, e);
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return bean;
	}

	/**
	 * Builds the WHERE clause for the call-log query; for example, CALL_MISSED_TYPE gives
	 * "type=3", and null returns every call.
	 */
	private String getSelection(int callType) {
		switch (callType) {
		case CALL_ALL_TYPE:
			return null;
		case CALL_INCOMING_TYPE:
			return Calls.TYPE + "=" + Calls.INCOMING_TYPE;
		case CALL_MISSED_TYPE:
			return Calls.TYPE + "=" + Calls.MISSED_TYPE;
		case CALL_OUTGOING_TYPE:
			return Calls.TYPE + "=" + Calls.OUTGOING_TYPE;
		default:
			return null;
		}

	}

	/**
	 * Removes the record from storage through CallDataHandler on the calling thread; the listener
	 * is not called.
	 */
	public void delCommonContact(ContactRecord bean) {
		mDataHandler.deleteContact(bean);
	}

	/**
	 * Saves the given records through CallDataHandler on the calling thread; the listener is not
	 * called.
	 */
	public void updateCommonContacts(List<ContactRecord> beans) {
		mDataHandler.saveContacts(beans);
	}

}
