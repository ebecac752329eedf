/*
 * Content of the app picker dialog (AppListMultiple), built in code: the list of apps, and below
 * it a row with the confirm and cancel buttons.
 */
package com.sytadex.go.launcher.superwidget.wp8.layout;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * Keeps references to its three child views so a dialog can attach an adapter and click listeners
 * after construction; nothing is attached here.
 */
public class AppListMultipleLayout extends LinearLayout {
	private ListView listView = null;
	private Button confirmButton = null;
	private Button cancelButton = null;

	public AppListMultipleLayout(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);

		listView = new ListView(context);
		// A height of 0 with weight 1 gives the list all the height left after the button bar, so
		// the buttons stay visible even with a long list.
		addView(listView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));

		LinearLayout buttonBar = new LinearLayout(context);
		buttonBar.setOrientation(LinearLayout.HORIZONTAL);
		confirmButton = new Button(context);
		confirmButton.setText(android.R.string.ok);
		// Both buttons have width 0 and weight 1, so they split the bar into equal halves.
		buttonBar.addView(confirmButton, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
		cancelButton = new Button(context);
		cancelButton.setText(android.R.string.cancel);
		buttonBar.addView(cancelButton, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
		addView(buttonBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Returns the same instance on every call, so an adapter set on it stays in place.
	 */
	public ListView getListView() {
		return listView;
	}

	public Button getConfirmButton() {
		return confirmButton;
	}

	public Button getCancelButton() {
		return cancelButton;
	}
}
