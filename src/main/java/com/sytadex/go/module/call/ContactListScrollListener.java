/*
 * Moves the pinned section header as the contact list scrolls.
 */
package com.sytadex.go.module.call;

import android.widget.AbsListView;

/**
 * Moves the pinned section header along with the list.
 */
class ContactListScrollListener implements AbsListView.OnScrollListener {

	ContactListScrollListener(SelectContactActivity selectContactActivity) {
		activity = selectContactActivity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * The cast requires the listener to be set on a PinnedHeaderListView; every scroll re-runs the
	 * header check for the first visible row.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
	}

	private final SelectContactActivity activity;
}
