/*
 * Calls the owning SdCardHandler's broadcastStatus for messages with what 0; any other code is
 * ignored.
 */
package com.sytadex.go.module.switcher.handler;

import android.os.Handler;
import android.os.Message;

class SwitchMessageHandler extends Handler {
	final SdCardHandler owner;
	
	SwitchMessageHandler(final SdCardHandler sdCardSwitchHandler) {
		owner = sdCardSwitchHandler;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0 :
				owner.broadcastStatus();
				break;
		}
	}
}
