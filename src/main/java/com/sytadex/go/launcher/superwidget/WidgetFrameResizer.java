/*
 * Measures how much screen height is left for a WidgetFrame and passes it to the frame's
 * updateLayout. Does nothing when the frame has no activity.
 */
package com.sytadex.go.launcher.superwidget;

import android.util.DisplayMetrics;

import com.sytadex.go.util.DensityUtil;
import com.sytadex.go.launcher.superwidget.util.DeviceUtils;

/**
 * <br>
 * 类描述: 根据屏幕剩余高度调整WidgetFrame的布局
 */
class WidgetFrameResizer implements Runnable {
	final WidgetFrame frame;

	WidgetFrameResizer(WidgetFrame frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		if (frame.activity != null) {
			DisplayMetrics metric = new DisplayMetrics();
			frame.activity.getWindowManager().getDefaultDisplay()
					.getMetrics(metric);
			// The result is the screen height minus six times marginDp, the status bar and the
			// bottom padding. A zero or negative result reports that no space is left.
			int height = metric.heightPixels
					- DensityUtil.marginDp
					* 6
					- DeviceUtils.getStatusBarHeight(frame.activity)
					- DensityUtil.bottomPaddingPx;
			boolean hasSpaceLeft = height > 0;
			frame.updateLayout(hasSpaceLeft, height);
		}
	}
}
