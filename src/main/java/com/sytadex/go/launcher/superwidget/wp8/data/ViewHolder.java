/*
 * Caches a row's label, icon and checkbox views, which AppListAdapter stores as the row's tag for
 * reuse.
 */
package com.sytadex.go.launcher.superwidget.wp8.data;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	TextView label;
	ImageView icon;
	CheckBox checkBox;
	final AppListAdapter adapter;

	ViewHolder(AppListAdapter appListAdapter) {
		adapter = appListAdapter;
	}
}
