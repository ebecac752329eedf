/*
 * Columns to request when querying calendar event instances: id, title, start and end times,
 * location, all-day flag and the parent event id.
 */
package com.sytadex.go.launcher.superwidget.global;

import android.provider.CalendarContract;

public class CalendarColumns {
	public static final String[] CALENDAR_PROJECTION = new String[] { 
		CalendarContract.Instances._ID, 
		CalendarContract.Instances.TITLE,
		CalendarContract.Instances.BEGIN, 
		CalendarContract.Instances.END,
		CalendarContract.Instances.EVENT_LOCATION, 
		CalendarContract.Instances.ALL_DAY,
		CalendarContract.Instances.EVENT_ID };
}
