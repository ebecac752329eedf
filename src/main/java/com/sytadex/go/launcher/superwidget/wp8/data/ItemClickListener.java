package com.sytadex.go.launcher.superwidget.wp8.data;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final AppListAdapter adapter;
	private final int position;
	private final ViewHolder holder;

	ItemClickListener(AppListAdapter appListAdapter,int pos, ViewHolder h) {
		adapter = appListAdapter;
		position = pos;
		holder = h;
	}

	@Override
	public void onClick(View v) {
		boolean bool = !(Boolean) adapter.activity.checkedStates.get(position);
		// Set state of check boxed.
		adapter.activity.checkedStates.set(position, bool);
		// Set state of checkbox of view holder.
		holder.checkBox.setChecked(bool);
	}

}
