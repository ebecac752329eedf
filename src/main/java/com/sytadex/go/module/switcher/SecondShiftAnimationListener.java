/*
 * Holds a DragActivity, but all three animation callbacks are empty, so attaching this listener
 * changes nothing.
 */
package com.sytadex.go.module.switcher;

import android.view.animation.Animation;

class SecondShiftAnimationListener implements Animation.AnimationListener {

	final DragActivity activity;

	SecondShiftAnimationListener(DragActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}
}
