/*
 * Placeholder view that draws the app_no_choice_apps string in dark grey at 14 sp. The text starts
 * one sixteenth of the way across the view, with its baseline 56.5% of the way down. The paint's
 * size and colour are changed only for this draw and then restored.
 */
package com.sytadex.go.module.apps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sytadex.go.launcher.touchhelper.R;
import com.sytadex.go.util.DensityUtil;

public class EmptyAPPsView extends View
{

	public EmptyAPPsView(Context context)
	{
		super(context);
		initPaint();
	}

	public EmptyAPPsView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initPaint();
	}

	public EmptyAPPsView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initPaint();
	}

	private void initPaint()
	{
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		emptyText = getResources().getString(R.string.app_no_choice_apps);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int width = r - l;
		int height = b - t;
		// Example: a 320 by 480 view gives textX 20 and textY 271, from 0.565 × 480 = 271.2
		// truncated.
		textX = width >> 4;
		textY = (int) (0.565f * height);
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		float cacheTextSize = paint.getTextSize();
		// The size and colour are changed only when they differ from the wanted values, and are
		// put back afterwards so the paint keeps its earlier settings.
		if (cacheTextSize != textSize)
		{
			paint.setTextSize(textSize);
		}

		int cacheColor = paint.getColor();
		if (cacheColor != 0xFF343434)
		{
			paint.setColor(0xFF343434);
		}
		canvas.save();
		canvas.translate(textX, textY);
		// drawText treats y as the baseline, so after the translate the baseline sits at textY.
		canvas.drawText(emptyText, 0, 0, paint);
		canvas.restore();

		if (cacheColor != 0xFF343434)
		{
			paint.setColor(cacheColor);
		}

		if (cacheTextSize != textSize)
		{
			paint.setTextSize(cacheTextSize);
		}
	}

	private Paint paint;
	private float textSize = DensityUtil.spToPx(14f);
	private String emptyText;
	private int textX;
	private int textY;
}
