/*
 * Callbacks for a two-pointer swipe, one per direction, each given the event that completed it.
 */
package com.sytadex.utils.components.detector;

import android.view.MotionEvent;

/**
 * 
 * <br>类描述:触发多点滑动的接口
 */
public interface OnDoublePointerListener {

	public void onMoveRight(MotionEvent event);

	public void onMoveLeft(MotionEvent event);

	public void onMoveBottom(MotionEvent event);

	public void onMoveTop(MotionEvent event);
}
