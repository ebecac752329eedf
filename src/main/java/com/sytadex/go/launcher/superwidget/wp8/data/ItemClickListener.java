/*
 * Toggles one row's selection. It flips the Boolean in the activity's checkedStates at the
 * captured position, then sets the row's checkbox to match, so the list data and the view agree.
 */
package com.sytadex.go.launcher.superwidget.wp8.data;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final AppListAdapter adapter;
	private final int position;
	private final ViewHolder holder;

	ItemClickListener(AppListAdapter appListAdapter,int position, ViewHolder holder) {
		adapter = appListAdapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		boolean checked = !(Boolean) adapter.activity.checkedStates.get(position);
		// Set state of check boxed.
		adapter.activity.checkedStates.set(position, checked);
		// Set state of checkbox of view holder.
		holder.checkBox.setChecked(checked);
	}

}
