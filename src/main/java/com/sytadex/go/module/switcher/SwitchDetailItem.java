/*
 * Draws one switch icon centred in its cell and passes taps to a SwitchHandler. A state index
 * picks one drawable from the states array; setState and onLayout both recompute the centring
 * offsets, since either the icon size or the cell size may change. A tap toggles the handler and
 * dims the icon until the next setState restores full opacity.
 */
package com.sytadex.go.module.switcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.sytadex.go.module.switcher.handler.SwitchHandler;

public class SwitchDetailItem extends View implements View.OnClickListener {

	private int iconHeight;
	private int iconWidth;
	private int iconX;
	private int iconY;

	private int itemWidth;
	private int itemHeight;

	private SwitchHandler clickHandler;
	private Drawable[] states;
	private Drawable icon;

	public SwitchDetailItem(Context context) {
		super(context);
		// Placeholder offsets; setState overwrites them before any icon exists to draw.
		iconX = iconY = -1000;
	}

	public SwitchDetailItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		iconX = iconY = -1000;
	}

	public SwitchDetailItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		iconX = iconY = -1000;
	}

	public void setClickHandler(SwitchHandler clickHandler) {
		this.clickHandler = clickHandler;
		this.setOnClickListener(this);
	}

	public void setStates(Drawable[] states) {
		this.states = states;
	}

	public void setState(int index) {
		// With no states, or an index at or past the end, the current icon is kept unchanged.
		if (null == states || index >= states.length) {
			return;
		}
		icon = states[index];
		icon.setAlpha(255);
		iconHeight = icon.getIntrinsicHeight();
		iconWidth = icon.getIntrinsicWidth();
		icon.setBounds(0, 0, iconWidth, iconHeight);
		updateBounds();
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		int height = bottom - top;
		int width = right - left;

		if (itemHeight != height || itemWidth != width) {
			itemHeight = height;
			itemWidth = width;
			updateBounds();
			invalidate();
		}

		super.onLayout(changed, left, top, right, bottom);
	}

	private void updateBounds() {
		// Centres by halving the leftover space with a shift: a 100-wide cell and a 60-wide icon
		// give (100 - 60) >> 1 = 20.
		iconX = (itemWidth - iconWidth) >> 1;
		iconY = (itemHeight - iconHeight) >> 1;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if( icon != null ){
			canvas.save();
			canvas.translate(iconX, iconY);
			icon.draw(canvas);
			canvas.restore();
			super.onDraw(canvas);
		}
	}

	@Override
	public void onClick(View clickView) {
		if (clickHandler != null) {
			clickHandler.toggle();
			if (icon != null) {
				// Alpha 85 of 255 dims the icon to a third until setState sets 255 again.
				icon.setAlpha(85);
			}
			invalidate();
		}
	}
}
