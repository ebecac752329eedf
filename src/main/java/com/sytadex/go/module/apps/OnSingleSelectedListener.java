package com.sytadex.go.module.apps;

import android.view.View;

import com.sytadex.go.launcher.superwidget.data.apps.APPItem;

public interface OnSingleSelectedListener {

	/**
	 * 被选中
	 * @param selectedView
	 * @param info 选中的应用
	 */
	public void onSelected(View selectedView, APPItem info);
}
