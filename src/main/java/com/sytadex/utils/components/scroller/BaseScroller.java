/*
 * Runs the frame loop for scrolling. startScroll runs a timed animation whose progress goes to
 * onAnimate each frame. startFling enters a snapping mode, in which computeScroll moves the
 * position exponentially toward targetPos. An optional spring progress value rises toward 1 while
 * snapping and falls while animating, and is reported through onTick and getEaseOut. Subclasses
 * supply setPosition, onInvalidate and onAnimate, and each computeScroll call does one frame's
 * work.
 */
package com.sytadex.utils.components.scroller;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

public abstract class BaseScroller {
  /**
   * Negative, because ln 0.75 is negative. A 16 ms snapping step gives exp(ln 0.75) = 0.75 as the
   * fraction of the remaining distance covered.
   */
  private static final float friction = (float) (0.016 / Math.log(0.75));
  private static final float inverseFriction = 1.0f / friction;
  protected static final Interpolator flingInterpolator = new ViscousInterpolator();
  protected static final Interpolator overshootInterpolator = new OvershootInterpolator(0);
  protected static final int SCROLL_IDLE = 0;
  protected static final int SCROLL_ANIMATING = 1;
  protected static final int SCROLL_SNAPPING = 2;
  protected static final int SCROLL_DRAGGING = 3;

  protected int pressSlop;
  protected int touchSlop;
  protected int maxFlingVelocity;
  protected int minFlingVelocity;
  protected int state;
  protected int startPos;
  protected int targetPos;
  protected int currentPos;

  private float interpolated;

  protected int distance;
  private int duration;
  private int elapsed;

  protected long startTime;
  private boolean pendingHalf;
  private float lastTime;
  private long timeBase;
  protected float progress;
  protected boolean springEnabled;
  protected boolean flingPhysics;

  protected int orientation;
  private boolean computing;

  private long firstTimestamp;
  private float durationScale;

  public final boolean isFinished() {
    return state == SCROLL_IDLE;
  }

  protected final boolean isDurationOver() {
    return elapsed >= duration;
  }

  /**
   * The first call after startScroll stores its timestamp as the origin and returns 0, so timing
   * starts at the first frame rather than at startScroll.
   */
  public final int getElapsed(final long timestamp) {
    if (firstTimestamp == -1) {
      firstTimestamp = timestamp;
      return 0;
    }
    return (int) (timestamp - firstTimestamp);
  }

  /**
   * A null context falls back to the unscaled static ViewConfiguration values. Either way, the
   * minimum fling velocity is four times the system value.
   */
  BaseScroller(Context context) {
    springEnabled = false;
    flingPhysics = true;
    if (context != null) {
      ViewConfiguration viewConfig = ViewConfiguration.get(context);
      touchSlop = viewConfig.getScaledTouchSlop();
      minFlingVelocity = viewConfig.getScaledMinimumFlingVelocity() * 4;
      maxFlingVelocity = viewConfig.getScaledMaximumFlingVelocity();
    } else {
      touchSlop = ViewConfiguration.getTouchSlop();
      minFlingVelocity = ViewConfiguration.getMinimumFlingVelocity() * 4;
      maxFlingVelocity = ViewConfiguration.getMaximumFlingVelocity();
    }
  }

  public void stop() {
    if (state == SCROLL_ANIMATING) {
      state = SCROLL_IDLE;
    }
  }

  public boolean computeScroll() {
    boolean computed = false;
    // Once computing is set, later calls only request a redraw while the scroller is busy. Only
    // startScroll, startFling and resetFlag clear the flag.
    if (computing) {
      if (state != SCROLL_IDLE) {
        onInvalidate();
        computed = true;
      }
      return computed;
    }
    computing = true;
    switch (state) {
      case SCROLL_ANIMATING:
        long t = AnimationUtils.currentAnimationTimeMillis();
        elapsed = getElapsed(t);
        if (elapsed >= duration) {
          elapsed = duration;
          // With the spring enabled, the animation stays active past its duration until progress
          // has decayed to 0.
          if (!springEnabled || progress <= 0) state = SCROLL_IDLE;
        }
        if (springEnabled && t >= startTime) {
          int deltaTime = (int) (t - startTime);
          startTime = t;
          // Spring progress drops by 1 every 200 ms, but only once t has reached startTime.
          progress = Math.max(0, progress - deltaTime / 200.0f);
          onTick();
        }
        interpolated = elapsed * durationScale;
        onAnimate(interpolated);
        computed = true;
        break;
      case SCROLL_SNAPPING:
        if (flingPhysics) {
          int range = targetPos - currentPos;
          // Within one pixel of the target, the snap stops moving.
          if (range > 1 || range < -1) {
            // exponential approach towards targetPos
            float t0 = (System.nanoTime() - timeBase) * 1.0e-9f;
            float exponent = (t0 - lastTime) * inverseFriction;
            float stepFraction = (float) Math.exp(exponent);
            // The first step after applyDelta covers half its usual fraction. Example: a range of
            // 100 at a 16 ms step moves 38 px (0.375 × 100, rounded) instead of 75.
            if (pendingHalf) {
              pendingHalf = false;
              stepFraction *= 0.5f;
            }
            setPosition(Math.round(currentPos + stepFraction * range));
            lastTime = t0;
            computed = true;
          }
        }
        if (springEnabled && progress < 1.0f) {
          t = AnimationUtils.currentAnimationTimeMillis();
          int deltaTime = (int) (t - startTime);
          startTime = t;
          progress = Math.min(1.0f, progress + deltaTime / 200.0f);
          onTick();
          if (!computed) {
            onInvalidate();
            computed = true;
          }
        }
        break;
      default:
        break;
    }
    return computed;
  }

  /**
   * With flingPhysics, only the target moves and the following frames approach it; without it, the
   * position jumps at once.
   */
  protected void applyDelta(int delta) {
    targetPos += delta;
    if (flingPhysics) {
      pendingHalf = true;
      lastTime = (System.nanoTime() - timeBase) * 1.0e-9f;
      onInvalidate();
    } else {
      setPosition(targetPos);
    }
  }

  protected void startFling() {
    // startTime is captured only when starting from idle, so a spring that is already running
    // keeps its timing.
    if (state == SCROLL_IDLE) startTime = AnimationUtils.currentAnimationTimeMillis();
    state = SCROLL_SNAPPING;
    targetPos = currentPos;
    timeBase = System.nanoTime();
    lastTime = 0;
    computing = false;
    onInvalidate();
  }

  protected void setPosition(int position) {
    onInvalidate();
  }

  protected void startScroll(int start, int distance, int duration) {
    state = SCROLL_ANIMATING;
    interpolated = 0;
    this.duration = duration;
    firstTimestamp = -1;
    startPos = start;
    this.distance = distance;
    targetPos = start + this.distance;
    durationScale = 1.0f / (float) this.duration;
    // Delays spring decay by 100 ms from the start of the animation.
    startTime = AnimationUtils.currentAnimationTimeMillis() + 100;
    resetFlag();
    onInvalidate();
  }

  protected void onInvalidate() {
    // nothing
  }

  protected void onAnimate(float interpolated) {
    // nothing
  }

  protected void onTick() {
    // nothing
  }

  public void resetFlag() {
    computing = false;
  }

  public boolean onTouch(MotionEvent event, int action) {
    return false;
  }

  public void setSpringEnabled(boolean flag) {
    springEnabled = flag;
  }

  /**
   * Example: progress 0.5 gives 1 - 0.25 = 0.75. Without the spring, the result is always 0.
   */
  public float getEaseOut() {
    if (springEnabled) {
      float t = 1.0f - progress;
      return 1.0f - t * t;
    } else {
      return 0.0f;
    }
  }
}
