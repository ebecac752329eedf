/*
 * Handles message 100, which WeatherUpdateReceiver sends, by having the InnerWeatherView ensure
 * its weather manager; any other message is ignored.
 */
package com.sytadex.go.launcher.superwidget.wp8.ui;

import android.os.Handler;
import android.os.Message;

class WeatherHandler extends Handler {

	final InnerWeatherView owner;
	
	WeatherHandler(InnerWeatherView owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message message) {
		switch(message.what) {
			case 100 : {
				this.owner.ensureWeatherManager();
			} break;
		}
	}
}
