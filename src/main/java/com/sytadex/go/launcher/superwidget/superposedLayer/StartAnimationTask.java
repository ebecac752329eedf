/*
 * Makes a view visible and starts the given move-and-fade animation on it when run, so the start
 * can be posted or delayed.
 */
package com.sytadex.go.launcher.superwidget.superposedLayer;

import android.view.View;

class StartAnimationTask implements Runnable {
	
	final MainContainer container;

	private final View view;
	private final MoveAlphaAnimation animation;
	
	StartAnimationTask(MainContainer container, View view, MoveAlphaAnimation animation) {
		this.container = container;
		this.view = view;
		this.animation = animation;
	}

	@Override
	public void run() {
		view.setVisibility(View.VISIBLE);
		// Clearing first drops any animation still attached, so the new one starts from its
		// beginning.
		view.clearAnimation();
		view.startAnimation(animation);
	}
}
