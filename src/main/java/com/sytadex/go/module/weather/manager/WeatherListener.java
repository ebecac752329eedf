package com.sytadex.go.module.weather.manager;

/**
 * 天气数据变化监听（数据由 WeatherManager 在主线程回调）
 */
public interface WeatherListener {
	void onWeatherDataChanged();
}
