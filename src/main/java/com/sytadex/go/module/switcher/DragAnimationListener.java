/*
 * Listens to a DragView's animation. When the animation ends it posts a PendingDropTask, built
 * with this listener, to the view's queue, so the drop runs on a later pass of the UI loop rather
 * than inside the end callback. The start and repeat callbacks do nothing.
 */
package com.sytadex.go.module.switcher;

import android.view.animation.Animation;

/**
 * 拖动物体放回动画结束后，在下一帧完成放下操作
 */
class DragAnimationListener implements Animation.AnimationListener {

	final DragView dragView;

	DragAnimationListener(DragView dragView) {
		this.dragView = dragView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		dragView.post(new PendingDropTask(this));
	}
}
