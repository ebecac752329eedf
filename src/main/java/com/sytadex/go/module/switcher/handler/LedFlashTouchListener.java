/*
 * Swaps the button background between the pressed and normal drawables on touch down and up, using
 * the HD variants when the activity reports a tablet.
 */
package com.sytadex.go.module.switcher.handler;

import android.view.MotionEvent;
import android.view.View;

import com.sytadex.go.launcher.touchhelper.R;

class LedFlashTouchListener implements android.view.View.OnTouchListener {

	final LedFlashActivity activity;

	LedFlashTouchListener(LedFlashActivity ledflashactivity) {
		activity = ledflashactivity;
	}

	public boolean onTouch(View view, MotionEvent motionevent) {
		if (motionevent.getAction() == MotionEvent.ACTION_DOWN)
			if (activity.isTablet)
				view.setBackgroundResource(
						R.drawable.gw_switch_white_button_touch_hd);
			else
				view.setBackgroundResource(
						R.drawable.gw_switch_white_button_touch);
		if (motionevent.getAction() == MotionEvent.ACTION_UP)
			if (activity.isTablet)
				view.setBackgroundResource(
						R.drawable.gw_switch_white_button_normal_hd);
			else
				view.setBackgroundResource(
						R.drawable.gw_switch_white_button_normal);
		// Returning false leaves the event unconsumed, so the click listener still fires.
		return false;
	}
}
