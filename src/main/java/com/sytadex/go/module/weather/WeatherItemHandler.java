/*
 * Bound to the creating thread's looper, it turns message 100 into a weather update request on the
 * owning row.
 */
package com.sytadex.go.module.weather;

import android.os.Handler;
import android.os.Message;

class WeatherItemHandler extends Handler {
	
	final WeatherItem owner;
	
	WeatherItemHandler(WeatherItem weatheritem) {
		super();
		owner = weatheritem;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
			case 100:
			owner.requestWeatherUpdate();
		}				
	}
	
}
