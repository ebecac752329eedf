/*
 * Holds one city: nowBean is created up front, and the forecast list is created only by
 * initForecastBeans. addForecastBean appends an empty ForecastBean and returns it for the caller
 * to fill. initForecastBeans must run first, because until then mForecastBeans is null and adding
 * throws a NullPointerException. Calling initForecastBeans again throws away any forecasts already
 * added.
 */
package com.sytadex.go.module.weather.model;

import java.util.ArrayList;

/**
 * 一个城市的天气：实时天气 nowBean 和预报列表
 */
public class WeatherBean {
	public NowBean nowBean = new NowBean();
	private ArrayList<ForecastBean> mForecastBeans;
	private String mCityId;
	private String mCityName;
	private String mStateName;
	private String mCountryName;
	/** 排序号（sequence） */
	private int mIndex;
	/**
	 * Has a getter but no setter in this class, so it stays 0.
	 */
	private int mMyLocation;

	public String getCityId() {
		return mCityId;
	}

	public void setCityId(String cityId) {
		mCityId = cityId;
	}

	public String getCityName() {
		return mCityName;
	}

	public void setCityName(String cityName) {
		mCityName = cityName;
	}

	public void setStateName(String stateName) {
		mStateName = stateName;
	}

	public void setCountryName(String countryName) {
		mCountryName = countryName;
	}

	public int getIndex() {
		return mIndex;
	}

	public void setIndex(int index) {
		mIndex = index;
	}

	public int getMyLocation() {
		return mMyLocation;
	}

	public void initForecastBeans() {
		mForecastBeans = new ArrayList<ForecastBean>();
	}

	public ForecastBean addForecastBean() {
		ForecastBean bean = new ForecastBean();
		mForecastBeans.add(bean);
		return bean;
	}
}
