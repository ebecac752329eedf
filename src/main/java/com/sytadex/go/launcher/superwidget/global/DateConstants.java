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
		Calendar calendar1 = Calendar.getInstance();
		MAX_HOUR_OF_DAY = calendar1.getActualMaximum(Calendar.HOUR_OF_DAY);
		MAX_MINUTE = calendar1.getActualMaximum(Calendar.MINUTE);
		MAX_SECOND = calendar1.getActualMaximum(Calendar.SECOND);
		MAX_MILLISECOND = calendar1.getActualMaximum(Calendar.MILLISECOND);
		MIN_HOUR_OF_DAY = calendar1.getActualMinimum(Calendar.HOUR_OF_DAY);
		MIN_MINUTE = calendar1.getActualMinimum(Calendar.MINUTE);
		MIN_SECOND = calendar1.getActualMinimum(Calendar.SECOND);
		MIN_MILLISECOND = calendar1.getActualMinimum(Calendar.MILLISECOND);
	}
}
