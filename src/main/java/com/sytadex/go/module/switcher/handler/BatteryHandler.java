/*
 * Battery switch handler: it listens for battery-change broadcasts through a BatteryReceiver built
 * with this handler, and reports the static batteryLevel and the status field in a
 * "touch_helper_switch_battery_change" broadcast. Toggling tries to open an activity from the
 * candidate component list and asks for a toast when none starts.
 */
package com.sytadex.go.module.switcher.handler;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.sytadex.go.launcher.superwidget.util.Logger;
import com.sytadex.go.launcher.touchhelper.R;
import com.sytadex.go.module.switcher.ComponentInfo;

import java.util.Iterator;

public class BatteryHandler implements SwitchHandler {
	/**
	 * Static, so one value is shared by every BatteryHandler instance; both broadcast methods read
	 * it.
	 */
	static int batteryLevel;
	private ComponentInfo candidates = new ComponentInfo();
	int status = BatteryManager.BATTERY_STATUS_UNKNOWN;
	private Context context;
	/**
	 * Built in the field initializer so it exists before the constructor registers it; release()
	 * unregisters it.
	 */
	private BatteryReceiver receiver = new BatteryReceiver(this);

	public BatteryHandler(Context context) {
		context.registerReceiver(receiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
		this.context = context;
	}

	final void broadcastBatteryState(Context context) {
		Intent intent = new Intent("touch_helper_switch_battery_change");
		intent.putExtra("battery_Level", batteryLevel);
		intent.putExtra("status", status);
		context.sendBroadcast(intent);
	}

	@Override
	public void toggle() {
		boolean isSuccess = false;
		// Candidates are tried in order: the first whose activity starts ends the loop, and one
		// that throws is logged and skipped.
		Iterator iterator = candidates.entries.iterator();
		while (iterator.hasNext()) {
			ComponentInfo entry = (ComponentInfo) iterator.next();
			try {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setClassName(entry.getPackageName(),
						entry.getComponentName());
				if (entry.isEnabled()) {
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
				}
				// Needed because startActivity is called on a plain Context rather than an
				// Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				isSuccess = true;
				break;
			} catch (Exception e) {
				Logger.log("BatteryHandler", e);
			}
		}

		// Also reached when the candidate list is empty, so an empty list always ends in the
		// not-found toast request.
		if (!isSuccess) {
			Intent msg = new Intent(
					"com.sytadex.go.launcherex.gowidget.framework.ACTION_GO_WIDGET_TOAST_SWITCH");
			msg.putExtra("extra_toast_string", context.getResources()
					.getString(R.string.bettery_circs_not_found));
			context.sendBroadcast(msg);
		}
	}

	@Override
	public void broadcastStatus() {
		Intent intent = new Intent("touch_helper_switch_battery_change");
		intent.putExtra("battery_Level", batteryLevel);
		intent.putExtra("status", status);
		context.sendBroadcast(intent);
	}

	@Override
	public void release() {
		// Nulling the receiver makes a second release() a no-op instead of a second unregister.
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	public int getType() {
		return 16;
	}
}
