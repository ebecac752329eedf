/*
 * Makes a view visible and starts the given move-and-fade animation on it, so it can be posted
 * with a delay to stagger several views.
 */
package com.sytadex.go.launcher.superwidget.superposedLayer;

import android.view.View;

class ShowAppsAnimationTask implements Runnable {
	
	final THAppsContainer container;
	
	private final View view;
	private final MoveAlphaAnimation animation;
	
	ShowAppsAnimationTask(THAppsContainer container, View view, MoveAlphaAnimation animation) {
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
