/*
 * Callback for a chosen grid item that receives the clicked view and its app shortcut;
 * AppChoiceListener implements it for single-choice picks.
 */
package com.sytadex.go.module.apps;

import android.view.View;

import com.sytadex.go.launcher.superwidget.data.apps.AppShortcut;

public interface OnItemChooseListener
{
	public void onItemClick(View v, AppShortcut item);
}
