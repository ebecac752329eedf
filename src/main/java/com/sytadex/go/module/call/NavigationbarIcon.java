/*
 * Draws a translucent square holding one letter in white.
 */
package com.sytadex.go.module.call;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The floating letter shown while the letter ruler is touched.
 */
public class NavigationbarIcon extends View {
	private String letter;
	private Paint paint;

	public NavigationbarIcon(Context context) {
		super(context);
		init();
	}

	public NavigationbarIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NavigationbarIcon(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * Stores only the letter; x, direction and phase are ignored.
	 */
	public void update(int x, String letter, int direction, int phase) {
		this.letter = letter;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until update has supplied a letter.
		if (letter == null) {
			return;
		}
		paint.setColor(0xCC2DA0E0);
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		paint.setColor(Color.WHITE);
		// The text scales with the view; at a height of 100 the size is 60 and the baseline sits
		// at 72.
		paint.setTextSize(getHeight() * 0.6f);
		canvas.drawText(letter, getWidth() / 2f, getHeight() * 0.72f, paint);
	}
}
