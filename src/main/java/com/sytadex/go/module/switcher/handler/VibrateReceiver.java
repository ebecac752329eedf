/*
 * Forwards the vibrate-setting-changed broadcast to the owning VibrateHandler's broadcastStatus
 * and ignores any other action delivered to it.
 */
package com.sytadex.go.module.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class VibrateReceiver extends BroadcastReceiver {
	final VibrateHandler owner;

	VibrateReceiver(final VibrateHandler vibrateHandler) {
		owner = vibrateHandler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("android.media.VIBRATE_SETTING_CHANGED".equals(intent.getAction())) {
			owner.broadcastStatus();
		}
	}
}
