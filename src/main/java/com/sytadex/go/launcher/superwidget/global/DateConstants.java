/*
 * Holds the smallest and largest time-of-day field values, read once when the class loads from a
 * Calendar in the default time zone and locale.
 */
package com.sytadex.go.launcher.superwidget.global;

import java.util.Calendar;

/**
 * 时间常量
 *
 */
public class DateConstants {
	public static final int MAX_HOUR_OF_DAY;
	public static final int MAX_MINUTE;
	public static final int MAX_SECOND;
	public static final int MAX_MILLISECOND;
	public static final int MIN_HOUR_OF_DAY;
	public static final int MIN_MINUTE;
	public static final int MIN_SECOND;
	public static final int MIN_MILLISECOND;

	static {
		// For the usual Gregorian calendar this gives hours 0 to 23, minutes and seconds 0 to 59
		// and milliseconds 0 to 999.
		Calendar calendar = Calendar.getInstance();
		MAX_HOUR_OF_DAY = calendar.getActualMaximum(Calendar.HOUR_OF_DAY);
		MAX_MINUTE = calendar.getActualMaximum(Calendar.MINUTE);
		MAX_SECOND = calendar.getActualMaximum(Calendar.SECOND);
		MAX_MILLISECOND = calendar.getActualMaximum(Calendar.MILLISECOND);
		MIN_HOUR_OF_DAY = calendar.getActualMinimum(Calendar.HOUR_OF_DAY);
		MIN_MINUTE = calendar.getActualMinimum(Calendar.MINUTE);
		MIN_SECOND = calendar.getActualMinimum(Calendar.SECOND);
		MIN_MILLISECOND = calendar.getActualMinimum(Calendar.MILLISECOND);
	}
}
