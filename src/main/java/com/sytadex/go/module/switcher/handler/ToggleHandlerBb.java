/*
 * Handles the Wi-Fi hotspot switch by calling WifiManager's isWifiApEnabled and setWifiApEnabled
 * through reflection. getWifiApState maps the result to 1 or 0, and to -1 when the call fails.
 * toggle enables the hotspot only when the state is 0, so an unknown state leads to a request to
 * disable it. If reflection fails, toggle opens the system tether settings screen and broadcasts
 * the status. An inner receiver, registered in the constructor, re-broadcasts the status on every
 * hotspot state change until release unregisters it.
 */
package com.sytadex.go.module.switcher.handler;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.sytadex.go.launcher.superwidget.util.Logger;

import java.lang.reflect.Method;

/**
 * Wi-Fi 热点开关处理器（类型 1）。热点接口是隐藏接口，通过反射调用
 */
class ToggleHandlerBb implements SwitchHandler {
	/**
	 * The hotspot state-change action this handler registers for in its constructor.
	 */
	private static final String ACTION_WIFI_AP_STATE_CHANGED = "android.net.wifi.WIFI_AP_STATE_CHANGED";

	private Context context;
	private WifiManager wifiManager;
	private BroadcastReceiver receiver;

	public ToggleHandlerBb(Context context) {
		this.context = context;
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		receiver = new WifiApStateReceiver();
		context.registerReceiver(receiver, new IntentFilter(ACTION_WIFI_AP_STATE_CHANGED));
	}

	/**
	 * @return 1 开，0 关，-1 不支持
	 */
	private int getWifiApState() {
		try {
			// Any exception ends in -1, including a method missing on this platform or a null
			// result that fails to unbox.
			Object enabled = WifiManager.class.getMethod("isWifiApEnabled").invoke(wifiManager);
			return ((Boolean) enabled).booleanValue() ? 1 : 0;
		} catch (Exception e) {
			Logger.log("ToggleHandlerBb", e);
		}
		return -1;
	}

	@Override
	public void toggle() {
		// State 1 gives false, which disables; state -1 also gives false.
		boolean enable = getWifiApState() == 0;
		try {
			Method setWifiApEnabled = WifiManager.class.getMethod("setWifiApEnabled",
					WifiConfiguration.class, boolean.class);
			if (enable) {
				// 热点与 Wi-Fi 不能同时打开
				wifiManager.setWifiEnabled(false);
			}
			// Because two arguments follow the target, invoke receives the array {null, enable},
			// so the WifiConfiguration argument is null.
			setWifiApEnabled.invoke(wifiManager, null, Boolean.valueOf(enable));
		} catch (Exception e) {
			Logger.log("ToggleHandlerBb", e);
			// 无法直接切换时打开系统的热点设置界面
			try {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setClassName("com.android.settings", "com.android.settings.TetherSettings");
				// NEW_TASK is needed because the context may not be an activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (ActivityNotFoundException ex) {
				Logger.log("ToggleHandlerBb", ex);
			}
			// Status is broadcast here only on failure; after a successful call,
			// WifiApStateReceiver reports the change.
			broadcastStatus();
		}
	}

	@Override
	public void broadcastStatus() {
		Intent intent = new Intent("touch_helper_switch_wifi_ap_change");
		int state = getWifiApState();
		// Maps -1 to 2, so listeners get the same scheme as mobile data: 0 off, 1 on, 2
		// unavailable.
		intent.putExtra("STATUS", state == -1 ? 2 : state);
		context.sendBroadcast(intent);
	}

	@Override
	public void release() {
		// The null check makes repeated release calls harmless.
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	public int getType() {
		return 1;
	}

	/**
	 * An inner class rather than static, so it can call the outer broadcastStatus.
	 */
	class WifiApStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			broadcastStatus();
		}
	}
}
