/*
 * Routes the row's two broadcasts: a minute tick marks the date stale and redraws it, and a
 * weather-data update posts message 100 to the row's handler.
 */
package com.sytadex.go.module.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

class WeatherItemReceiver extends BroadcastReceiver {
	
	final WeatherItem owner;
	
	WeatherItemReceiver(WeatherItem weatheritem) {
		super();
		owner = weatheritem;
	}

	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_TIME_TICK)) {
			owner.needsDateRefresh = true;
			owner.updateDateTime();
		} else if (action.equals("com.sytadex.go.launcherex.gowidget.weatherwidget.goweather.ACTION_UPDATE_DATA")) {
			// Posting through the handler defers the request until after onReceive returns,
			// instead of running it inside onReceive.
			Message message = owner.updateHandler.obtainMessage();
            message.what = 100;
			owner.updateHandler.sendMessage(message);
		}
	}
}
