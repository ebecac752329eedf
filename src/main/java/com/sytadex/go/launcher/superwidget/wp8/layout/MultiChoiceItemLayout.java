/*
 * One row of the app picker list, built in code: the app icon, its label and a check box. The
 * check box takes no clicks or focus, so a tap anywhere on the row reaches the row's listener.
 */
package com.sytadex.go.launcher.superwidget.wp8.layout;

import android.content.Context;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MultiChoiceItemLayout extends LinearLayout {
	private ImageView imageView = null;
	private TextView textView = null;
	private CheckBox checkBox = null;

	public MultiChoiceItemLayout(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int padding = (int) (6 * context.getResources().getDisplayMetrics().density + 0.5f);
		setPadding(padding, padding, padding, padding);

		int iconSize = (int) (48 * context.getResources().getDisplayMetrics().density + 0.5f);
		imageView = new ImageView(context);
		addView(imageView, new LinearLayout.LayoutParams(iconSize, iconSize));

		textView = new TextView(context);
		textView.setSingleLine(true);
		textView.setPadding(padding, 0, padding, 0);
		addView(textView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));

		checkBox = new CheckBox(context);
		checkBox.setClickable(false);
		checkBox.setFocusable(false);
		addView(checkBox, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public TextView getTextView() {
		return textView;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public CheckBox getCheckBox() {
		return checkBox;
	}
}
