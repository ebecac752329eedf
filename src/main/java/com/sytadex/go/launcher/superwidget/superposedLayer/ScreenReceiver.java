package com.sytadex.go.launcher.superwidget.superposedLayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Screen off hides the point (108); screen on shows it again once the lock screen has gone (107).
 */
class ScreenReceiver extends BroadcastReceiver {

	final SuspendedService service;

	ScreenReceiver(SuspendedService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (SuspendedService.serviceHandler == null) {
			return;
		}
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			SuspendedService.serviceHandler.sendEmptyMessage(108);
		} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
			SuspendedService.serviceHandler.sendEmptyMessage(107);
		}
	}
}
