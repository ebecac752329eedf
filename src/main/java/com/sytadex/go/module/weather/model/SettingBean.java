/*
 * Plain public fields; WeatherManager.getTempUnitSetting reads mTempUnit.
 */
package com.sytadex.go.module.weather.model;

/**
 * 天气应用的通用设置（common_setting_table）
 */
public class SettingBean {
	/** 温度单位，摄氏度1 华氏度2 */
	public int mTempUnit = 1;
	public int mDateStyle;
	public int mWindUnit;
}
