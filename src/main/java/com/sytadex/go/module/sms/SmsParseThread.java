/*
 * Turns the inbox cursor from SmsInboxQuery into at most ten message objects, resolving contact
 * names through the owner. It then hands a copy of the owner's list to the owner's listener. The
 * owner's lock is held for the whole parse, and the cursor is closed when the thread finishes,
 * whether or not parsing failed.
 */
package com.sytadex.go.module.sms;

import android.database.Cursor;

import com.sytadex.go.launcher.superwidget.util.Logger;

import java.util.ArrayList;
import java.util.List;

class SmsParseThread extends Thread {
	final SmsInboxQuery owner;
	private Cursor cursor;

	public SmsParseThread(SmsInboxQuery owner, Cursor cursor) {
		super();
		this.owner = owner;
		this.cursor = cursor;
	}

	@Override
	public void run() {
		owner.lock.lock();
		try {
			if (owner.smsList == null) {
				owner.smsList = new ArrayList();
			}
			// Each parse starts from an empty list, so its results replace those of the previous
			// query instead of adding to them.
			owner.smsList.clear();
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast() && owner.smsList.size() < 10) {
					String[] columns = cursor.getColumnNames();
					SmsMessage msg = new SmsMessage();
					for (int i = 0; i < columns.length; i++) {
						String name = columns[i];
						int curIndex = cursor.getColumnIndex(name);
						if (name.equals("_id")) {
							msg.setId(cursor.getLong(curIndex));
						} else if (name.equals("address")) {
							msg.setAddress(cursor.getString(curIndex));
						} else if (name.equals("body")) {
							msg.setBody(cursor.getString(curIndex));
						} else if (name.equals("date")) {
							// The date column is read as text and parsed. A non-numeric value
							// throws, which the catch below logs, ending the parse without calling
							// the listener.
							msg.setDate(Long.parseLong(cursor.getString(curIndex)));
						} else if (name.equals("type")) {
							msg.setType(cursor.getInt(curIndex));
						} else if (name.equals("read")) {
							msg.setRead(cursor.getInt(curIndex));
						}
					}

					if (msg.getContactName() == null || "".equals(msg.getContactName())) {
						msg.setContactName(owner.lookupContactName(msg.getAddress()));
					}
					owner.smsList.add(msg);
					cursor.moveToNext();
				}
			}
			if (null != owner.listener && null != owner.smsList) {
				// The listener gets a clone, so a later parse clearing smsList does not change the
				// list it was given.
				List list = (List) owner.smsList.clone();
				owner.listener.onEventsLoaded(true, new Object(), list);
			}
		} catch (Exception e) {
			Logger.log("SmsQueryHandler", e);
		} finally {
			owner.lock.unlock();
			if (cursor != null) {
				cursor.close();
			}
		}
		// This thread was built without a Runnable, so this call does nothing.
		super.run();
	}

}
