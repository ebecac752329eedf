/*
 * On any broadcast it is registered for, drops queued what-0 messages on the owner's handler, then
 * sends status and SD state at once.
 */
package com.sytadex.go.module.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SwitchReceiver extends BroadcastReceiver {
	final SdCardHandler owner;

	SwitchReceiver(final SdCardHandler sdCardSwitchHandler) {
		owner = sdCardSwitchHandler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.handler.removeMessages(0);
		owner.broadcastStatus();
		owner.broadcastSdState();
	}
}
