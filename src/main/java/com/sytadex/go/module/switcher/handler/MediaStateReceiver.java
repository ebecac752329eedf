/*
 * Receiver for UsbStorageHandler's media intents: each intent cancels the owner's pending message
 * 0, then broadcasts the volume state followed by the mass storage status.
 */
package com.sytadex.go.module.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MediaStateReceiver extends BroadcastReceiver {

	final UsbStorageHandler owner;
	
	MediaStateReceiver(UsbStorageHandler owner) {
		this.owner = owner;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		owner.handler.removeMessages(0);
		owner.broadcastVolumeState();
		owner.broadcastStatus();
	}
}
