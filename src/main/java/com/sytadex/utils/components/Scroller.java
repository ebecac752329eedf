/*
 * Computes positions over time for two kinds of motion: a timed scroll from a start point by a
 * fixed delta, and a fling that slows at a constant rate from an initial velocity and stops inside
 * given bounds. startScrollDuration or startFling records the start time and parameters. Each
 * update call then measures elapsed time with AnimationUtils and sets the current offsets,
 * snapping to the final position once the duration is over. The default scroll curve is a spline
 * scaled to reach exactly 1 at the end; a supplied Interpolator replaces it.
 */
package com.sytadex.utils.components;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * Tracks scroll offsets over time for a programmatic scroll or a fling.
 * The positions are not applied to any view; call {@link #update()} once per
 * frame and read {@link #getCurrX()} and {@link #getCurrY()}.
 */
public class Scroller {
	/**
	 * Holds SCROLL_MODE or FLING_MODE and selects the formula that update uses.
	 */
	private int mMode;

	private int mStartX;
	private int mStartY;
	private int mFinalX;
	private int mFinalY;

	private int mMinX;
	private int mMaxX;
	private int mMinY;
	private int mMaxY;

	private int mCurrX;
	private int mCurrY;
	private long mStartTime;
	private int mDuration;
	/**
	 * Reciprocal of mDuration, so update turns elapsed milliseconds into a 0 to 1 fraction with
	 * one multiplication.
	 */
	private float mDurationReciprocal;
	private float mDeltaX;
	private float mDeltaY;
	private boolean mFinished;
	private Interpolator mInterpolator;
	/**
	 * Deceleration in pixels per second squared, fixed at construction from display density and
	 * scroll friction.
	 */
	private final float mDeceleration;
	private float mVelocity;

	private float mSplineAmplitude;
	private float mSplineStretch;
	/**
	 * Unit vector of the fling velocity; update multiplies the distance travelled by each
	 * component.
	 */
	private float mXDirection = 0.0f;
	private float mYDirection = 1.0f;

	private static final int SCROLL_MODE = 0;
	private static final int FLING_MODE = 1;

	/**
	 * Create a Scroller with the default (viscous) interpolator.
	 */
	public Scroller(Context context) {
		this(context, null);
	}

	/**
	 * Create a Scroller with the specified interpolator. If the interpolator is
	 * null, the default (viscous) interpolator will be used.
	 */
	public Scroller(Context context, Interpolator interpolator) {

		mInterpolator = interpolator;
		mFinished = true;

		// Multiplying density by 160 makes the deceleration scale with the screen; e.g. density 2
		// gives 320.
		final float ppi = context.getResources().getDisplayMetrics().density
				* 160.0f;

		// 386.0878f: gravity in inches per second squared
		mDeceleration = ppi * 386.0878f * ViewConfiguration.getScrollFriction()
				* 0.3f;
	}

	/**
	 * Returns whether the scroller has finished scrolling.
	 *
	 * @return True if the scroller has finished scrolling, false otherwise.
	 */
	public final boolean isFinished() {
		return mFinished;
	}

	/**
	 * Returns the current X offset in the scroll.
	 *
	 * @return The new X offset as an absolute distance from the origin.
	 */
	public final int getCurrX() {
		return mCurrX;
	}

	/**
	 * Returns the current Y offset in the scroll.
	 *
	 * @return The new Y offset as an absolute distance from the origin.
	 */
	public final int getCurrY() {
		return mCurrY;
	}

	/**
	 * Returns the final Y in the scroll.
	 */
	public final int getFinalY() {
		return mFinalY;
	}

	/**
	 * Call this when you want to know the new location. Returns false if the
	 * scroll had already finished; otherwise updates the current offsets and
	 * returns true.
	 */
	public boolean update() {
		if (!mFinished) {
			int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - mStartTime);

			// Elapsed time decides the branch: interpolate while it is under the duration,
			// otherwise snap to the final values.
			if (timePassed < mDuration) {
				switch (mMode) {
					case SCROLL_MODE: {
						// Fraction of the duration elapsed; e.g. 125 ms of 250 gives 0.5 before
						// easing.
						float sc = timePassed * mDurationReciprocal;

						if (mInterpolator == null)
							sc = computeSpline(sc);
						else {
							sc = mInterpolator.getInterpolation(sc);
						}

						mCurrX = mStartX + Math.round(sc * mDeltaX);
						mCurrY = mStartY + Math.round(sc * mDeltaY);
						break;
					}
					case FLING_MODE:
						// The distance follows v*t - a*t*t/2, so at t = v/a seconds it reaches
						// v*v/(2a), the same total that startFling computes.
						final float mTime = timePassed / 1000.0f;
						final float distance = mVelocity * mTime - mDeceleration
								* mTime * mTime / 2.0f;

						mCurrX = mStartX + Math.round(distance * mXDirection);
						// Each axis is clamped to the startFling bounds on every frame, not only
						// at the end.
						mCurrX = Math.min(mCurrX, mMaxX);
						mCurrX = Math.max(mCurrX, mMinX);

						mCurrY = mStartY + Math.round(distance * mYDirection);
						mCurrY = Math.min(mCurrY, mMaxY);
						mCurrY = Math.max(mCurrY, mMinY);
						break;
					default:
						break;
				}

			} else {
				// After the duration the position jumps to the final values and the scroller is
				// marked finished, yet this call still returns true.
				mCurrX = mFinalX;
				mCurrY = mFinalY;
				mFinished = true;
			}

			return true;
		}
		return false;
	}

	/**
	 * Start scrolling by providing a starting point and the distance to travel.
	 * The scroll will use the default value of 250 milliseconds for the
	 * duration.
	 *
	 * @param startX Starting horizontal scroll offset in pixels. Positive
	 *               numbers will scroll the content to the left.
	 * @param startY Starting vertical scroll offset in pixels. Positive numbers
	 *               will scroll the content up.
	 * @param dx     Horizontal distance to travel. Positive numbers will scroll the
	 *               content to the left.
	 * @param dy     Vertical distance to travel. Positive numbers will scroll the
	 *               content up.
	 */
	public void startScroll(int startX, int startY, int dx, int dy) {
		startScrollDuration(startX, startY, dx, dy, 250);
	}

	/**
	 * Start scrolling by providing a starting point and the distance to travel.
	 *
	 * @param startX   Starting horizontal scroll offset in pixels. Positive
	 *                 numbers will scroll the content to the left.
	 * @param startY   Starting vertical scroll offset in pixels. Positive numbers
	 *                 will scroll the content up.
	 * @param dx       Horizontal distance to travel. Positive numbers will scroll the
	 *                 content to the left.
	 * @param dy       Vertical distance to travel. Positive numbers will scroll the
	 *                 content up.
	 * @param duration Duration of the scroll in milliseconds.
	 */
	public void startScrollDuration(int startX, int startY, int dx, int dy, int duration) {
		mMode = SCROLL_MODE;
		mFinished = false;
		mDuration = duration;
		mStartTime = AnimationUtils.currentAnimationTimeMillis();
		mStartX = startX;
		mStartY = startY;
		mFinalX = startX + dx;
		mFinalY = startY + dy;
		mDeltaX = dx;
		mDeltaY = dy;
		// With a duration of 0, the first update takes the snap branch, because elapsed time is
		// never below zero.
		mDurationReciprocal = 1.0f / mDuration;
		// This controls the viscous fluid effect (how much of it)
		mSplineStretch = 8.0f;
		mSplineAmplitude = 1.0f;
		// The amplitude is first set to 1 so computeSpline(1) returns the raw end of the curve;
		// its reciprocal then scales the curve to end at exactly 1.
		mSplineAmplitude = 1.0f / computeSpline(1.0f);
	}

	/**
	 * Start scrolling based on a fling gesture. The distance travelled will
	 * depend on the initial velocity of the fling.
	 *
	 * @param startX Starting point of the scroll (X)
	 * @param startY Starting point of the scroll (Y)
	 * @param velX   Initial velocity of the fling (X) measured in pixels per
	 *               second.
	 * @param velY   Initial velocity of the fling (Y) measured in pixels per
	 *               second
	 * @param minX   Minimum X value. The scroller will not scroll past this point.
	 * @param maxX   Maximum X value. The scroller will not scroll past this point.
	 * @param minY   Minimum Y value. The scroller will not scroll past this point.
	 * @param maxY   Maximum Y value. The scroller will not scroll past this point.
	 */
	public void startFling(int startX, int startY, int velX, int velY,
						   int minX, int maxX, int minY, int maxY) {
		mMode = FLING_MODE;
		mFinished = false;

		// The fling follows the combined speed; e.g. velX 300 and velY 400 give 500, with
		// directions 0.6 and 0.8.
		float velocity = (float) Math.hypot(velX, velY);
		mVelocity = velocity;
		// The duration is the time to slow to zero, v/a seconds, in milliseconds.
		mDuration = (int) (1000.0f * velocity / mDeceleration);
		mStartTime = AnimationUtils.currentAnimationTimeMillis();
		mStartX = startX;
		mStartY = startY;

		// At zero velocity this avoids dividing by zero; the duration and the distance are then 0,
		// so the fling ends on the next update.
		mXDirection = velocity == 0 ? 1.0f : velX / velocity;
		mYDirection = velocity == 0 ? 1.0f : velY / velocity;
		// The stopping distance v*v/(2a) is truncated to an int before it is split across the
		// axes.
		int totalDistance = (int) (velocity * velocity / (2.0f * mDeceleration));

		mMinX = minX;
		mMaxX = maxX;
		mMinY = minY;
		mMaxY = maxY;

		mFinalX = startX + Math.round(totalDistance * mXDirection);
		// Pin to mMinX <= mFinalX <= mMaxX
		mFinalX = Math.min(mFinalX, mMaxX);
		mFinalX = Math.max(mFinalX, mMinX);

		mFinalY = startY + Math.round(totalDistance * mYDirection);
		// Pin to mMinY <= mFinalY <= mMaxY
		mFinalY = Math.min(mFinalY, mMaxY);
		mFinalY = Math.max(mFinalY, mMinY);
	}

	private float computeSpline(float t) {
		// 1/e
		float mStart = 0.36787945f;
		// Stretching by mSplineStretch (8) means only inputs below 1/8 use the first branch. Both
		// branches equal 1/e where they meet at t = 1, and the second rises toward 1 as e^(1-t)
		// decays.
		t *= mSplineStretch;
		if (t < 1.0f) {
			return (t - (1.0f - (float) Math.exp(-t)))
					* mSplineAmplitude;
		} else {
			return (mStart + (1.0f - (float) Math.exp(1.0f - t)) * (1.0f - mStart))
					* mSplineAmplitude;
		}
	}

	/**
	 * Stops the animation and moves the current position to the final x and
	 * y position.
	 */
	public void finish() {
		// Mode is not checked; after a fling the final values are the ones pinned by startFling.
		mCurrX = mFinalX;
		mCurrY = mFinalY;
		mFinished = true;
	}
}
