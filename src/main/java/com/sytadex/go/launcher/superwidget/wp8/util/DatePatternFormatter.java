/*
 * Expands a date pattern such as "h:mm a" against a Calendar, replacing each run of one pattern
 * letter with its formatted field and leaving other characters as they are. formatDate wraps a
 * Date in a default-zone GregorianCalendar and passes it to formatCalendar, which edits a
 * SpannableStringBuilder copy in place through the small field formatters. Weekday names come from
 * string resources through the Context, and month names come from DateUtils.
 */
package com.sytadex.go.launcher.superwidget.wp8.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.format.DateUtils;

import com.sytadex.go.launcher.touchhelper.R;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 
 * <br>类描述:日期替换format用工具类
 * <br>功能详细描述:
 */
public class DatePatternFormatter
{
	private static final int LONG  = 10;
	private static final int MEDIUM  = 20;
	/**
	 * Ordered Sunday first, so DAY_OF_WEEK - 1 is the index: Calendar.SUNDAY is 1 and maps to slot
	 * 0.
	 */
	private static final int[]  longWeekdayRes  = { 
		R.string.day_of_week_long_sunday,
	    R.string.day_of_week_long_monday,
	    R.string.day_of_week_long_tuesday,
	    R.string.day_of_week_long_wednesday,
	    R.string.day_of_week_long_thursday,
	    R.string.day_of_week_long_friday, 
		R.string.day_of_week_long_saturday };
	private static final int[]  mediumWeekdayRes  = { 
		R.string.day_of_week_medium_sunday,
		R.string.day_of_week_medium_monday,
		R.string.day_of_week_medium_tuesday,
		R.string.day_of_week_medium_wednesday,
	    R.string.day_of_week_medium_thursday,
	    R.string.day_of_week_medium_friday,
	    R.string.day_of_week_medium_saturday };
	private static final Object  lock  = new Object();
	/**
	 * Indexed by Calendar.AM_PM, 0 for AM and 1 for PM, with the same fixed labels for every
	 * locale.
	 */
	private static final String[] amPmStrings = { "AM", "PM" };
	public static final CharSequence formatDate(CharSequence inFormat,
		Date inDate, Context context)
	{
		Calendar c = new GregorianCalendar();
		c.setTime(inDate);
		return formatCalendar(inFormat, c, context);
	}
	public static final CharSequence formatCalendar(CharSequence inFormat,
		Calendar inDate, Context context)
	{
		SpannableStringBuilder s = new SpannableStringBuilder(inFormat);
		int c;
		int count;
		String replacement;
		int f = 0;
		int stringLength = inFormat.length();
		// f always points at the next unprocessed character of s. After a replacement, count
		// becomes the replacement's length, so inserted text is stepped over and never rescanned,
		// and stringLength is refreshed because s grew or shrank. For example, "h:mm a" at 14:05
		// becomes "2:05 PM".
		for (; f < stringLength; f += count)
		{
			count = 1;
			c = s.charAt(f);
			if (c == '\'')
			{
				count = skipQuoted(s, f, stringLength);
				stringLength = s.length();
				continue;
			}
			for (; f + count < stringLength
					&& s.charAt(f + count) == c; count += 1)
			{
			}
			replacement = null;
			switch (c)
			{
				case 'a':
				case 'A':
				// TODO:其他语言的am/pm
				replacement = amPmStrings[inDate.get(Calendar.AM_PM)];
				break;
				case 'M':
				replacement = formatMonth(inDate, count);
				break;
				case 'k':
				replacement = padNumber(inDate.get(Calendar.HOUR_OF_DAY),
					count);
				break;
				case 'h':
				// HOUR runs 0 to 11, so noon and midnight print as 12; 'k' prints HOUR_OF_DAY from
				// 0 to 23 instead.
				int h0 = inDate.get(Calendar.HOUR);
				if (h0 == 0)
				{
					h0 = 12;
				}
				replacement = padNumber(h0, count);
				break;
				case 'm':
				replacement = padNumber(inDate.get(Calendar.MINUTE), count);
				break;
				case 's':
				replacement = padNumber(inDate.get(Calendar.SECOND), count);
				break;
				case 'z':
				replacement = formatZone(inDate, count);
				break;
				case 'y':
				replacement = formatYear(inDate, count);
				break;
				case 'd':
				replacement = padNumber(inDate.get(Calendar.DAY_OF_MONTH),
					count);
				break;
				case 'E':
				replacement = weekdayName(inDate.get(Calendar.DAY_OF_WEEK),
					count < 4 ? MEDIUM : LONG, context);
				break;
			}
			if (replacement == null)
			{
				continue;
			}
			s.replace(f, f + count,
				replacement);
			count = replacement.length();
			stringLength = s.length();
		}
		if (inFormat instanceof Spanned)
		{
			return new SpannedString(s);
		}
		else
		{
			return s.toString();
		}
	}
	private static final String formatMonth(Calendar inDate, int count)
	{
		String value;
		int month = inDate.get(Calendar.MONTH);
		// Four or more letters give the long month name and three give the medium name. One or two
		// give the 1-based number, so MONTH 0 with "MM" gives "01".
		if (count >= 4)
		{
			value = DateUtils.getMonthString(month, DateUtils.LENGTH_LONG);
		}
		else if (count == 3)
		{
			value = DateUtils.getMonthString(month, DateUtils.LENGTH_MEDIUM);
		}
		else
		{
			value = padNumber(month + 1, count);
		}
		return value;
	}
	private static final String formatZone(Calendar inDate, int count)
	{
		TimeZone zone = inDate.getTimeZone();
		// A single 'z' gives a numeric offset that includes DST, such as "+0800". Two or more give
		// the zone's short display name in its daylight or standard form.
		if (count < 2)
		{
			int offset = inDate.get(Calendar.ZONE_OFFSET)
					+ inDate.get(Calendar.DST_OFFSET);
			return formatOffset(offset, count);
		}
		else
		{
			int dst = inDate.get(Calendar.DST_OFFSET);
			return zone.getDisplayName(dst != 0, TimeZone.SHORT);
		}
	}
	private static final String formatOffset(int offset, int count)
	{
		// The offset arrives in milliseconds. For example, -18000000 becomes -18000 s, gets sign
		// "-", and splits into 5 hours and 0 minutes, giving "-0500"; leftover seconds are
		// dropped.
		offset = offset / 1000;
		StringBuilder sb = new StringBuilder();
		if (offset < 0)
		{
			sb.insert(0, "-");
			offset = -offset;
		}
		else
		{
			sb.insert(0, "+");
		}
		int hours = offset / 3600;
		int minutes = (offset % 3600) / 60;
		sb.append(padNumber(hours, 2));
		sb.append(padNumber(minutes, 2));
		return sb.toString();
	}
	private static final String formatYear(Calendar inDate, int count)
	{
		int year = inDate.get(Calendar.YEAR);
		// "y" or "yy" keep the last two digits, padded: 2009 gives "09". Three or more letters
		// give the full year.
		if (count <= 2)
		{
			return padNumber(year % 100, 2);
		}
		else
		{
			return String.valueOf(year);
		}
	}
	/**
	 * Called with pos on a quote, it strips the quoting from s and returns how many literal
	 * characters now start at pos, so the caller skips them. For example, "'at' h" becomes "at h"
	 * and it returns 2. A leading '' becomes one quote and returns 1; inside quotes '' collapses
	 * to a kept quote; with no closing quote, everything to the end is literal.
	 */
	private static final int skipQuoted(SpannableStringBuilder s, int pos,
		int stringLength)
	{
		if (pos + 1 < stringLength && s.charAt(pos + 1) == '\'')
		{
			s.delete(pos, pos + 1);
			return 1;
		}
		int current = pos;
		// stop is taken before the opening quote is deleted, so it equals the new length of s and
		// the loop covers all remaining text.
		int stop = stringLength - 1;
		int count = 0;
		s.delete(pos, pos + 1);
		for (; current < stop; current++, count++)
		{
			if (s.charAt(current) != '\'')
			{
			}
			else if (current + 1 < stop && s.charAt(current + 1) == '\'')
			{
				s.delete(current, current + 1);
				stop -= 1;
			}
			else
			{
				s.delete(current, current + 1);
				return count;
			}

		}

		return count;
	}
	private static final String padNumber(int n, int count)
	{
		String s = String.valueOf(n);
		// Left-pads with zeros to count digits. Longer values come back whole: padNumber(5, 2) is
		// "05" and padNumber(123, 2) is "123".
		if (s.length() < count)
		{
			char[] buf = new char[count];
			for (int o = 0; o < count; o++)
			{
				buf[o] = '0';

			}
			s.getChars(0, s.length(), buf, count - s.length());
			return new String(buf);
		}
		else
		{
			return s;
		}
	}
	public static String weekdayName(int day, int style, Context inContext)
	{
		int[] resIds;
		switch (style)
		{
			case LONG:
			resIds = longWeekdayRes;
			break;
			case MEDIUM:
			resIds = mediumWeekdayRes;
			break;
			default: 
			resIds = mediumWeekdayRes;
			break;
		}
		return inContext.getResources().getString(resIds[day - 1]);
	}
}
