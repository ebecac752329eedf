/*
 * Bluetooth switch handler: it reads the default adapter and airplane mode, maps them to a STATUS
 * of 0 (off), 1 (on) or 2 (unavailable) in a "touch_helper_switch_blue_tooth_change" broadcast,
 * and turns the adapter on or off. A BluetoothStateReceiver, registered in the constructor for
 * adapter state and airplane-mode changes, calls broadcastStatus() on each change, and release()
 * unregisters it.
 */
package com.sytadex.go.module.switcher.handler;

import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;

import com.sytadex.go.launcher.superwidget.util.Logger;
import com.sytadex.go.launcher.touchhelper.R;

class BluetoothHandler implements SwitchHandler {
	private Context context;
	private BluetoothAdapter adapter;
	private BluetoothStateReceiver receiver;

	public BluetoothHandler(Context context) {
		this.context = context;
		// Null on devices without Bluetooth, which getBluetoothState() reports as -1 before any
		// adapter call.
		adapter = BluetoothAdapter.getDefaultAdapter();
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		receiver = new BluetoothStateReceiver(this);
		context.registerReceiver(receiver, filter);
	}

	/**
	 * 获得蓝牙状态
	 */
	public int getBluetoothState() {
		// Returns -1 with no adapter, -2 when airplane mode is on below Honeycomb, 1 for STATE_ON
		// or STATE_TURNING_ON, and 0 otherwise, so STATE_TURNING_OFF counts as off.
		int result = 0; // off
		if (adapter == null) {
			result = -1; // unsupported
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB
				&& android.provider.Settings.System.getInt(
						context.getContentResolver(),
						Settings.Global.AIRPLANE_MODE_ON, 0) == 1) {
			result = -2; // airplain mode
		} else {
			int state = adapter.getState();
			if (state == BluetoothAdapter.STATE_ON
					|| state == BluetoothAdapter.STATE_TURNING_ON) {
				result = 1; // on
			}
		}
		return result;
	}

	/**
	 * 更新当前蓝牙状态
	 */
	public void broadcastCurrentState() {
		Intent intent = new Intent("touch_helper_switch_blue_tooth_change");
		// 当前状态
		int result = -1; // unsupported
		// The airplane check applies only below Honeycomb; on later versions airplane mode by
		// itself never produces STATUS 2.
		boolean isAirplaneMode = android.provider.Settings.System.getInt(
				context.getContentResolver(),
				android.provider.Settings.System.AIRPLANE_MODE_ON, 0) == 1
				&& Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
		if (isAirplaneMode) {
			result = -2; // airplain mode
		} else if (adapter != null) { // If there is no adapter, this device
										// doesn't support bluetooth
			result = adapter.getState();
		}

		// 判断当前状态并发对应广播
		switch (result) {
		// Airplane mode and a missing adapter both report STATUS 2. STATE_TURNING_ON and
		// STATE_TURNING_OFF match no case, so nothing is sent until the receiver sees the settled
		// state.
		case -2: // airplain mode
		case -1: // unsupported
			intent.putExtra("STATUS", 2);
			context.sendBroadcast(intent);
			break;
		case BluetoothAdapter.STATE_OFF: // off
			intent.putExtra("STATUS", 0);
			context.sendBroadcast(intent);
			break;
		case BluetoothAdapter.STATE_ON: // on
			intent.putExtra("STATUS", 1);
			context.sendBroadcast(intent);
			break;
		}
	}

	/**
	 * 切换
	 */
	public void toggle() {
			// Because TURNING_ON counts as on and TURNING_OFF as off, a tap during a transition
			// reverses it.
			int bluetoothState = getBluetoothState();
			if (bluetoothState == 1) { // It's on so轮转变 off
				try {
					// If disabling is refused with a SecurityException, the user gets an error
					// toast and the system Bluetooth settings screen is opened instead; a missing
					// settings activity is only logged.
					adapter.disable();
				} catch (SecurityException e) {
					Logger.log("BlueToothHandler", e);
					Intent intent = new Intent(
							"com.sytadex.go.launcherex.gowidget.framework.ACTION_GO_WIDGET_TOAST_SWITCH");
					intent.putExtra(
							"extra_toast_string",
							context.getResources().getString(
									R.string.bluetooth_internal_error));
					context.sendBroadcast(intent);

					try {
						Intent intent2 = new Intent("android.intent.action.MAIN");
						intent2.setClassName("com.android.settings",
								"com.android.settings.bluetooth.BluetoothSettings");
						intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent2);
					} catch (ActivityNotFoundException ex) {
						Logger.log("BlueToothHandler", ex);
					}
				}
			} else if (bluetoothState == 0) { // It's off so 轮转变on
				try {
					// A refused enable is only logged, with no toast and no fallback screen.
					adapter.enable();
				} catch (SecurityException e) {
					Logger.log("BlueToothHandler", e);
				}
			} else if (bluetoothState == -2) { // airplain mode
				// Sends STATUS 2 so the switch shows the unavailable state, then shows the
				// airplane-mode tip through ToastActivity.
				broadcastCurrentState();
				// 显示提示信息
				Intent intent = new Intent(context, ToastActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("stringId", R.string.bluetooth_airplane_on_tips);
				context.startActivity(intent);
			} else {
				// Reached only for -1, the no-adapter case.
				broadcastCurrentState();
				// 显示提示信息
				Intent intent = new Intent(context, ToastActivity.class);
				intent.putExtra("stringId", R.string.bluetooth_no_adapter);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
	}

	@Override
	public void broadcastStatus() {
		// Same mapping as broadcastCurrentState(); this is the method the receiver calls, so the
		// two must be kept identical.
		Intent intent = new Intent("touch_helper_switch_blue_tooth_change");
		// 当前状态
		int result = -1; // unsupported
		boolean isAirplaneMode = android.provider.Settings.System.getInt(
				context.getContentResolver(),
				android.provider.Settings.System.AIRPLANE_MODE_ON, 0) == 1
				&& Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
		if (isAirplaneMode) {
			result = -2; // airplain mode
		} else if (adapter != null) { // If there is no adapter, this device
										// doesn't support bluetooth
			result = adapter.getState();
		}
		// 判断当前状态并发对应广播
		switch (result) {
		case -2: // airplain mode
		case -1: // unsupported
			intent.putExtra("STATUS", 2);
			context.sendBroadcast(intent);
			break;
		case BluetoothAdapter.STATE_OFF: // off
			intent.putExtra("STATUS", 0);
			context.sendBroadcast(intent);
			break;
		case BluetoothAdapter.STATE_ON: // on
			intent.putExtra("STATUS", 1);
			context.sendBroadcast(intent);
			break;
		}
	}

	@Override
	public void release() {
		// 取消蓝牙状态监听
		if (receiver != null) {
			// Nulling the receiver turns repeated release() calls into no-ops; the platform
			// rejects unregistering a receiver twice.
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	public int getType() {
		return 15;
	}

}
