/*
 * Scrolls the outer layout so the scroll view's top sits 2 pixels below the visible edge, without
 * animation.
 */
package com.sytadex.go.module.switcher;

class ScrollToTopRunnable implements Runnable {
    final EditActivity activity;

    ScrollToTopRunnable(EditActivity pEditActivity) {
        activity = pEditActivity;
    }

    @Override
    public void run() {
        int top = activity.scrollView.getTop();
        activity.warmLayout.scrollTo(0, top - 2);

    }
}
