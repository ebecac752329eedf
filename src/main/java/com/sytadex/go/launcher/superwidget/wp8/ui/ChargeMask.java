/*
 * Draws a battery background bitmap with a white filled bar inside it whose width follows a 0 to
 * 100 level. setLevel converts the percent into pixels and invalidates, and onDraw paints the
 * bitmap and then the bar until release recycles the bitmap.
 */
package com.sytadex.go.launcher.superwidget.wp8.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.sytadex.go.launcher.touchhelper.R;

public class ChargeMask extends View {

	private Context context = null;
	private Bitmap background = null;
	private Paint paint = null;

	private int level = 0;
	private int bgWidth = 0;
	private int bgHeight = 0;
	private int maskLeft = 0;
	private int maskTop = 0;
	private int maskFullWidth = 0;
	private int maskHeight = 0;

	public ChargeMask(Context context) {
		super(context);
		this.context = context;
		this.loadResources(this.context);
	}

	private void loadResources(Context context) {
		background = BitmapFactory.decodeResource(ScreenUtils.getResources(),
				R.drawable.batter_bg);
		bgWidth = background.getWidth();
		bgHeight = background.getHeight();

		// fill area inside the battery outline, relative to the background size
		maskLeft = (int) (6.f * bgWidth / 42.f);
		maskTop = (int) (5.f * bgHeight / 20.f);
		maskFullWidth = (int) (29.f * bgWidth / 42.f);
		maskHeight = (int) (10.f * bgHeight / 20.f);

		this.paint = new Paint();
		this.paint.setColor(0xffffffff);
		this.paint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Clearing the transfer mode makes the bitmap and the bar both draw with the default
		// blending over what is already on the canvas.
		this.paint.setXfermode(null);
		canvas.drawBitmap(this.background, 0, 0, paint);
		canvas.drawRect(this.maskLeft, this.maskTop, this.maskLeft + this.level,
				this.maskTop + this.maskHeight, this.paint);

	}

	public void setLevel(int value) {
		// The percent becomes pixels of the full fill width: with width 29, a value of 50 gives
		// 14.5, truncated to 14, so the bar spans x 6 to 20.
		this.level = (int) (value / 100.0f * maskFullWidth);
		this.invalidate();
	}

	public void release() {
		if (background != null && !background.isRecycled()) {
			background.recycle();
			background = null;
		}
		if (paint != null) paint = null;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
