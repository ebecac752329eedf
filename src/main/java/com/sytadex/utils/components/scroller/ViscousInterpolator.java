/*
 * Eases input through a viscous-fluid curve: x - (1 - e^-x) on eight times the input below an
 * eighth, then an exponential approach. scale, computed while it still equals 1, maps input 1 to
 * 1.
 */
package com.sytadex.utils.components.scroller;

import android.view.animation.Interpolator;

public class ViscousInterpolator implements Interpolator {
  static float scale = 1f;
  static {
    scale = 1f / viscousCurve(1f);
  }
  /**
   * Controls the viscous fluid effect (how much of it).
   */
  public static float viscousCurve(float x) {
    x *= 8;
    if (x < 1) {
      x -= (1 - (float) Math.exp(-x));
    } else {
      float start = 0.36787944117f;   // 1/e == exp(-1)
      x = 1 - (float) Math.exp(1 - x);
      x = start + x * (1 - start);
    }
    return x * scale;
  }

  @Override
  public float getInterpolation(float input) {
    return viscousCurve(input);
  }
}
