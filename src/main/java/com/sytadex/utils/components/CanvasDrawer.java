/*
 * Interface for objects that draw themselves onto a supplied Canvas.
 */
package com.sytadex.utils.components;

import android.graphics.Canvas;

public interface CanvasDrawer {
	public void drawOn(Canvas canvas);
}
