/*
 * Interprets the MotionEvents passed to onTouchEvent as single-pointer flings, reported to
 * TouchCallback, or two-pointer swipes, reported to TouchListener. Down events record the start
 * points of the first and second pointers, moves feed the first pointer to a VelocityTracker, and
 * up events compute the fling velocity and then decide the axis. A fling's direction depends on
 * the axis left by an earlier axis detection, so while axis is still -1 no fling is reported.
 * swipeStarted, dragging and both axes carry over between events, so events must arrive in order.
 */
package com.sytadex.utils.components.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.sytadex.go.util.DensityUtil;

/**
 * Detects single-pointer flings and two-pointer swipes along one axis.
 */
public class GestureHandler {

	private static final int AXIS_HORIZONTAL = 0;
	private static final int AXIS_VERTICAL = 1;

	private int currentX, currentY;
	private int downX, downY;
	private int secondDownX, secondDownY;
	private int secondX, secondY;
	private int velocityX, velocityY;
	private int velocity;
	private int minFlingVelocity;
	private int maxFlingVelocity;
	private int touchSlop;
	/**
	 * Stays -1 until detectAxis picks an axis from the first pointer's travel, which dispatchFling
	 * reads on later releases.
	 */
	private int axis = -1;
	private int multiTouchAxis = -1;
	private VelocityTracker velocityTracker;

	private TouchCallback swipeCallback;
	private TouchListener swipeListener;
	private boolean swipeStarted;
	private boolean dragging;

	public GestureHandler(Context context, TouchListener listener,
						  TouchCallback callback) {

		ViewConfiguration vc = ViewConfiguration.get(context);

		// A fling must exceed four times the platform's minimum fling velocity.
		minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 4;
		maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
		velocityTracker = VelocityTracker.obtain();
		swipeListener = listener;
		swipeCallback = callback;
		touchSlop = DensityUtil.dipToPx(15.0F);
	}

	public boolean onTouchEvent(MotionEvent event) {

		// ACTION_MASK strips the pointer-index bits, so second-pointer down and up events reach
		// their own cases.
		final int action = event.getAction() & MotionEvent.ACTION_MASK;
		int pointerCount = event.getPointerCount();
		currentX = (int) event.getX();
		currentY = (int) event.getY();
		// The index is 1 only when the action belongs to the second pointer, so secondX and
		// secondY change only on that pointer's down or up.
		if (pointerCount > 1 && getActionIndex(event) == 1) {
			secondX = (int) event.getX(1);
			secondY = (int) event.getY(1);
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			velocityTracker.addMovement(event);
			downX = currentX;
			downY = currentY;
			swipeStarted = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (pointerCount > 1) {
				int index = getActionIndex(event);
				if (index == 1) {
					secondDownX = (int) event.getX(1);
					secondDownY = (int) event.getY(1);
					dragging = false;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Move events carry no pointer index, so every move passes this check and feeds the
			// tracker.
			if (getActionIndex(event) == 0) {
				velocityTracker.addMovement(event);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dispatchFling(event);
			detectAxis(event);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			secondX = (int) event.getX(1);
			secondY = (int) event.getY(1);
			detectAxis(event);
			break;
		default:
			return false;
		}
		return true;
	}

	private void dispatchFling(MotionEvent event) {
		if (swipeCallback == null) {
			return;
		}
		int index = getActionIndex(event);
		if (index != 0) {
			return;
		}
		// The release is added before computing the velocity in pixels per second, capped at
		// maxFlingVelocity; clear resets the tracker for the next gesture.
		velocityTracker.addMovement(event);
		velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
		velocityX = (int) velocityTracker.getXVelocity();
		velocityY = (int) velocityTracker.getYVelocity();
		velocity = axis == AXIS_HORIZONTAL ? velocityX :
		 				velocityY;
		velocityTracker.clear();
		// A positive velocity means rightward or downward motion along the chosen axis.
		if (velocity > minFlingVelocity) {
			if (axis == AXIS_HORIZONTAL) {
				swipeCallback.onSwipeRight(event);
			} else if (axis == AXIS_VERTICAL) {
				swipeCallback.onSwipeDown(event);
			}
		} else if (velocity < -minFlingVelocity) {
			if (axis == AXIS_HORIZONTAL) {
				swipeCallback.onSwipeLeft(event);
			} else if (axis == AXIS_VERTICAL) {
				swipeCallback.onSwipeUp(event);
			}
		} else {
			velocity = minFlingVelocity;
		}
	}

	private void detectAxis(MotionEvent event) {
		int index = getActionIndex(event);
		// When the first pointer lifts after the second has already set dragging, the main axis is
		// fixed once from the first pointer's travel; e.g. dx 80 and dy 30 give horizontal. Every
		// other call fixes the second pointer's axis and sets dragging.
		if (index != 1 && dragging) {
			if (index == 0 && !swipeStarted) {
				axis = Math.abs(currentX - downX) > Math.abs(currentY - downY) ?
						AXIS_HORIZONTAL : AXIS_VERTICAL;
				swipeStarted = true;
				dispatchSwipe(event);
			}
		} else {
			multiTouchAxis = Math.abs(secondX - secondDownX) > Math
					.abs(secondY - secondDownY) ? AXIS_HORIZONTAL
					: AXIS_VERTICAL;
			dragging = true;
			dispatchSwipe(event);
		}
	}

	private int getActionIndex(MotionEvent event) {
		return (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	}
	
	private boolean dispatchSwipe(MotionEvent event) {
		// Only fires when both pointers moved along the same axis
		boolean result = false;
		if (swipeStarted && dragging && swipeListener != null && axis == multiTouchAxis) {
			
			// Both offsets must pass touchSlop with the same sign; e.g. with a slop of 30, the
			// second pointer at +50 and the first at +40 make a right swipe. A match clears both
			// flags for the next gesture.
			if (axis == AXIS_HORIZONTAL) {
				//up x > down x
				if (secondX - secondDownX > touchSlop 
						&& currentX - downX > touchSlop) { 
					dragging = false;
					swipeStarted = false;
					swipeListener.onSwipeRight(event);
					result = true;
					
				} else if (secondX - secondDownX < -touchSlop 
						&& currentX - downX < -touchSlop) {
					dragging = false;
					swipeStarted = false;
					swipeListener.onSwipeLeft(event);
					result = true;
					
					
				}
			} else if (axis == AXIS_VERTICAL) {
				if (secondY -  secondDownY > touchSlop
						&& currentY - downY > touchSlop) {
					
					swipeListener.onSwipeDown(event);
					dragging = false;
					swipeStarted = false;
					result = true;
				} else if (secondY - secondDownY < -touchSlop
						&& currentY - downY < -touchSlop) {
					swipeListener.onSwipeUp(event);
					dragging = false;
					swipeStarted = false;
					result = true;
				}
			}
		}
		return result;
	}
}
