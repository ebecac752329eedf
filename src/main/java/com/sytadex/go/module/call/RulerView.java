/*
 * Draws a column of letters and turns touches into letter picks. Each letter gets an equal share
 * of the height. onTouchEvent maps the finger's y to a row, clamps it into range and tells the
 * listener only when the row changes. The current letter is highlighted.
 */
package com.sytadex.go.module.call;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sytadex.go.launcher.superwidget.global.AlphabetConstants;
import com.sytadex.go.util.DensityUtil;

/**
 * The letter ruler beside the contact list: one row per letter; touching or sliding over it
 * reports the letter under the finger to its LetterSelectListener.
 */
public class RulerView extends View {
	public static final String[] LETTERS = AlphabetConstants.LETTERS;

	/**
	 * Starts as the shared AlphabetConstants list; setLetters swaps in another array.
	 */
	private String[] letters = LETTERS;
	private String currentLetter;
	private LetterSelectListener listener;
	/**
	 * -1 means no gesture is in progress, so the next report has direction 0.
	 */
	private int lastIndex = -1;
	private Paint paint;

	public RulerView(Context context) {
		super(context);
		init();
	}

	public RulerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RulerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(DensityUtil.spToPx(11.0F));
	}

	public void setLetters(String[] letters) {
		this.letters = letters;
		invalidate();
	}

	public void setLetterSelectListener(LetterSelectListener listener) {
		this.listener = listener;
	}

	public void setCurrentLetter(String letter) {
		currentLetter = letter;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float rowHeight = (float) getHeight() / letters.length;
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(letters[i].equals(currentLetter) ? 0xFF2DA0E0 : Color.GRAY);
			// The baseline sits three quarters down each row, so the text appears centred in it.
			canvas.drawText(letters[i], getWidth() / 2f, rowHeight * (i + 0.75f), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		// Lifting or cancelling only resets the tracked row; no letter is reported.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			lastIndex = -1;
			return true;
		}
		// With 26 letters on a 520-pixel view, y = 130 gives 130 × 26 / 520 = 6.5, truncated to
		// row 6.
		int index = (int) (event.getY() * letters.length / Math.max(getHeight(), 1));
		// Clamped so a finger above or below the view picks the first or last letter.
		index = Math.max(0, Math.min(letters.length - 1, index));
		if (index != lastIndex && listener != null) {
			// direction: 1 moving down the ruler, -1 up, 0 on touch down
			int direction = lastIndex < 0 ? 0 : (index > lastIndex ? 1 : -1);
			lastIndex = index;
			// The motion action is passed as the last argument.
			listener.onLetterSelected((int) event.getX(), letters[index], direction, action);
		}
		return true;
	}
}
