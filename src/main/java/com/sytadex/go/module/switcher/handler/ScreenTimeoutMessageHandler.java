/*
 * Turns any message, whatever its what code, into a status broadcast from the owning
 * ScreenTimeoutHandler on this Handler's thread.
 */
package com.sytadex.go.module.switcher.handler;

import android.os.Handler;
import android.os.Message;

class ScreenTimeoutMessageHandler extends Handler {
	final ScreenTimeoutHandler owner;

	ScreenTimeoutMessageHandler(final ScreenTimeoutHandler screenTimeoutSwitchHandler) {
		owner = screenTimeoutSwitchHandler;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.broadcastStatus();
	}
}
