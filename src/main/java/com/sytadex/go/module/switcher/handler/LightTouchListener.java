/*
 * Shows the screen-off drawable (the HD one on tablets) when a touch starts, and finishes the
 * light activity when the touch ends.
 */
package com.sytadex.go.module.switcher.handler;

import android.view.MotionEvent;
import android.view.View;

import com.sytadex.go.launcher.touchhelper.R;

class LightTouchListener implements android.view.View.OnTouchListener {

	final LightActivity activity;

	LightTouchListener(LightActivity lightactivity) {
		activity = lightactivity;
	}

	public boolean onTouch(View view, MotionEvent motionevent) {
		if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
			if (activity.isTablet)
				view.setBackgroundResource(R.drawable.gw_switch_white_screen_off_hd);
			else
				view.setBackgroundResource(R.drawable.gw_switch_white_screen_off);
		} else
			if (motionevent.getAction() == MotionEvent.ACTION_UP)
				activity.finish();
		// Returning false lets the view's other handling of the event proceed.
		return false;
	}

}
