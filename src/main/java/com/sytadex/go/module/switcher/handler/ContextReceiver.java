/*
 * Relays every broadcast this receiver gets to its AirplaneModeSwitch owner, which then broadcasts
 * the current airplane status using the receiving context.
 */
package com.sytadex.go.module.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ContextReceiver extends BroadcastReceiver {
	final AirplaneModeSwitch owner;

	ContextReceiver(final AirplaneModeSwitch airplaneModeSwitchHandler) {
		owner = airplaneModeSwitchHandler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.broadcastAirplaneStatus(context);
	}
}
