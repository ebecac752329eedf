/*
 * Moves a view in a straight line between two offsets while fading its alpha between two values,
 * both following the interpolated time. The duration and interpolator given to the constructor are
 * only applied in initialize, which runs when the animation starts on a view.
 */
package com.sytadex.go.launcher.superwidget.superposedLayer;

import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;

public class MoveAlphaAnimation extends Animation {
	private float fromX, toX;
	private float fromY, toY;
	private float fromAlpha, toAlpha;
	private long duration;
	private Interpolator interpolator;
	
	public MoveAlphaAnimation(float fromX, float toX, 
			float fromY, float toY, float fromAlpha, float toAlpha, 
			long duration, Interpolator interpolator) {
		this.fromX = fromX;
		this.toX = toX;
		this.fromY = fromY;
		this.toY = toY;
		this.fromAlpha = fromAlpha;
		this.toAlpha = toAlpha;
		this.duration = duration;
		this.interpolator = interpolator;
	}
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Each offset is linear in the interpolated time: fromX 0, toX 120 at time 0.5 gives tx
        // 60. When start and end are equal the start value is used unchanged.
        float tx = fromX;
		float ty = fromY;
		if(fromX != toX) {
			tx += (toX - fromX) * interpolatedTime;	
		}
		if(fromY != toY) {
			ty += (toY - fromY) * interpolatedTime;
		}
		
		// setTranslate replaces the whole matrix, so no scale or rotation is kept from earlier
		// frames.
		t.getMatrix().setTranslate(tx, ty);
		
		float alpha = fromAlpha;
		alpha += (toAlpha - fromAlpha) * interpolatedTime;
		t.setAlpha(alpha);
	}
	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// A duration of zero leaves whatever duration the Animation already had.
		if(duration != 0) {
			setDuration(duration);
		}
		setInterpolator(interpolator);
	}

}
