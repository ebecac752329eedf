/*
 * Holds current conditions for one city. Temperatures are stored as set and converted on read by
 * toUnit, which is why each temperature getter takes a unit. The value -10000 passes through
 * unconverted, so callers can still tell that data is missing in either unit.
 */
package com.sytadex.go.module.weather.model;

/**
 * 城市的实时天气（citynow 表）。温度以摄氏度保存，-10000 表示无数据
 */
public class NowBean {
	private String mNowDesp;
	private float mNowTemp = -10000;
	private float mLowTemp = -10000;
	private float mHighTemp = -10000;
	private String mWind;
	private float mWindStrengthValue;
	/** 天气类型 1-8 */
	private int mType = 1;
	/**
	 * Also starts at -10000, and getTimestamp returns it unchanged.
	 */
	private long mUpdateTime = -10000;
	/** "hh:mm" */
	private String mSunrise;
	private String mSunset;
	/**
	 * Stored here but has no getter.
	 */
	private int mTimezoneOffset;

	/** 按单位取温度：1 摄氏度，2 华氏度 */
	private static float toUnit(float celsius, int unit) {
		// Converts only for unit 2: 20 becomes 68. Any other unit returns the stored value.
		if (unit == 2 && celsius != -10000) {
			return celsius * 9 / 5 + 32;
		}
		return celsius;
	}

	public void setNowDesp(String nowDesp) {
		mNowDesp = nowDesp;
	}

	public String getDescription() {
		return mNowDesp;
	}

	public void setNowTemp(float nowTemp) {
		mNowTemp = nowTemp;
	}

	public float getNowTemp(int unit) {
		return toUnit(mNowTemp, unit);
	}

	public void setLowTemp(float lowTemp) {
		mLowTemp = lowTemp;
	}

	public float getLowTemp(int unit) {
		return toUnit(mLowTemp, unit);
	}

	public void setHighTemp(float highTemp) {
		mHighTemp = highTemp;
	}

	public float getHighTemp(int unit) {
		return toUnit(mHighTemp, unit);
	}

	public void setWind(String wind) {
		mWind = wind;
	}

	public void setWindStrengthValue(float windStrengthValue) {
		mWindStrengthValue = windStrengthValue;
	}

	public void setType(int type) {
		mType = type;
	}

	public int getWeatherType() {
		return mType;
	}

	public void setUpdateTime(long updateTime) {
		mUpdateTime = updateTime;
	}

	public long getTimestamp() {
		return mUpdateTime;
	}

	public void setSunrise(String sunrise) {
		mSunrise = sunrise;
	}

	public String getSunrise() {
		return mSunrise;
	}

	public void setSunset(String sunset) {
		mSunset = sunset;
	}

	public String getSunset() {
		return mSunset;
	}

	public void setTimezoneOffset(int timezoneOffset) {
		mTimezoneOffset = timezoneOffset;
	}
}
