/*
 * Builds a clock tile from three TimeView instances for hour, minute and AM/PM, plus a BatteryView
 * and a date line, each placed with FrameLayout gravity and margins scaled to the screen.
 * initTimeViews creates the time and battery views, then the date text, then registers a
 * TimeBatteryReceiver for time-tick and battery-changed broadcasts. setBatteryLevel and
 * updateTimeFormat push new values into the child views. release unregisters the receiver and
 * recycles the time and battery views, and refresh registers a receiver again and rewrites the
 * date. A tap anywhere on the tile opens the clock through WeatherUtils.
 */
package com.sytadex.go.launcher.superwidget.wp8.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sytadex.go.launcher.superwidget.util.DateFormatter;
import com.sytadex.go.launcher.superwidget.util.Logger;
import com.sytadex.go.module.weather.weatherUtil.WeatherUtils;
import com.sytadex.go.util.DensityUtil;

public class InnerTimeAndBatteryView extends FrameLayout implements
		View.OnClickListener {
	private Context context = null;
	private TimeView hourView = null;
	private TimeView minuteView = null;
	private TimeView amPmView = null;
	private BatteryView batteryView = null;
	private BroadcastReceiver timeReceiver = null;
	final Handler handler = new Handler();
	private InnerDateView dateView = null;
	private TextView dateText;
	private ViewConfig config = null;

	public InnerTimeAndBatteryView(Context context, InnerDateView dateView,
			int colorIndex, ViewConfig config) {
		super(context);
		this.context = context;
		this.dateView = dateView;
		this.config = config;
		initTimeViews();
	}

	public void updateTimeFormat(int format) {
		// format must be a valid index into TIME_FORMATS. After release the time views are null,
		// so the method returns without updating them; otherwise all three get the same formatted
		// string.
		String tsf = TimeView.TIME_FORMATS[format];

		if ((this.hourView == null) || (this.minuteView == null)
				|| (this.amPmView == null))
			return;
		this.hourView.setTime(ScreenUtils.formatDate(tsf, this.context));
		this.minuteView.setTime(ScreenUtils.formatDate(tsf, this.context));
		this.amPmView.setTime(ScreenUtils.formatDate(tsf, this.context));
		if (this.dateView != null)
			this.dateView.refresh();
	}

	public void setBatteryLevel(int level) {
		if (this.batteryView != null)
			this.batteryView.setPercent(level);
	}

	private void initTimeViews() {
		this.hourView = new TimeView(this.context, "time", 0,
				1.0F);
		String timeFormat = TimeView.TIME_FORMATS[(0)];
		this.hourView.setCompact(false);
		this.hourView.setStyle("HH");
		this.hourView.setTime(ScreenUtils
				.formatDate(timeFormat, this.context));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = 51;
		// Sizes come from a 480x800 reference layout: each reference pixel becomes screenWidth/480
		// across or screenHeight/800 down, and adding 0.5 before the int cast rounds to the
		// nearest pixel.
		params
				.setMargins(
						(int) (1.0F * ScreenUtils.screenWidth / 480.0F + 0.5F),
						(int) (1.0F * ScreenUtils.screenHeight / 800.0F + 0.5F),
						0, 0);
		this.hourView.setLayoutParams(params);
		addView(this.hourView);

		this.minuteView = new TimeView(this.context, "timeout",
				0, 1.0F);

		this.minuteView.setCompact(false);
		this.minuteView.setStyle("MM");
		this.minuteView.setTime(ScreenUtils.formatDate(
				timeFormat, this.context));
		params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.gravity = (83);
		// On a 720-pixel-wide screen this bottom margin is 65*720/480 = 97.5, which becomes 98
		// after adding 0.5 and truncating.
		params
				.setMargins(
						(int) (1.0F * ScreenUtils.screenWidth / 480.0F + 0.5F),
						0,
						0,
						(int) ((65.0F * ScreenUtils.screenWidth) / 480.0F + 0.5F));
		this.minuteView.setLayoutParams(params);
		addView(this.minuteView);

		this.amPmView = new TimeView(this.context, "time", 0,
				1.0F);
		this.amPmView.setCompact(false);
		this.amPmView.setStyle("A");
		this.amPmView.setTime(ScreenUtils.formatDate(
				timeFormat, this.context));
		params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = (53);
		this.amPmView.setLayoutParams(params);
		addView(this.amPmView);

		this.batteryView = new BatteryView(this.context);
		params = new FrameLayout.LayoutParams(
				(int) ((85.0F * ScreenUtils.screenWidth) / 480.0F + 0.5F),
				(int) ((25.0F * ScreenUtils.screenHeight) / 800.0F));
		params.gravity = (85);
		params.setMargins(
				0,
				0,
				(int) ((2.0F * ScreenUtils.screenWidth) / 480.0F + 0.5F),
				(int) (2.0F * ScreenUtils.screenHeight / 800.0F + 0.5F));
		this.batteryView.setLayoutParams(params);
		addView(this.batteryView);

		setOnClickListener(this);
		initDateView();
		// The receiver is registered on this.context, and unregisterTimeReceiver, called from
		// release, is the only place that unregisters it.
		registerTimeReceiver();
	}

	private void initDateView() {
		this.dateText = new TextView(this.context);
		this.dateText.setText(formatDate());
		this.dateText.setSingleLine(true);
		this.dateText.setTextColor(-1);
		this.dateText.setTextSize(DensityUtil.toTextSize(8.0F));
		LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = (85);
		params
				.setMargins(
						0,
						0,
						(int) ((2.0F * ScreenUtils.screenWidth) / 480.0F + 0.5F),
						(int) ((35.0F * ScreenUtils.screenHeight) / 800.0F + 0.5F));
		this.dateText.setLayoutParams(params);
		addView(this.dateText);
	}

	/**
	 * A failed settings read is logged and treated like a missing setting, which gives the default
	 * format. A system format without E gets the day of the week in front, so dd/MM/yyyy becomes E
	 * , dd/MM/yyyy.
	 */
	private String formatDate() {
		long currentTime = System.currentTimeMillis();
		String dateFormat = null;
		try {
			dateFormat = Settings.System.getString(getContext()
					.getContentResolver(), "date_format");
		} catch (Exception e) {
			Logger.log("InnerTimeAndBatteryView", e);
		}
		if ((dateFormat == null) || ("".equals(dateFormat))) {
			dateFormat = "E , yyyy-MM-dd";
		} else {
			// Always show the day of the week
			if (dateFormat.indexOf("E") == -1) {
				dateFormat = "E , " + dateFormat;
			}
		}
		return DateFormatter.formatDate(currentTime, dateFormat);
	}

	/**
	 * dateText and dateView are left in place, so refresh can still update the date after a
	 * release.
	 */
	public void release() {
		unregisterTimeReceiver();
		this.timeReceiver = null;

		if (this.hourView != null) {
			this.hourView.recycle();
			this.hourView = null;
		}

		if (this.minuteView != null) {
			this.minuteView.recycle();
			this.minuteView = null;
		}

		if (this.amPmView != null) {
			this.amPmView.recycle();
			this.amPmView = null;
		}

		if (this.batteryView != null) {
			this.batteryView.release();
			this.batteryView = null;
		}
	}

	private void createTimeReceiver() {
		this.timeReceiver = new TimeBatteryReceiver(this);
	}

	public void refresh() {
		// After release the receiver is null, so this registers a new one; while one is
		// registered, registerTimeReceiver returns at once, which avoids registering twice.
		registerTimeReceiver();
		if (this.dateText != null) {
			this.dateText.setText(formatDate());
		}
	}

	private void registerTimeReceiver() {
		if (this.timeReceiver != null) {
			return;
		}
		createTimeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.TIME_TICK");
		filter.addAction("android.intent.action.BATTERY_CHANGED");
		this.context.registerReceiver(this.timeReceiver, filter);
	}

	private void unregisterTimeReceiver() {
		if (this.timeReceiver != null) {
			this.context.unregisterReceiver(this.timeReceiver);
			// Clearing the field lets a later registerTimeReceiver register again.
			this.timeReceiver = null;
		}
	}

	@Override
	public void onClick(View v) {
		WeatherUtils.openClock(getContext());
	}
}
