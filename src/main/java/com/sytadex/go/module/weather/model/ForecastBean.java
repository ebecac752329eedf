/*
 * Holds one forecast day through setters only; the class has no getters. Both temperatures start
 * at -10000, the value WeatherUtils.isDataAvaliable treats as missing, and the type starts at 1.
 */
package com.sytadex.go.module.weather.model;

/**
 * 一天的预报（forecast 表的一行）
 */
public class ForecastBean {
	private float mLowTemp = -10000;
	private float mHighTemp = -10000;
	private String mWeekDate;
	private int mType = 1;
	private String mStatus;
	private String mLongDate;

	public void setLowTemp(float lowTemp) {
		mLowTemp = lowTemp;
	}

	public void setHighTemp(float highTemp) {
		mHighTemp = highTemp;
	}

	public void setWeekDate(String weekDate) {
		mWeekDate = weekDate;
	}

	public void setType(int type) {
		mType = type;
	}

	public void setStatus(String status) {
		mStatus = status;
	}

	public void setLongDate(String longDate) {
		mLongDate = longDate;
	}
}
