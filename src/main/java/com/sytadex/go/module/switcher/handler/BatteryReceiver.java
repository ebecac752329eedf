/*
 * On each battery broadcast, turns level and scale into a percentage stored in the static
 * BatteryHandler.batteryLevel. It also stores the charge status on its owner, then has the owner
 * broadcast the new state.
 */
package com.sytadex.go.module.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * 电量变化监听器
 */
class BatteryReceiver extends BroadcastReceiver {
	final BatteryHandler owner;

	BatteryReceiver(BatteryHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		// Integer percentage: level 37 with scale 50 gives 74. When the level extra is missing it
		// defaults to 0, which gives 0.
		BatteryHandler.batteryLevel = level * 100 / scale;
		// Falls back to the unknown status when the intent carries no status.
		owner.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
				BatteryManager.BATTERY_STATUS_UNKNOWN);
		owner.broadcastBatteryState(context);
	}
}
