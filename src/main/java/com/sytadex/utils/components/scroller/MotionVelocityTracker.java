/*
 * Keeps the last ten touch samples in a ring buffer and estimates velocity from those within 200
 * ms of the newest one. The scroller adds every touch event, computes the velocity on release,
 * then clears the buffer.
 */
package com.sytadex.utils.components.scroller;

import android.view.MotionEvent;

public class MotionVelocityTracker {
  private static final int NUM_PAST = 10;
  private static final int MAX_AGE_MILLISECONDS = 200;
  final float[] xs = new float[NUM_PAST];
  final float[] ys = new float[NUM_PAST];
  final long[] times = new long[NUM_PAST];

  /**
   * Slot of the newest sample.
   */
  int index;
  float velocityX;
  float velocityY;

  public MotionVelocityTracker() {
  }

  public void clear() {
    final long[] times = this.times;
    for (int i = 0; i < NUM_PAST; i++) {
      times[i] = Long.MIN_VALUE;
    }
  }

  public void addMovement(MotionEvent ev) {
    final int N = ev.getHistorySize();
    // index advances before each write, so it ends on the newest sample. Batched history is stored
    // ahead of the event's current point.
    if (++index >= NUM_PAST) {
      index = 0;
    }
    for (int i = 0; i < N; i++) {
      xs[index] = ev.getHistoricalX(i);
      ys[index] = ev.getHistoricalY(i);
      times[index] = ev.getHistoricalEventTime(i);
      if (++index >= NUM_PAST) {
        index = 0;
      }
    }

    xs[index] = ev.getX();
    ys[index] = ev.getY();
    times[index] = ev.getEventTime();
  }

  public void computeVelocity(int units, float maxVelocity) {
    final float[] x = xs;
    final float[] y = ys;
    final long[] time = times;
    int mostRecent = index;
    int start = mostRecent;

    // Long.MIN_VALUE, set by clear, marks an empty slot. The backward walk stops at a sample older
    // than 200 ms, or after a full turn of the buffer.
    if (time[mostRecent] != Long.MIN_VALUE) {
      long youngOld = time[mostRecent] - MAX_AGE_MILLISECONDS;
      int nextOldest = (mostRecent + NUM_PAST - 1) % NUM_PAST;
      while (time[nextOldest] >= youngOld && nextOldest != mostRecent) {
        start = nextOldest;
        nextOldest = (nextOldest + NUM_PAST - 1) % NUM_PAST;
      }
    }

    final float sampleX = x[start];
    final float sampleY = y[start];
    final long sampleTime = time[start];
    float accumX = 0;
    float accumY = 0;
    int N = (mostRecent - start + NUM_PAST) % NUM_PAST + 1;
    // With more than three samples, the newest one is left out.
    if (N > 3) {
      --N;
    }

    // Each estimate is measured from the oldest kept sample and averaged with the running value,
    // so later samples weigh more. An accumulator of exactly zero counts as no estimate yet.
    for (int i = 1; i < N; i++) {
      int j = (start + i) % NUM_PAST;
      int dur = (int) (time[j] - sampleTime);
      float velX;
      float velY;
      // Samples with equal timestamps would divide by zero, so they are skipped.
      if (dur == 0) continue;
      velX = (x[j] - sampleX) / dur * units;
      if (accumX != 0) {
        velX = (velX + accumX) * .5f;
      }
      accumX = velX;
      velY = (y[j] - sampleY) / dur * units;
      if (accumY != 0) {
        velY = (velY + accumY) * .5f;
      }
      accumY = velY;
    }
    velocityX = accumX < 0 ? Math.max(accumX, -maxVelocity) : Math.min(accumX, maxVelocity);
    velocityY = accumY < 0 ? Math.max(accumY, -maxVelocity) : Math.min(accumY, maxVelocity);
  }

  public float getXVelocity() {
    return velocityX;
  }

  public float getYVelocity() {
    return velocityY;
  }
}
