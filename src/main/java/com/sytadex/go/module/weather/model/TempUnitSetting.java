package com.sytadex.go.module.weather.model;

/**
 * 温度单位设置，摄氏度1 华氏度2
 */
public class TempUnitSetting {
	/**
	 * Defaults to 1; WeatherManager copies SettingBean.mTempUnit into it.
	 */
	public int unit = 1;
}
