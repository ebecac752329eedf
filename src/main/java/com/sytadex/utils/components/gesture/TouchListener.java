/*
 * Receives GestureHandler's two-pointer swipes, with one method per direction and the triggering
 * event.
 */
package com.sytadex.utils.components.gesture;

import android.view.MotionEvent;

public interface TouchListener {
	public void onSwipeLeft(MotionEvent e);
	public void onSwipeRight(MotionEvent e);
	public void onSwipeUp(MotionEvent e);
	public void onSwipeDown(MotionEvent e);
}
