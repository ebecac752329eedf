/*
 * Callbacks for a single-pointer fling, one per direction, each given the event that ended the
 * fling.
 */
package com.sytadex.utils.components.detector;

import android.view.MotionEvent;

/**
 * 
 * <br>类描述:监听滑动事件的接口
 */
public interface OnFlingListener {

	public void onFlingRight(MotionEvent event);

	public void onFlingLeft(MotionEvent event);

    public void onFlingBottom(MotionEvent event);

    public void onFlingTop(MotionEvent event);
}
