/*
 * Feeds the multi-select app list. Each row shows the label and icon of the entry at the same
 * index in the activity's resolvedApps, and its checkbox mirrors checkedStates at that index. Rows
 * are reused through a ViewHolder kept as the view's tag. Every bind attaches a new click listener
 * tied to the current position, so a reused row toggles its new item.
 */
package com.sytadex.go.launcher.superwidget.wp8.data;

import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sytadex.go.launcher.superwidget.wp8.layout.MultiChoiceItemLayout;
import com.sytadex.go.launcher.touchhelper.R;

class AppListAdapter extends BaseAdapter {
	final AppListMultiple activity;

	public AppListAdapter(AppListMultiple appListMultiple) {
		activity = appListMultiple;
	}

	public int getCount() {
		return activity.resolvedApps != null ? activity.resolvedApps.size() : 0;
	}

	/**
	 * Returns the boxed position itself, not the ResolveInfo.
	 */
	public Object getItem(int position) {
		return Integer.valueOf(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Expects checkedStates to hold a non-null Boolean for every index in resolvedApps, because
	 * the checkbox state is unboxed from it.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if (activity.resolvedApps == null) {
			return null;
		}

		// Get item from application list.
		ResolveInfo info = (ResolveInfo) activity.resolvedApps.get(position);

		View ret;
		ViewHolder holder;
		// A MultiChoiceItemLayout is built only when no recycled view is passed in, and its child
		// views are cached in the holder once.
		if (convertView == null) {
			MultiChoiceItemLayout layout = new MultiChoiceItemLayout(activity.getApplicationContext());
			ret = layout;
			holder = new ViewHolder(this);

			holder.label = layout.getTextView();
			holder.icon = layout.getImageView();
			holder.checkBox = layout.getCheckBox();

			ret.setBackgroundResource(R.drawable.list_item_selector);
			ret.setTag(holder);
		} else {
			ret = convertView;
			holder = (ViewHolder)ret.getTag();
		}

		// Set text of label.
		holder.label.setText(info.loadLabel(activity.packageManager));
		// Set icon.
		holder.icon.setBackgroundDrawable(info.loadIcon(activity.packageManager));
		// Set state of check box.
		holder.checkBox.setChecked((Boolean) activity.checkedStates.get(position));
		// Set item click listener.
		ret.setOnClickListener(new ItemClickListener(this,position, holder));

		return ret;
	}

}
