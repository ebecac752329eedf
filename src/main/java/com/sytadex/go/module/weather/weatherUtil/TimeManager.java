/*
 * Stores a context and a date type and style given through setDateTimeFormat. Nothing in this
 * class reads them back.
 */
package com.sytadex.go.module.weather.weatherUtil;

import android.content.Context;

/**
 * 天气应用的日期格式设置
 */
public class TimeManager {
	private Context mContext;
	private int mDateType;
	private int mDateStyle;

	public TimeManager(Context context) {
		mContext = context;
	}

	public void setDateTimeFormat(int type, int style) {
		mDateType = type;
		mDateStyle = style;
	}
}
