package com.sytadex.go.launcher.superwidget.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFomater {
	/*
	 * formats the given time with the given pattern, returns "" on failure
	 */
	public static String parse(long time, String business) {
		String mSendTime = "";
		try {
			Date date = new Date(time);
			DateFormat dateFormat = new SimpleDateFormat(business);
			mSendTime = dateFormat.format(date);

		} catch (Exception exception) {
			LogUtils.log("DateFomater", exception);
		}
		return mSendTime;
	}

}
