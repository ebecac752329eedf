/*
 * Placeholder view that draws a single line of "no call log" text across one row, sized from the
 * screen width minus the horizontal margin and the row height.
 */
package com.sytadex.go.module.call;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.sytadex.go.launcher.touchhelper.R;
import com.sytadex.go.util.DensityUtil;

public class NoCallLogView extends View {
	private String emptyText;
	private int viewWidth;
	private int viewHeight;

	private Paint textPaint;

	public NoCallLogView(Context context) {
		super(context);
		viewWidth = (DensityUtil.screenWidth - DensityUtil.horizontalMargin);
		viewHeight = (DensityUtil.rowHeight);
		init();
	}

	private void init() {
		emptyText = getContext().getResources().getString(R.string.no_call_log);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(DensityUtil.dpToPx(14.0F));
		textPaint.setColor(0xFF3D3D3D);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Text starts at one sixteenth of the width and has its baseline at half the height plus
		// 6.5%; e.g. width 640 and height 100 give x = 40 and baseline 50 + 6 = 56.
		final int leftWMargin = viewWidth >> 4;
		int bottomMargin = (viewHeight >> 1) + (int) (viewHeight * 0.13f / 2);
		canvas.drawText(emptyText, leftWMargin, bottomMargin, textPaint);
	}
}
