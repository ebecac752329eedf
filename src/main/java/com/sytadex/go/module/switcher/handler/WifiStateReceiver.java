/*
 * Passes Wi-Fi state change broadcasts to its WifiHandler's broadcastStatus(); intents with any
 * other action are ignored. The action is compared by reference and with equals(), and either
 * match is enough.
 */
package com.sytadex.go.module.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

class WifiStateReceiver extends BroadcastReceiver {
	final WifiHandler wifiHandler;

	WifiStateReceiver(WifiHandler wifiHandler) {
		this.wifiHandler = wifiHandler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction() == WifiManager.WIFI_STATE_CHANGED_ACTION
				|| intent.getAction().equals(
						WifiManager.WIFI_STATE_CHANGED_ACTION)) {
			wifiHandler.broadcastStatus();
		}
	}

}
