/*
 * Switch handler that reads and flips the system airplane-mode setting and reports it to
 * listeners. The constructor registers a receiver for airplane-mode change broadcasts. That
 * receiver stays registered until release() is called, so each instance must be released when its
 * owner is done with it. toggle() writes the inverted setting and then broadcasts the platform
 * change intent. broadcastStatus() and broadcastAirplaneStatus() both send a custom intent whose
 * STATUS extra is 1 when the setting reads 1, and 0 otherwise.
 */
package com.sytadex.go.module.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

class AirplaneModeSwitch implements SwitchHandler {
	private Context context;
	private BroadcastReceiver airplaneReceiver;

	public AirplaneModeSwitch(Context context) {
		this.context = context;

		// 注册广播接收器，用于监听飞行模式
		IntentFilter airplaneIntentFilter = new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		// Kept in a field so release() can unregister this same instance.
		airplaneReceiver = new ContextReceiver(this);
		context.registerReceiver(airplaneReceiver, airplaneIntentFilter);
	}

	private boolean isAirplaneModeOn(Context context) {
		// A missing setting defaults to 0 and any value other than 1 counts as off; the value is
		// read through the field context, not the parameter.
		int status = Settings.System.getInt(this.context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0);
		return status == 1;
	}
	
	final void broadcastAirplaneStatus(Context context) {
		Intent updateIntent = new Intent("touch_helper_switch_airplane_change");
		if (isAirplaneModeOn(context)) {
			updateIntent.putExtra("STATUS", 1);
		} else {
			updateIntent.putExtra("STATUS", 0);
		}
		context.sendBroadcast(updateIntent);
	}

	@Override
	public void toggle() {
		boolean isAirplaneModeOn = isAirplaneModeOn(context);

		// Example: when the setting reads 1, this writes 0 and the broadcast carries state=false.
		Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON,
				isAirplaneModeOn ? 0 : 1);

		Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		intent.putExtra("state", !isAirplaneModeOn);
		context.sendBroadcast(intent);
	}

	@Override
	public void broadcastStatus() {
		Intent updateIntent = new Intent("touch_helper_switch_airplane_change");
		if (isAirplaneModeOn(context)) {
			updateIntent.putExtra("STATUS", 1);
		} else {
			updateIntent.putExtra("STATUS", 0);
		}
		context.sendBroadcast(updateIntent);
	}

	@Override
	public void release() {
		// The null check and the reset make a second release() call do nothing instead of
		// unregistering twice.
		if (null != airplaneReceiver) {
			context.unregisterReceiver(airplaneReceiver);
			airplaneReceiver = null;
		}
	}

	@Override
	public int getType() {
		return 19;
	}
}
