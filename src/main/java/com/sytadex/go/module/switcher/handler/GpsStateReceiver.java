/*
 * Handles the providers-changed broadcast that GpsSwitchHandler registers: it cancels the pending
 * five-second fallback check and re-broadcasts the current GPS status.
 */
package com.sytadex.go.module.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GpsStateReceiver extends BroadcastReceiver {

	final GpsSwitchHandler owner;

	GpsStateReceiver(GpsSwitchHandler gpsswitchhandler) {
		super();
		owner = gpsswitchhandler;
	}

	public void onReceive(Context context, Intent intent) {
		owner.delayHandler.removeMessages(0);
		owner.broadcastStatus();
	}

}
