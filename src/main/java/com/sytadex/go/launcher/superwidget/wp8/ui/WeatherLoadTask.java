/*
 * Checks whether the weather app is installed, stores the answer on the InnerWeatherView, and then
 * has the view update its visibility; exceptions are logged, and if the check itself throws, the
 * flag keeps its old value.
 */
package com.sytadex.go.launcher.superwidget.wp8.ui;

import com.sytadex.go.launcher.superwidget.util.Logger;
import com.sytadex.go.module.weather.weatherUtil.WeatherUtils;

class WeatherLoadTask implements Runnable {

	final InnerWeatherView owner;
	WeatherLoadTask(InnerWeatherView owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		try {
			this.owner.weatherAvailable = WeatherUtils.isWeatherInstalled(this.owner.context);
			this.owner.updateVisibility();
		} catch (Exception exception) {
			Logger.log("InnerWeatherView", exception);
		}
	}
}
