/*
 * Shows a battery reading as a ChargeMask graphic followed by a white percentage label. setPercent
 * pushes one value to both, and once release has freed the mask's bitmap, later calls update only
 * the text.
 */
package com.sytadex.go.launcher.superwidget.wp8.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BatteryView extends LinearLayout {

	private Context context = null;
	private ChargeMask chargeMask = null;
	private TextView percentText = null;

	public BatteryView(Context context) {
		super(context);
		this.context = context;

		chargeMask = new ChargeMask(this.context);
		// The width scales 42 px against a 480 px screen width and rounds: on a 720 px wide screen
		// 42*720/480 = 63, and 63 plus 0.5 truncates to 63.
		LinearLayout.LayoutParams chargeMask_params = new LinearLayout.LayoutParams(
				(int) (42.f * ScreenUtils.screenWidth / 480 + 0.5f),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		chargeMask_params.gravity = Gravity.LEFT | Gravity.BOTTOM;
		chargeMask.setLayoutParams(chargeMask_params);

		percentText = new TextView(this.context);
		LinearLayout.LayoutParams percentText_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		percentText_params.gravity = Gravity.LEFT | Gravity.TOP;
		// This negative margin, scaled from 3 px on an 800 px tall screen, pulls the label up
		// toward the mask; at height 800 it is -(3+0.5) truncated, so -3.
		percentText_params.topMargin = -(int) (3.f * ScreenUtils.screenHeight / 800 + 0.5f);
		percentText.setTextColor(0xffffffff);
		percentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.f);
		percentText.setLayoutParams(percentText_params);

		this.addView(chargeMask);
		this.addView(percentText);

	}

	public void release() {
		if (chargeMask != null) {
			chargeMask.release();
			chargeMask = null;
		}
	}

	public void setPercent(int percent) {
		if (chargeMask != null) {
			chargeMask.setLevel(percent);
		}
		if (percentText != null) {
			percentText.setText(String.valueOf(percent) + "%");
		}
	}
}
