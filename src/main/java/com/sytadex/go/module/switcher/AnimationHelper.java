/*
 * Builds the slide or zoom animation for moving a view between two positions and scales.
 * createZoomAnimation uses a plain translation when the scale is 1. Otherwise it uses a
 * ScaleAnimation whose pivot comes from pivotX and pivotY, which share one formula.
 */
package com.sytadex.go.module.switcher;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationHelper {
    public static float pivotX(float childShift, float childScale,
                               float parentShift, float parentScale) {
        // Returns 0 when the scales match, which avoids dividing by zero. Worked example:
        // childShift 10, childScale 1, parentShift 40 and parentScale 2 give (20 - 40) / 1 = -20.
        return (parentScale == childScale) ? 0f : (childShift * parentScale - parentShift
                * childScale) / (parentScale - childScale);

    }

    public static float pivotY(float childShift, float childScale,
                               float parentShift, float parentScale) {
        return (parentScale == childScale) ? 0f : (childShift * parentScale - parentShift
                * childScale) / (parentScale - childScale);
    }

    public static Animation createZoomAnimation(float fromX, float fromY,
                                                float toX, float toY, float scale, boolean zoomin, int duration) {
        Animation result;
        if (scale == 1f) {
            if (zoomin) {
                // Zooming in starts offset by the full distance and settles at the view's own
                // place; zooming out does the reverse.
                result = new TranslateAnimation(toX - fromX, 0f, toY - fromY,
                        0f);
            } else {

                result = new TranslateAnimation(0f, fromX - toX, 0f, fromY
                        - toY);
            }
        } else {
            // This ScaleAnimation constructor takes the pivots as absolute pixel coordinates.
            float pivotX = AnimationHelper.pivotX(fromX, 1f, toX, scale);
            float pivotY = AnimationHelper.pivotY(fromY, 1f, toY, scale);

            if (zoomin) {
                result = new ScaleAnimation(scale, 1f, scale, 1f, pivotX,
                        pivotY);
            } else {
                result = new ScaleAnimation(1f, scale, 1f, scale, pivotX,
                        pivotY);
            }
        }
        // A negative duration falls back to 250 ms; zero is kept.
        result.setDuration(duration < 0 ? 250 : duration);
        return result;
    }
}
