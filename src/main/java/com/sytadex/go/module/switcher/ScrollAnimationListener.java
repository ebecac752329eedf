/*
 * Holds a ScrollAnimationRunnable, but all three animation callbacks are empty, so attaching this
 * listener changes nothing.
 */
package com.sytadex.go.module.switcher;

import android.view.animation.Animation;

class ScrollAnimationListener implements Animation.AnimationListener {

	final ScrollAnimationRunnable runnable;

	ScrollAnimationListener(ScrollAnimationRunnable runnable) {
		this.runnable = runnable;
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
