/*
 * Draws the current day of the month over the side-column icon and keeps it up to date by
 * listening for date-change broadcasts. The receiver is registered when the icon is built,
 * unregistered in onStop, and registered again by onResume. onResume also recomputes
 * the day. The text is drawn with the Paint and the size inherited from BaseIcon, and the paint
 * settings are restored after each draw.
 */
package com.sytadex.go.module.calendar;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.sytadex.go.util.DensityUtil;
import com.sytadex.utils.components.BaseIcon;
import com.sytadex.utils.components.WidgetLifecycle;

import java.util.Calendar;

public class CalendarIcon extends BaseIcon implements WidgetLifecycle {

	private CalendarIconReceiver dateReceiver;
	/**
	 * Kept so that onResume can register again with the same filter after onStop.
	 */
	private IntentFilter dateFilter;
	private String dayText;
	private int textSize;
	private int textColor = 0xFFFFFFFF;

	public CalendarIcon(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CalendarIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CalendarIcon(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		dateReceiver = new CalendarIconReceiver(this);
		dateFilter = new IntentFilter(Intent.ACTION_DATE_CHANGED);
		// Registration happens on construction, so the icon listens for date changes as soon as it
		// is created.
		getContext().registerReceiver(dateReceiver, dateFilter);
		textSize = DensityUtil.spToPx(13.0F);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// On the first draw there is no text yet. The day is computed and a redraw is requested,
		// so the number appears on the next pass.
		if (dayText == null) {
			updateDay();
		} else {
			float oldSize = paint.getTextSize();
			int oldColor = paint.getColor();
			if(oldColor != textColor) {
				paint.setColor(textColor);
			}
			boolean oldFakeBold = paint.isFakeBoldText();
			if (!oldFakeBold) {
				paint.setFakeBoldText(true);
			}
			paint.setTextSize(textSize);
			// Centres the text horizontally. Its baseline is at 60% of the height.
			float left = (viewWidth - paint.measureText(dayText)) / 2;
			float top = (float) (viewHeight * 0.6);
			canvas.drawText(dayText, left, top, paint);
			paint.setTextSize(oldSize);
			if(oldColor != textColor) {
				paint.setColor(oldColor);
			}
			if(!oldFakeBold) {
				paint.setFakeBoldText(oldFakeBold);
			}
		}
	}

	void updateDay() {
        // Uses the device's current time zone and locale through Calendar.getInstance.
        Calendar date = Calendar.getInstance();
        int day = date.get(Calendar.DAY_OF_MONTH);
        dayText = String.valueOf(day);
        invalidate();
	}

	@Override
	public void onResume() {
		// A null receiver means onStop has released it, so it is registered again before the day
		// is refreshed.
		if (dateReceiver == null) {
			dateReceiver = new CalendarIconReceiver(this);
			getContext().registerReceiver(dateReceiver, dateFilter);
		}
		updateDay();
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onStop() {
		// The receiver is set to null after it is unregistered, so a second onStop does not
		// unregister it again.
		if (dateReceiver != null) {
			getContext().unregisterReceiver(dateReceiver);
			dateReceiver = null;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

}
