package com.sytadex.go.launcher.superwidget.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <br>
 * 类描述: 日期转化
 */
public class DateFormatter {
	/**
	 * [日期转化成需要的格式去显示 ]
	 * 
	 * @param timestamp 时间戳
	 * @param format 日期格式
	 * @return 格式化后的日期，出错时为空字符串
	 */
	public static String formatDate(long timestamp, String format) {
		String result = "";
		try {
			Date date = new Date(timestamp);
			SimpleDateFormat formatter = new SimpleDateFormat(format);
			result = formatter.format(date);
		} catch (Exception e) {
			Logger.log("DateFomater", e);
		}
		return result;
	}
}
