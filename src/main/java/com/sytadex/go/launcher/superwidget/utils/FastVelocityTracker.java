package com.sytadex.go.launcher.superwidget.utils;

import android.os.Build;
import android.view.MotionEvent;

/**
 * Simple velocity tracker based on the recently collected touch points.
 */
public class FastVelocityTracker {
	static final int NUM_PAST = 10;
	static final int LONGEST_PAST_TIME = 1000 / 5;

	final float mPastX[] = new float[NUM_PAST];
	final float mPastY[] = new float[NUM_PAST];
	final long mPastTime[] = new long[NUM_PAST];

	int mLastTouch;

	float mXVelocity = 0;
	float mYVelocity = 0;

	public void clear() {
		long[] pastTime = mPastTime;
		for (int i = 0; i < NUM_PAST; i++) {
			pastTime[i] = Long.MIN_VALUE;
		}
	}

	public void addMovement(MotionEvent ev) {
		final int n = ev.getHistorySize();
		if (++mLastTouch >= NUM_PAST) {
			mLastTouch = 0;
		}
		for (int i = 0; i < n; i++) {
			mPastX[mLastTouch] = ev.getHistoricalX(i);
			mPastY[mLastTouch] = ev.getHistoricalY(i);
			mPastTime[mLastTouch] = ev.getHistoricalEventTime(i);
			if (++mLastTouch >= NUM_PAST) {
				mLastTouch = 0;
			}
		}
		mPastX[mLastTouch] = ev.getX();
		mPastY[mLastTouch] = ev.getY();
		mPastTime[mLastTouch] = ev.getEventTime();
	}

	/**
	 * Compute the current velocity based on the points that have been collected. Only call this when you actually want
	 * to retrieve velocity information. This function can be called before data retrieve.
	 * 
	 * @param units
	 *            The units you would like the velocity in. A value of 1 provides pixels per millisecond, 1000 provides
	 *            pixels per second, etc.
	 */
	public void computeCurrentVelocity(int units) {
		computeCurrentVelocity(units, Float.MAX_VALUE);
	}

	/**
	 * @see #computeCurrentVelocity(int)
	 * 
	 * @param units
	 * @param maxVelocity
	 *            the absolute upper bound of the computed velocity
	 */
	public void computeCurrentVelocity(int units, float maxVelocity) {
		final float[] pastX = mPastX;
		final float[] pastY = mPastY;
		final long[] pastTime = mPastTime;

		final int lastTouch = mLastTouch;

		// walk back to the oldest point within LONGEST_PAST_TIME
		int oldestTouch = lastTouch;
		if (pastTime[lastTouch] != Long.MIN_VALUE) {
			final long acceptableTime = pastTime[lastTouch] - LONGEST_PAST_TIME;
			int nextOldestTouch = (NUM_PAST + oldestTouch - 1) % NUM_PAST;
			while (pastTime[nextOldestTouch] >= acceptableTime && nextOldestTouch != lastTouch) {
				nextOldestTouch = (NUM_PAST + (oldestTouch = nextOldestTouch) - 1) % NUM_PAST;
			}
		}

		final float oldestX = pastX[oldestTouch];
		final float oldestY = pastY[oldestTouch];
		final long oldestTime = pastTime[oldestTouch];

		float accumX = 0;
		float accumY = 0;
		int N = (lastTouch - oldestTouch + NUM_PAST) % NUM_PAST + 1;
		if (N <= 1) {
			mXVelocity = 0;
			mYVelocity = 0;
			return;
		} else if (N > 3) {
			N--;
		}
		for (int i = 1; i < N; i++) {
			final int j = (oldestTouch + i) % NUM_PAST;
			final float dt = (int) (pastTime[j] - oldestTime);
			if (dt == 0) {
				continue;
			}
			float dx = pastX[j] - oldestX;
			float vel = (dx / dt) * units;
			if (accumX == 0) {
				accumX = vel;
			} else {
				accumX = (accumX + vel) * .5f;
			}

			float dy = pastY[j] - oldestY;
			vel = (dy / dt) * units;
			if (accumY == 0) {
				accumY = vel;
			} else {
				accumY = (accumY + vel) * .5f;
			}
		}

		mXVelocity = accumX < 0.0f ? Math.max(accumX, -maxVelocity) : Math.min(accumX, maxVelocity);

		mYVelocity = accumY < 0.0f ? Math.max(accumY, -maxVelocity) : Math.min(accumY, maxVelocity);
	}

	/**
	 * Get the current X velocity with recently collected points.
	 * 
	 * @return
	 */
	public float getXVelocity() {
		return mXVelocity;
	}

	/**
	 * Get the current Y velocity with recently collected points.
	 * 
	 * @return
	 */
	public float getYVelocity() {
		return mYVelocity;
	}
}
