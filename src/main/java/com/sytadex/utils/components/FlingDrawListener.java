/*
 * Callback a fling routine calls to draw the current page onto a Canvas.
 */
package com.sytadex.utils.components;

import android.graphics.Canvas;

/**
 * <br>
 * 类描述: 滑动函数调用draw的回调接口
 */
public interface FlingDrawListener {
	
	public void drawCurPage(Canvas canvas);
	
}
