/*
 * Starts the device calendar app through implicit intents: view today, view one event with its
 * time span, or insert a new event. Every request goes through start, which adds the new-task flag
 * and logs any launch failure instead of throwing. The class holds no data; getInstance returns
 * one shared object.
 */
package com.sytadex.go.module.calendar;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;

import com.sytadex.go.launcher.superwidget.util.Logger;

/**
 * 打开日历、日程和新建日程
 */
public class CalendarSettings {
	private static CalendarSettings instance;

	/**
	 * Synchronized so that two concurrent first calls still create one instance.
	 */
	public static synchronized CalendarSettings getInstance() {
		if (instance == null) {
			instance = new CalendarSettings();
		}
		return instance;
	}

	/**
	 * 打开日历，显示今天
	 */
	public void openCalendar(Context context) {
		Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon().appendPath("time");
		ContentUris.appendId(builder, System.currentTimeMillis());
		start(context, new Intent(Intent.ACTION_VIEW, builder.build()));
	}

	/**
	 * 打开一个日程
	 */
	public void openEvent(Context context, long eventId, long begin, long end) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId));
		// The begin and end extras let the calendar show the occurrence that was tapped.
		intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin);
		intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end);
		start(context, intent);
	}

	/**
	 * 新建日程
	 */
	public void handleClick(Context context) {
		start(context, new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI));
	}

	private void start(Context context, Intent intent) {
		// Needed because the context may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			Logger.log("CalendarSettings", e);
		}
	}
}
