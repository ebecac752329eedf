/*
 * Same gauge as BatteryView, drawn with the high-resolution drawables and its own copy of every
 * field. Its private init runs after the parent's, since each constructor first calls the parent
 * constructor, which runs the parent's init. The level and status getters and setters are
 * overridden to use level2 and status2, so the parent's level stays -1. As a result,
 * BatteryView.onDraw, called first here, stops after the ImageView content, and only this class's
 * gauge appears.
 */
package com.sytadex.go.module.switcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.BatteryManager;
import android.util.AttributeSet;

import com.sytadex.go.launcher.touchhelper.R;

public class BatteryViewHD extends BatteryView {
	private int level2 = -1;
	private float density;
	private NinePatchDrawable batteryBg2;
	private Drawable blueLevel2;
	private Drawable redLevel;
	private Drawable chargingIcon2;
	private int batteryWidth2, batteryHeight2, levelHeight2;
	private Paint textPaint2 = new Paint();
	private int textX2, textY2;
	private Rect levelRect2 = new Rect();
	private int textSizeLarge2 = 14;
	private int textSizeSmall2 = 11;
	private final int lowLevelThreshold = 20; // 当电池小于低电提示值的时候就用红色的电量条
	private int textColor2 = 0xff000000;

	public BatteryViewHD(Context context) {
		super(context);
		init();
	}

	public BatteryViewHD(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BatteryViewHD(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Field initialisers have already run, so textSizeLarge2 still holds 14 when scaled. At
	 * density 2.0 it becomes 18, and textSizeSmall2 becomes 14.
	 */
	private void init() {
		density = getContext().getResources().getDisplayMetrics().density;
		textSizeLarge2 = (int) ((textSizeLarge2 / 1.5) * density);
		textSizeSmall2 = (int) ((textSizeSmall2 / 1.5) * density);
		textPaint2.setAntiAlias(true);
		textPaint2.setTextSize(textSizeLarge2);
		// The cast requires battery_bg_hd to be a nine-patch, whose padding defines the fill area
		// below.
		batteryBg2 = (NinePatchDrawable) getResources().getDrawable(R.drawable.battery_bg_hd);
		blueLevel2 = getResources().getDrawable(R.drawable.blue_level_hd);
		redLevel = getResources().getDrawable(R.drawable.red_level_hd);
		chargingIcon2 = getResources().getDrawable(R.drawable.shandian_hd);

		batteryWidth2 = batteryBg2.getIntrinsicWidth();
		batteryHeight2 = batteryBg2.getIntrinsicHeight();

		// Inner fill area: the padding is read into levelRect2, then right and bottom are turned
		// from insets into coordinates measured from the outline's top-left corner.
		batteryBg2.getPadding(levelRect2);
		levelRect2.right = batteryWidth2 - levelRect2.right;
		levelRect2.bottom = batteryHeight2 - levelRect2.bottom;
		levelHeight2 = levelRect2.bottom - levelRect2.top;

		textPaint2.setTextAlign(Paint.Align.CENTER);

		textX2 = (levelRect2.right - levelRect2.left) / 2 + levelRect2.left;
		textY2 = levelRect2.top;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The parent draws first; with its own level left at -1, it only draws the ImageView
		// content.
		super.onDraw(canvas);
		if (level2 == -1) {
			return;
		}

		canvas.translate(getWidth() / 2 - batteryWidth2 / 2, getHeight() / 2 - batteryHeight2 / 2);

		if (batteryBg2 != null) {
			batteryBg2.setBounds(0, 0, batteryWidth2, batteryHeight2);
			batteryBg2.draw(canvas);
		}
		drawLevel(canvas);

		// The charging overlay is stretched over the whole outline and drawn after the bar, so it
		// sits on top of the bar.
		if (status2 == BatteryManager.BATTERY_STATUS_CHARGING && chargingIcon2 != null) {
			chargingIcon2.setBounds(0, 0, batteryWidth2, batteryHeight2);
			chargingIcon2.draw(canvas);
		}

		textPaint2.setTextSize(textSizeLarge2);
		textPaint2.setColor(textColor2);

		int y = textY2;
		// 100 switches to the small size so three digits fit; the baseline moves down by whichever
		// size is used.
		if (level2 == 100) {
			textPaint2.setTextSize(textSizeSmall2);
			y = y + textSizeSmall2;
		} else {
			textPaint2.setTextSize(textSizeLarge2);
			y = y + textSizeLarge2;
		}
		canvas.drawText(String.valueOf(level2), textX2, y, textPaint2);
	}

	@Override
	public void setLevel(int level) {
		// Writes level2 only; the change shows on the next draw, since nothing here invalidates
		// the view.
		this.level2 = level;
	}

	@Override
	public int getLevel() {
		return level2;
	}

	int status2 = BatteryManager.BATTERY_STATUS_UNKNOWN;

	@Override
	public void setStatus(int status) {
		this.status2 = status;
	}

	private void drawLevel(Canvas canvas) {
		// Example: levelHeight2 50 and level2 7 give 50 * 7 / 100 = 3 after integer division. That
		// is a 3 pixel bar, drawn red because 7 is at or below the threshold.
		levelRect2.top = levelRect2.bottom - (levelHeight2 * level2 / 100);
		if (level2 > lowLevelThreshold) {
			if (blueLevel2 != null) {
				blueLevel2.setBounds(levelRect2);
				blueLevel2.draw(canvas);
			}
		} else {
			if (redLevel != null) {
				redLevel.setBounds(levelRect2);
				redLevel.draw(canvas);
			}
		}
	}

	@Override
	public int getStatus() {
		return status2;
	}
}
