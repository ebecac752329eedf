/*
 * Loads inbox text messages asynchronously. startInboxQuery asks the content provider for inbox
 * rows, newest first. onQueryComplete then hands the cursor to a new SmsParseThread, which fills
 * smsList under lock and reports the result to the listener. lookupContactName is called from that
 * thread to swap a phone number for a contact's display name.
 */
package com.sytadex.go.module.sms;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.sytadex.go.launcher.superwidget.global.SmsColumns;
import com.sytadex.go.module.calendar.SmsQueryCallback;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * @description 用于异步查询收件箱中的短信
 * 
 */

public class SmsInboxQuery extends AsyncQueryHandler {
	/**
	 * Shared with SmsParseThread, which holds it for a whole parse, so parse threads from
	 * overlapping queries take turns filling smsList.
	 */
	volatile ReentrantLock lock = new ReentrantLock();

	private ContentResolver resolver;
	SmsQueryCallback listener;

	ArrayList smsList;

	public SmsInboxQuery(ContentResolver cr, SmsQueryCallback listener) {
		super(cr);

		this.resolver = cr;

		smsList = new ArrayList();
		setListener(listener);
	}

	public void setListener(SmsQueryCallback listener) {
		this.listener = listener;
	}

	public void startInboxQuery() {
		// Token 0 and a null cookie are passed, and onQueryComplete ignores both. Sorting by "date
		// DESC" puts the newest message first, so the parser's first ten rows are the latest ten.
		startQuery(0, null, Uri.parse("content://sms/inbox"), SmsColumns.SMS_PROJECTION, null, null, "date DESC");
	}

	// 异步查询收件箱
	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		// search last ten sms
		Thread smsParseThread = new SmsParseThread(this, cursor);
		smsParseThread.setName("parse_sms_thread");
		smsParseThread.start();
	}

	/**
	 * 用联系人表中的姓名取代短信表中的电话
	 */
	String lookupContactName(String address) {
		// A null or empty address returns null. Otherwise the address itself is the fallback when
		// no non-empty name is found or the lookup throws.
		if (address == null || "".equals(address))
			return null;

		Cursor contactCursor = null;
		String[] personProjection = new String[] { "display_name" };
		Uri personUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(address));
		try {
			// Runs synchronously on the calling thread; SmsParseThread calls this once for each
			// message it keeps.
			contactCursor = resolver.query(personUri, personProjection, null, null, null);
			if (contactCursor.moveToFirst()) {
				String name = contactCursor.getString(contactCursor.getColumnIndex("display_name"));
				if (name != null && !"".equals(name)) {
					address = name;
				}
			}
		} catch (Exception e) {
			return address;
		} finally {
			if (contactCursor != null) {
				contactCursor.close();
			}
		}

		return address;
	}

}
