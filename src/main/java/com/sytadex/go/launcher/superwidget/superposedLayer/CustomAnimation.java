/*
 * Animation that moves a view by absolute pixel offsets on both axes while fading its alpha, all
 * driven by one progress value. The six-argument constructor fixes a linear interpolator and
 * leaves the duration to the caller; the eight-argument one also stores a duration and an
 * interpolator. initialize applies these stored settings each time the animation starts. The
 * protected setters let subclasses change the ranges, which take effect on the next frame.
 */
package com.sytadex.go.launcher.superwidget.superposedLayer;

import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * <br>
 * 类描述: xy轴移动和渐变透明度动画
 */
public class CustomAnimation extends Animation {
	private float mFromXDelta;

	private float mToXDelta;

	private float mFromYDelta;

	private float mToYDelta;

	private float mFromAlpha;

	private float mToAlpha;

	/**
	 * 动画持续时长
	 */
	private long mDuration;
	/**
	 * 动画插值
	 */
	private Interpolator mInterpolator;

	/**
	 * <br>
	 * 功能简述: 动画初始化:默认(TranslateAnimation，AlphaAnimation)，使用线性插值
	 * 
	 * @param fromXDelta
	 * @param toXDelta
	 * @param fromYDelta
	 * @param toYDelta
	 * @param fromAlpha
	 * @param toAlpha
	 */
	public CustomAnimation(float fromXDelta, float toXDelta, float fromYDelta,
			float toYDelta, float fromAlpha, float toAlpha) {
		mFromXDelta = fromXDelta;
		mToXDelta = toXDelta;
		mFromYDelta = fromYDelta;
		mToYDelta = toYDelta;
		mFromAlpha = fromAlpha;
		mToAlpha = toAlpha;
		// 默认线性插值
		mInterpolator = new LinearInterpolator();

	}

	/**
	 * <br>
	 * 功能简述: 自定义动画
	 * 
	 * @param fromXDelta
	 * @param toXDelta
	 * @param fromYDelta
	 * @param toYDelta
	 * @param fromAlpha
	 * @param toAlpha
	 * @param duration
	 *            动画持续时长
	 * @param interpolator
	 *            动画插值
	 */
	public CustomAnimation(float fromXDelta, float toXDelta, float fromYDelta,
			float toYDelta, float fromAlpha, float toAlpha, long duration,
			Interpolator interpolator) {
		mFromXDelta = fromXDelta;
		mToXDelta = toXDelta;
		mFromYDelta = fromYDelta;
		mToYDelta = toYDelta;
		mFromAlpha = fromAlpha;
		mToAlpha = toAlpha;
		mDuration = duration;
		mInterpolator = interpolator;
	}

	/**
	 * 按进度同时平移并渐变透明度
	 */
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Each value is a linear blend from start to end: for X from 0 to 100 at interpolatedTime
		// 0.25, dx is 0 + 100 * 0.25 = 25. Equal endpoints skip the arithmetic and keep the start
		// value. Alpha from 1 to 0 at the same point gives 0.75.
		float dx = mFromXDelta;
		float dy = mFromYDelta;
		if (mFromXDelta != mToXDelta) {
			dx = mFromXDelta + ((mToXDelta - mFromXDelta) * interpolatedTime);
		}
		if (mFromYDelta != mToYDelta) {
			dy = mFromYDelta + ((mToYDelta - mFromYDelta) * interpolatedTime);
		}
		// setTranslate replaces the whole matrix rather than adding to it.
		t.getMatrix().setTranslate(dx, dy);

		float alpha = mFromAlpha;
		t.setAlpha(alpha + ((mToAlpha - alpha) * interpolatedTime));

	}

	/**
	 * 设置透明度变化范围
	 * 
	 * @param fromAlpha
	 * @param toAlpha
	 */
	protected void setAlpha(float fromAlpha, float toAlpha) {
		mFromAlpha = fromAlpha;
		mToAlpha = toAlpha;

	}

	protected void setXDelta(float fromXDelta, float toXDelta) {
		mFromXDelta = fromXDelta;
		mToXDelta = toXDelta;

	}

	protected void setYDelta(float fromYDelta, float toYDelta) {
		mFromYDelta = fromYDelta;
		mToYDelta = toYDelta;

	}

	/**
	 * 每次开始动画之前，调用initialize方法
	 */
	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// A zero duration means none was given, so a duration set earlier through setDuration is
		// kept. The stored interpolator is always set here, replacing any earlier setInterpolator
		// call.
		if (mDuration != 0) {
			setDuration(mDuration);
		}
		setInterpolator(mInterpolator);
	}

}
