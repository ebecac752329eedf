/*
 * A single custom-drawn event card that shows a title, a time range, an optional location and an
 * optional duration, or a no-event message. setEvent builds the display strings in refreshText,
 * and onDraw lays them out in proportion to the view's cached width and height. All the draw
 * methods share one Paint. Each one saves the text size and color it changes and puts them back
 * afterwards, so the steps do not affect each other. Tapping a real event opens it through
 * CalendarSettings.
 */
package com.sytadex.go.module.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.sytadex.go.launcher.superwidget.util.DateFormatter;
import com.sytadex.go.launcher.touchhelper.R;
import com.sytadex.go.util.DensityUtil;

public class CalendarDetailItem extends View implements View.OnClickListener {
	
	private CalendarEventInfo event;
	private String duration;
	private String title;
	private String timeText;
	private String location;
	private String defaultTitle;
	private String noEventText;
	private Paint paint;
	/**
	 * The text sizes are converted from sp, and the margin from dip, to pixels once, when the view
	 * is created.
	 */
	private float titleSize = DensityUtil.spToPx(14.0F);
	private float timeSize = DensityUtil.spToPx(12.0F);
	private float locationSize = DensityUtil.spToPx(10.0F);
	private float durationSize = DensityUtil.spToPx(12.0F);
	private float noEventSize = DensityUtil.spToPx(14.0F);
	/**
	 * Only drawDuration uses this. It is the gap between the duration text and the right edge.
	 */
	private float margin = DensityUtil.dipToPx(16.0F);

	public CalendarDetailItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CalendarDetailItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CalendarDetailItem(Context context) {
		super(context);
		init();
	}

	private void init(){
		defaultTitle = getResources().getString(R.string.calendar_deafult_title);
		paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		// Runs while event is still null, so the no-event text is loaded before the first draw.
		refreshText();
		this.setOnClickListener(this);
	}

	public void setDuration(String duration) {
		// Invalidates only when the text changes. If no duration has been set yet, any value is
		// taken, including null.
		if (this.duration == null || this.duration != null && !this.duration.equals(duration)) {
			this.duration = duration;
			invalidate();
		}
	}
	
	public void setEvent(CalendarEventInfo event){
		this.event = event;
		refreshText();
		invalidate();
	}

	/**
	 * 刷新所取得的数据
	 */
	private void refreshText() {
		// An id of -100 is treated the same as a missing event.
		if (event == null || event.id == -100L) {
			
			noEventText = getContext().getResources().getString(R.string.calendar_no_upcoming_event);
			
		} else {
	        title = event.title;
			// A null or empty title falls back to the default title string.
			if (title == null || title.equals("")) {
				title = defaultTitle;
			}
	        StringBuffer sb = new StringBuffer();
	        // The time text has the pattern MM-dd HH:mm for the start, a tilde, and then HH:mm for
	        // the end.
	        timeText = sb.append(DateFormatter.formatDate(event.begin, "MM-dd HH:mm")).append("~").
	        	append(DateFormatter.formatDate(event.end, "HH:mm")).toString();
	        if (timeText == null){
	        	timeText = " ";
	        }
	        location = event.location;
	        if(location == null){
	        	// The single-space string works as a marker. The draw methods compare location to
	        	// the same literal by reference to choose the layout without a location.
	        	location = " ";
	        }
		}
	}
	
	private int width;
	private int height;

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		int w = right - left;
		int h = bottom - top;
		// Width and height are cached here, and all draw positions are taken from them. A change
		// triggers a redraw.
		if (width != w || height != h) {
			width = w;
			height = h;
			invalidate();
		}
		super.onLayout(changed, left, top, right, bottom);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The same no-event rule as refreshText, so the message drawn matches the strings that
		// were prepared.
		if (event == null || event.id == -100L) {
			drawNoEvent(canvas);
		} else {
			drawTitle(canvas);
			drawTime(canvas);
			drawLocation(canvas);
			drawDuration(canvas);
		}
		super.onDraw(canvas);
	}

	private void drawTime(Canvas canvas) {
		float oldSize = paint.getTextSize();
		if (oldSize != timeSize) {
			paint.setTextSize(timeSize);
		}
		// Every left-aligned line starts at one sixteenth of the width.
		int left = width >> 4;
		int top;
		// Without a location, the time moves down to 75% of the height. With one, it sits at half
		// plus 13%. For a height of 160, that gives 120 and 100.
		if (location == " ") {
			top = (int) (height * 0.75f);
		} else {
			top = (height >> 1) + (int) (height * 0.13f);
		}
		canvas.save();
		int oldColor = paint.getColor();
		if (oldColor != 0xFF5B5B5B) {
			paint.setColor(0xFF5B5B5B);
		}
		canvas.drawText(timeText, left, top, paint);
		if (oldColor != 0xFF5B5B5B) {
			paint.setColor(oldColor);
		}
		if (oldSize != timeSize) {
			paint.setTextSize(oldSize);
		}
		canvas.restore();
	}

	private void drawLocation(Canvas canvas) {
		if (location != " ") {
			float oldSize = paint.getTextSize();
			if (oldSize != locationSize) {
				paint.setTextSize(locationSize);
			}
			Paint.FontMetrics fontMetrics = paint.getFontMetrics();
			int left = width >> 4;
			// The baseline is two thirds of the height, plus half the line height, plus 13% of the
			// height. For a height of 160 and a 14-pixel line, that is 106 + 7 + 20 = 133.
			int top = height / 3 * 2;
			int middle = (int) (fontMetrics.bottom - fontMetrics.top) >> 1;
			top += middle + (int) (height * 0.13f);
			canvas.save();
			int oldColor = paint.getColor();
			if (oldColor != 0xFF343434) {
				paint.setColor(0xFF343434);
			}
			canvas.drawText(location, left, top, paint);
			if (oldColor != 0xFF343434) {
				paint.setColor(oldColor);
			}
			if (oldSize != locationSize) {
				paint.setTextSize(oldSize);
			}
			canvas.restore();
		}
	}

	private void drawDuration(Canvas canvas) {
		if (duration != null) {
			float oldSize = paint.getTextSize();
			if (oldSize != durationSize) {
				paint.setTextSize(durationSize);
			}
			float fontWidth = paint.measureText(duration);
			// The text is right-aligned against the margin. For example, a width of 400, a margin
			// of 32 and text 50 wide give a start of 318. The baseline is at 30% of the height.
			float startX = width - margin - fontWidth;
			float startY = height * 0.3f;
			int oldColor = paint.getColor();
			if (oldColor != 0xFF3D3D3D) {
				paint.setColor(0xFF3D3D3D);
			}
			canvas.save();
			canvas.translate(startX, startY);
			canvas.drawText(duration, 0, 0, paint);
			canvas.restore();
			if (oldColor != 0xFF343434) {
				paint.setColor(oldColor);
			}
			if (oldSize != durationSize) {
				paint.setTextSize(oldSize);
			}
		}
	}

	private void drawTitle(Canvas canvas) {
		float oldSize = paint.getTextSize();
		if (oldSize != titleSize) {
			paint.setTextSize(titleSize);
		}
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		int left = width >> 4;
		int top;
		// Without a location, the title baseline is at one third plus 9% of the height, which is
		// 53 + 14 = 67 for a height of 160. With a location, half a line height is taken away and
		// 13% is added instead.
		if (location == " ") {
			top = (int) (height * 0.09f) + height / 3;
		} else {
			int temp = (int) (fontMetrics.bottom - fontMetrics.top) >> 1;
			top = height / 3 - temp + (int) (height * 0.13f);
		}
		int oldColor = paint.getColor();
		if (oldColor != 0xFF343434) {
			paint.setColor(0xFF343434);
		}
		canvas.save();
		canvas.translate(left, top);
		canvas.drawText(title, 0, 0, paint);
		canvas.restore();
		if (oldColor != 0xFF343434) {
			paint.setColor(oldColor);
		}
		if (oldSize != titleSize) {
			paint.setTextSize(oldSize);
		}
	}

	private void drawNoEvent(Canvas canvas) {
		float oldSize = paint.getTextSize();
		if (oldSize != noEventSize) {
			paint.setTextSize(noEventSize);
		}
		int left = width >> 4;
		// The message baseline is at half the height plus 6.5%, which is 80 + 10 = 90 for a height
		// of 160.
		int top = (height >> 1) + (int) (height * 0.13f / 2);
		int oldColor = paint.getColor();
		if (oldColor != 0xFF343434) {
			paint.setColor(0xFF343434);
		}
		canvas.save();
		canvas.translate(left, top);
		canvas.drawText(noEventText, 0, 0, paint);
		canvas.restore();
		if (oldColor != 0xFF343434) {
			paint.setColor(oldColor);
		}
		if (oldSize != noEventSize) {
			paint.setTextSize(oldSize);
		}
	}

	@Override
	public void onClick(View view) {
		Log.v("DevUser", " item onClick ");
		// Uses the same no-event rule as drawing, so the no-event card opens nothing.
		if (event != null && event.id != -100L) {
			CalendarSettings.getInstance().openEvent(getContext(), event.eventId, event.begin, event.end);
		}
	}

}
