/*
 * Handler owned by UsbStorageHandler; message 0 rebroadcasts the volume mount state and any other
 * code is ignored.
 */
package com.sytadex.go.module.switcher.handler;

import android.os.Handler;
import android.os.Message;

class UsbMessageHandler extends Handler {

	final UsbStorageHandler owner;
	
	UsbMessageHandler(UsbStorageHandler owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			owner.broadcastVolumeState();
		}
	}
}
