/*
 * Shows the day of month, the weekday and a date line whose pattern follows ViewConfig.theme, all
 * formatted through ScreenUtils.formatDate.
 */
package com.sytadex.go.launcher.superwidget.wp8.ui;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

public class InnerDateView extends FrameLayout {

	private Context context;

	private TextView dayView;

	private TextView weekdayView;

	private TextView dateView;

	protected InnerDateView() {
		super(null);
	}

	/**
	 * Updates only when all three text views exist; the third line's pattern comes from
	 * resolveDatePattern.
	 */
	public void refresh() {
		if (dayView != null && weekdayView != null && dateView != null) {
			dayView.setText(ScreenUtils.formatDate("dd", context));
			weekdayView.setText(ScreenUtils.formatDate("EEEE", context));
			dateView.setText(ScreenUtils.formatDate(
					resolveDatePattern(ViewConfig.theme), context));
		}
	}

	// falls back to yyyy-MM-dd for a missing or "default" pattern
	private String resolveDatePattern(String theme) {
		String datePattern = theme;
		if (datePattern == null) {
			datePattern = "yyyy-MM-dd";
		} else if (datePattern != null && datePattern.equals("default")) {
			datePattern = "yyyy-MM-dd";
		}
		return datePattern;

	}

}
