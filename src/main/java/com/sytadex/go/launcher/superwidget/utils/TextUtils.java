/*
 * Shortens text to fit a pixel width as measured by a Paint, appending "..." or a caller-given
 * suffix when anything was cut. A null string gives "".
 */
package com.sytadex.go.launcher.superwidget.utils;

import android.graphics.Paint;

public class TextUtils {
	/**
	 * SUB STRING
	 * 
	 * @param info
	 * @param actualwidth
	 * @param textPaint
	 * @return
	 */
	public static String subString(String info, int actualwidth,
			Paint textPaint) {
		String tempString;
		if (info == null) {
			tempString = "";
		} else {
			tempString = info;
			// The string is cut in steps of about a fifth of its length: with 12 characters, step
			// 3 tries 9, 6 and 3 characters, then stops even if 3 still overflows.
			int step = info.length() / 5 + 1;
			int subIndex = info.length() - step;
			while (textPaint.measureText(tempString) > actualwidth
					&& subIndex > 0) {
				tempString = tempString.substring(0, subIndex);
				subIndex -= step;
			}
			if (!tempString.equals(info)) {
				tempString += "...";
			}
		}
		return tempString;
	}

	/**
	 * SUB STRING
	 * 
	 * @param info
	 * @param actualwidth
	 * @param textPaint
	 * @param defaultExtra
	 * @return
	 */
	public static String subString(String info, int actualwidth,
			Paint textPaint, String defaultExtra) {
		String tempString;
		if (info == null) {
			tempString = "";
		} else {
			tempString = info;
			// The first cut drops two characters and each later cut drops one more, so at least
			// one character is kept.
			int subIndex = info.length() - 2;
			while (textPaint.measureText(tempString) > actualwidth
					&& subIndex > 0) {
				tempString = info.substring(0, subIndex);
				subIndex--;
			}
			if (!tempString.equals(info)) {
				tempString += defaultExtra;
			}
		}
		return tempString;
	}
}
