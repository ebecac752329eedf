/*
 * Sorts contacts alphabetically by sort key without regard to case.
 */
package com.sytadex.go.module.call;

import com.sytadex.go.launcher.superwidget.data.call.ContactItem;

import java.util.Comparator;

/**
 * Orders the contacts of one section by their sort key.
 */
class ContactComparator implements Comparator {

	ContactComparator(SelectContactActivity selectContactActivity) {
		activity = selectContactActivity;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		String key1 = ((ContactItem) lhs).nameInfo.mSortKey;
		String key2 = ((ContactItem) rhs).nameInfo.mSortKey;
		// Case is ignored, so "adam" and "Adam" compare equal; a null sort key throws
		// NullPointerException.
		return key1.compareToIgnoreCase(key2);
	}

	private final SelectContactActivity activity;
}
