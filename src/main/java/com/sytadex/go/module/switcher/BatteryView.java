/*
 * Draws a battery gauge over the ImageView content: a nine-patch outline, a fill bar whose height
 * follows the level, an optional charging overlay and the level number. init measures the outline
 * once and derives the inner fill rectangle and the text anchor from its padding. setLevel and
 * setStatus only store values that onDraw reads. Nothing beyond the ImageView content is drawn
 * until the level is something other than -1.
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
import android.widget.ImageView;

import com.sytadex.go.launcher.superwidget.util.Logger;
import com.sytadex.go.launcher.touchhelper.R;

public class BatteryView extends ImageView {
	/**
	 * -1 means no level is known yet; onDraw then draws only the ImageView content.
	 */
	private int level = -1;
	private float density;
	private NinePatchDrawable batteryBg;
	private Drawable blueLevel;
	private Drawable redLevel;
	private Drawable chargingIcon;
	private int batteryWidth, batteryHeight, levelHeight;
	private Paint textPaint = new Paint();
	private int textX, textY;
	private Rect levelRect = new Rect();
	private int textSizeLarge = 14;
	private int textSizeSmall = 11;
	private int textColor = 0xff000000;

	public BatteryView(Context context) {
		super(context);
		init();
	}

	public BatteryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BatteryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		density = getContext().getResources().getDisplayMetrics().density;
		// Scaled so that density 1.5 keeps the raw number. At density 2.0, 14 / 1.5 * 2 = 18.67,
		// truncated to 18, and the small size 11 becomes 14.
		textSizeLarge = (int) ((textSizeLarge / 1.5) * density);
		textSizeSmall = (int) ((textSizeSmall / 1.5) * density);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSizeLarge);
		batteryBg = (NinePatchDrawable) getResources().getDrawable(R.drawable.battery_bg);
		try {
			blueLevel = getResources().getDrawable(R.drawable.blue_level);
			redLevel = getResources().getDrawable(R.drawable.red_level);
		} catch (Exception e) {
			Logger.log("BatteryView", e);
		}

		chargingIcon = getResources().getDrawable(R.drawable.shandian);

		batteryWidth = batteryBg.getIntrinsicWidth();
		batteryHeight = batteryBg.getIntrinsicHeight();

		// getPadding writes the outline's padding insets into levelRect. The next two lines turn
		// right and bottom into coordinates: for example, width 30 with right padding 3 gives
		// right 27. levelRect then covers the inner area the fill bar may use.
		batteryBg.getPadding(levelRect);
		levelRect.right = batteryWidth - levelRect.right;
		levelRect.bottom = batteryHeight - levelRect.bottom;
		levelHeight = levelRect.bottom - levelRect.top;

		textPaint.setTextAlign(Paint.Align.CENTER);

		// Horizontal centre of the fill area; with centred alignment the number sits centred over
		// the bar.
		textX = (levelRect.right - levelRect.left) / 2 + levelRect.left;
		textY = levelRect.top;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (level == -1) {
			return;
		}

		// Centres the battery in the view: a 100 pixel wide view and a 30 pixel wide battery shift
		// right by 50 - 15 = 35.
		canvas.translate(getWidth() / 2 - batteryWidth / 2, getHeight() / 2 - batteryHeight / 2);

		if (batteryBg != null) {
			batteryBg.setBounds(0, 0, batteryWidth, batteryHeight);
			batteryBg.draw(canvas);
		}
		drawLevel(canvas);

		if (status == BatteryManager.BATTERY_STATUS_CHARGING && chargingIcon != null) {
			chargingIcon.setBounds(0, 0, batteryWidth, batteryHeight);
			chargingIcon.draw(canvas);
		}

		textPaint.setTextSize(textSizeLarge);
		textPaint.setColor(textColor);

		int y = textY;
		// Three digits would not fit at the large size, so 100 uses the small one. The baseline
		// sits one text size below the fill top, so the digits hang just inside the bar area.
		if (level == 100) {
			textPaint.setTextSize(textSizeSmall);
			y = y + textSizeSmall;
		} else {
			textPaint.setTextSize(textSizeLarge);
			y = y + textSizeLarge;
		}
		canvas.drawText(String.valueOf(level), textX, y, textPaint);
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}

	int status = BatteryManager.BATTERY_STATUS_UNKNOWN;

	public void setStatus(int status) {
		this.status = status;
	}

	private void drawLevel(Canvas canvas) {
		// The bar grows up from the bottom. With levelHeight 40 and level 55, 40 * 55 / 100 = 22,
		// so top sits 22 pixels above bottom. textY and levelHeight keep the original top from
		// init.
		levelRect.top = levelRect.bottom - (levelHeight * level / 100);
		// Levels of 20 and below use the red bar.
		if (level > 20) {
			if (blueLevel != null) {
				blueLevel.setBounds(levelRect);
				blueLevel.draw(canvas);
			}
		} else {
			if (redLevel != null) {
				redLevel.setBounds(levelRect);
				redLevel.draw(canvas);
			}
		}
	}

	public int getStatus() {
		return status;
	}
}
