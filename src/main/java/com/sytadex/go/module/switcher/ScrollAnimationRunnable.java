/*
 * Scrolls the outer layout so the scroll view sits near its top edge. It then slides the inner
 * container into place with an 800 ms linear animation reported to a ScrollAnimationListener.
 */
package com.sytadex.go.module.switcher;

import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

class ScrollAnimationRunnable implements Runnable {
    final EditActivity activity;

    ScrollAnimationRunnable(EditActivity pEditActivity) {
        activity = pEditActivity;
    }

    @Override
    public void run() {
        int top = activity.scrollView.getTop();
        TranslateAnimation a = new TranslateAnimation(0, 0,
                activity.scrollView.getTop(), 0);
        a.setDuration(800);
        // The scroll moves content up by top - 2, while the animation starts the container top
        // pixels lower, roughly cancelling the jump so the container glides up instead.
        activity.warmLayout.scrollTo(0, (top - 2));

        a.setInterpolator(new LinearInterpolator());
        // Without fill-after, the container rests at its scrolled position once the animation
        // ends.
        a.setFillAfter(false);
        a.setAnimationListener(new ScrollAnimationListener(this));
        activity.linearContainer.startAnimation(a);

    }
}
