/*
 * Forwards every Bluetooth state or airplane-mode broadcast it receives to its BluetoothHandler,
 * which sends the mapped switch status.
 */
package com.sytadex.go.module.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BluetoothStateReceiver extends BroadcastReceiver {
	final BluetoothHandler owner;

	BluetoothStateReceiver(BluetoothHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.broadcastStatus();
	}

}
