/*
 * Recognises two gestures from MotionEvents passed to onTouchEvent. The first is a single-pointer
 * fling, measured with a VelocityTracker on ACTION_UP or ACTION_CANCEL. The second is a
 * two-pointer swipe where both pointers moved the same way by more than a slop. Fields hold each
 * pointer's down and last positions, end flag and axis. onPointerUp fixes a pointer's dominant
 * axis when it lifts, and checkGesture calls OnDoublePointerListener once both pointers have ended
 * on the same axis.
 */
package com.sytadex.utils.components.detector;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.sytadex.go.utils.DrawUtils;

/**
 * 
 * <br>
 * 类描述:多点触控监测手势的类
 */
public class MultiPointerDetector {

	private static final int VERTICAL = 1;
	private static final int HORIZONTAL = 0;

	private final static int DEFAULT_OTHER_POINTER_INDEX = 1;

	/**
	 * Axis of each pointer's travel, set when it lifts; -1 until then, which matches neither
	 * HORIZONTAL nor VERTICAL.
	 */
	private int mOrientation1 = -1;
	private int mOrientation2 = -1;

	private int mMinFlingVelocity;
	private int mMaxFlingVelocity;
	private int mFlingVelocity1;
	private int mFlingVelocityX1;
	private int mFlingVelocityY1;
	private VelocityTracker mVelocityTracker;

	private int mLastTouchX1;
	private int mLastTouchY1;
	private int mLastTouchX2;
	private int mLastTouchY2;
	private int mLastTouchDownX1;
	private int mLastTouchDownY1;
	private int mLastTouchDownX2;
	private int mLastTouchDownY2;

	private OnDoublePointerListener mMoveListener;
	private OnFlingListener mFlingListener;
	private boolean mPointer1End;
	private boolean mPointer2End;
	private int mDoubleMoveSlop;
	private final static int DEFAULT_DOUBLE_MOVE_SLOP = 15;

	public MultiPointerDetector(Context context,
			OnDoublePointerListener moveListener, OnFlingListener flingListener) {
		ViewConfiguration configuration = ViewConfiguration.get(context);
		// Four times the platform minimum, so gentler flings are ignored.
		mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
		mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		mVelocityTracker = VelocityTracker.obtain();
		mMoveListener = moveListener;
		mFlingListener = flingListener;
		mDoubleMoveSlop = DrawUtils.dip2px(DEFAULT_DOUBLE_MOVE_SLOP);
	}

	public void setMoveListener(OnDoublePointerListener moveListener) {
		mMoveListener = moveListener;
	}

	public void setFlingListener(OnFlingListener flingListener) {
		mFlingListener = flingListener;
	}

	public boolean onTouchEvent(MotionEvent event) {

		final int action = event.getAction() & MotionEvent.ACTION_MASK;
		final int pointerCount = event.getPointerCount();
		mLastTouchX1 = (int) event.getX();
		mLastTouchY1 = (int) event.getY();
		// getX()/getY() without an index read pointer 0; pointer 1 is read only when the action
		// index is 1, so ACTION_MOVE (index 0) never updates it.
		if (pointerCount > 1
				&& getActionIndex(event) == DEFAULT_OTHER_POINTER_INDEX) {
			mLastTouchX2 = (int) event.getX(DEFAULT_OTHER_POINTER_INDEX);
			mLastTouchY2 = (int) event.getY(DEFAULT_OTHER_POINTER_INDEX);
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mVelocityTracker.addMovement(event);
			mLastTouchDownX1 = mLastTouchX1;
			mLastTouchDownY1 = mLastTouchY1;
			mPointer1End = false;
			break;

		case MotionEvent.ACTION_MOVE:
			if (getActionIndex(event) == 0) {
				mVelocityTracker.addMovement(event);
			}
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			if (pointerCount > 1
					&& getActionIndex(event) == DEFAULT_OTHER_POINTER_INDEX) {
				mLastTouchDownX2 = (int) event
						.getX(DEFAULT_OTHER_POINTER_INDEX);
				mLastTouchDownY2 = (int) event
						.getY(DEFAULT_OTHER_POINTER_INDEX);
				mPointer2End = false;

			}
			break;

		case MotionEvent.ACTION_POINTER_UP:
			// Reads index 1 whichever pointer lifted, before onPointerUp compares it with its down
			// position.
			mLastTouchX2 = (int) event.getX(DEFAULT_OTHER_POINTER_INDEX);
			mLastTouchY2 = (int) event.getY(DEFAULT_OTHER_POINTER_INDEX);
			onPointerUp(event);
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			onFling(event);
			onPointerUp(event);
			break;

		// Unlisted actions report not handled; every case above returns true.
		default:
			return false;

		}
		return true;
	}

	private void onFling(MotionEvent event) {
		if (mFlingListener != null
				&& getActionIndex(event) == DEFAULT_OTHER_POINTER_INDEX - 1) {
			mVelocityTracker.addMovement(event);
			// Pixels per second, clamped to mMaxFlingVelocity. Example with a threshold of 200:
			// 350 gives onFlingRight or onFlingBottom, -350 gives left or top, and 100 gives no
			// callback.
			mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
			mFlingVelocityX1 = (int) mVelocityTracker.getXVelocity();
			mFlingVelocityY1 = (int) mVelocityTracker.getYVelocity();
			mFlingVelocity1 = (mOrientation1 == HORIZONTAL) ? mFlingVelocityX1
					: mFlingVelocityY1;
			// Cleared so the next gesture's velocity starts without old samples.
			mVelocityTracker.clear();

			if (mFlingVelocity1 > mMinFlingVelocity) {
				if (mOrientation1 == HORIZONTAL) {
					mFlingListener.onFlingRight(event);
				} else if (mOrientation1 == VERTICAL) {
					mFlingListener.onFlingBottom(event);
				}
			} else if (mFlingVelocity1 < -mMinFlingVelocity) {
				if (mOrientation1 == HORIZONTAL) {
					mFlingListener.onFlingLeft(event);
				} else if (mOrientation1 == VERTICAL) {
					mFlingListener.onFlingTop(event);
				}
			} else {
				mFlingVelocity1 = mMinFlingVelocity;
			}
			return;
		}
	}

	private void onPointerUp(MotionEvent event) {
		// Pointer 0's axis is fixed only after pointer 1 has ended. The matching order is that the
		// second pointer lifts first (else branch), then the final ACTION_UP at index 0.
		if (getActionIndex(event) != DEFAULT_OTHER_POINTER_INDEX
				&& mPointer2End) {
			if (getActionIndex(event) == DEFAULT_OTHER_POINTER_INDEX - 1
					&& !mPointer1End) {
				// Strict comparison: equal X and Y travel counts as VERTICAL.
				mOrientation1 = (Math.abs(mLastTouchX1 - mLastTouchDownX1) > Math
						.abs(mLastTouchY1 - mLastTouchDownY1)) ? HORIZONTAL
						: VERTICAL;
				mPointer1End = true;
				checkGesture(event);
			}
		} else {
			mOrientation2 = (Math.abs(mLastTouchX2 - mLastTouchDownX2) > Math
					.abs(mLastTouchY2 - mLastTouchDownY2)) ? HORIZONTAL
					: VERTICAL;
			mPointer2End = true;
			checkGesture(event);
		}
	}

	private int getActionIndex(MotionEvent event) {
		return ((event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >>> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
	}

	private boolean checkGesture(MotionEvent event) {
		boolean result = false;
		// Needs both pointers ended on the same axis and a listener; otherwise returns false and
		// leaves the flags set.
		if (!mPointer1End || !mPointer2End || mMoveListener == null
				|| mOrientation1 != mOrientation2) {
			return result;
		}

		if (mOrientation1 == HORIZONTAL) {
			// Both pointers must pass the slop in the same direction. With a 30 px slop, travels
			// of 40 and 35 fire onMoveRight, while 40 and 20 fire nothing.
			if ((mLastTouchX2 - mLastTouchDownX2) > mDoubleMoveSlop
					&& (mLastTouchX1 - mLastTouchDownX1) > mDoubleMoveSlop) {
				// Reset so the next swipe needs two fresh lifts.
				mPointer2End = false;
				mPointer1End = false;
				mMoveListener.onMoveRight(event);
				result = true;
			} else if (mLastTouchX2 - mLastTouchDownX2 < -mDoubleMoveSlop
					&& (mLastTouchX1 - mLastTouchDownX1) < -mDoubleMoveSlop) {
				mPointer2End = false;
				mPointer1End = false;
				mMoveListener.onMoveLeft(event);
				result = true;
			}
		} else if (mOrientation1 == VERTICAL) {
			if ((mLastTouchY2 - mLastTouchDownY2) > mDoubleMoveSlop
					&& (mLastTouchY1 - mLastTouchDownY1) > mDoubleMoveSlop) {
				mMoveListener.onMoveBottom(event);
				mPointer2End = false;
				mPointer1End = false;
				result = true;
			} else if ((mLastTouchY2 - mLastTouchDownY2) < -mDoubleMoveSlop
					&& mLastTouchY1 - mLastTouchDownY1 < -mDoubleMoveSlop) {
				mMoveListener.onMoveTop(event);
				mPointer2End = false;
				mPointer1End = false;
				result = true;
			}
		}
		return result;
	}
}
