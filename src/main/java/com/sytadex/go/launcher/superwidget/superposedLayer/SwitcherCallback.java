/*
 * Only onAnimationEnd acts; start and repeat are ignored. Clearing the switcher container's
 * animating flag lets a new animation start. GONE also removes the panel from layout, unlike
 * INVISIBLE.
 */
package com.sytadex.go.launcher.superwidget.superposedLayer;

import android.view.View;
import android.view.animation.Animation;

/**
 * End of the switcher view's closing animation: the floating panel is hidden.
 */
class SwitcherCallback implements Animation.AnimationListener {

	final SuspendedContainer container;

	SwitcherCallback(SuspendedContainer container) {
		this.container = container;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		container.switcherContainer.animating = false;
		container.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
