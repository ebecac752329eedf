/*
 * On the weather data-update broadcast, sends message 100 through the InnerWeatherView's handler
 * so the work runs on the handler's thread, where WeatherHandler responds by ensuring the weather
 * manager.
 */
package com.sytadex.go.launcher.superwidget.wp8.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

class WeatherUpdateReceiver extends BroadcastReceiver {

	final InnerWeatherView owner;
	WeatherUpdateReceiver(InnerWeatherView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.sytadex.go.launcherex.gowidget.weatherwidget.goweather.ACTION_UPDATE_DATA")) {
            // obtainMessage takes a pooled message that is already targeted at this handler.
            Message message = this.owner.handler.obtainMessage();
            message.what = 100;
            
            this.owner.handler.sendMessage(message);
        }
	}
}
