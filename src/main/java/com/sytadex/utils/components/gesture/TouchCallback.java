/*
 * Receives GestureHandler's single-pointer flings, with one method per direction and the
 * triggering event.
 */
package com.sytadex.utils.components.gesture;

import android.view.MotionEvent;

public interface TouchCallback {

	void onSwipeLeft(MotionEvent event);
	void onSwipeRight(MotionEvent event);
	void onSwipeUp(MotionEvent event);
	void onSwipeDown(MotionEvent event);
}
