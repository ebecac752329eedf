/*
 * Drives a GPS quick switch. The constructor registers a providers-changed receiver and a settings
 * observer; each of them cancels the delayed check and re-broadcasts status. toggle first sends a
 * settings-widget broadcast and arms a five-second GpsCheckHandler message. If neither listener
 * fires in that time, the handler falls back to opening location settings and advances
 * switchState, so later toggles open settings (1) or a tips screen (2). Status goes out as a
 * broadcast with STATUS 1 or 0, and release must be called to unregister both listeners.
 */
package com.sytadex.go.module.switcher.handler;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import com.sytadex.go.launcher.touchhelper.R;

class GpsSwitchHandler implements SwitchHandler {

	private Context context;
	private ContentResolver resolver;
	private GpsStateReceiver gpsReceiver;
	private GpsSettingObserver gpsObserver;
	Handler delayHandler;
	/**
	 * Shared with the helper classes: 0 means untried, 1 and 2 are set by GpsCheckHandler, and 3
	 * is set by the observer after a change.
	 */
	int switchState;

	public GpsSwitchHandler(Context context) {
		resolver = context.getContentResolver();
		this.context = context;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.location.PROVIDERS_CHANGED");
		gpsReceiver = new GpsStateReceiver(this);
		context.registerReceiver(gpsReceiver, intentFilter);
		Uri uri = Settings.Secure
				.getUriFor("location_providers_allowed");
		// Created on the constructing thread, so observer callbacks run on that thread's looper.
		Handler handler = new Handler();
		gpsObserver = new GpsSettingObserver(this, handler);
		resolver.registerContentObserver(uri, true,
				gpsObserver);
		initDelayHandler();
	}

	private void initDelayHandler() {
		delayHandler = new GpsCheckHandler(this);
	}

	final void openLocationSettings() {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	final void showGpsTips() {
		Intent intent = new Intent(context, ToastActivity.class);
		intent.putExtra("stringId", R.string.gps_func_tips);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private boolean isGpsEnabled() {
		String providerStr = Settings.Secure.getString(resolver,
				"location_providers_allowed");
		// A null setting counts as off; otherwise GPS is on when the provider list contains gps as
		// a substring.
		return providerStr != null ? providerStr.contains("gps") : false;
	}

	@Override
	public void toggle() {
		if (switchState == 0 || switchState == 3) {
			// 切换GPS开关
			Intent intent = new Intent();
			intent.setClassName("com.android.settings",
					"com.android.settings.widget.SettingsAppWidgetProvider");
			intent.addCategory("android.intent.category.ALTERNATIVE");
			Uri data = Uri.parse("custom:"+3);
	        intent.setData(data);
			context.sendBroadcast(intent);
			// Clearing first keeps only one pending check, so repeated taps restart the
			// five-second window.
			delayHandler.removeMessages(0);
			delayHandler.sendEmptyMessageDelayed(0, 5000L);
		} else if (switchState == 1) {
			// 打开GPS设置界面
			openLocationSettings();
			broadcastStatus();
		} else if (switchState == 2) {
			// 打开提示信息界面
			showGpsTips();
			broadcastStatus();
		}
	}

	@Override
	public void broadcastStatus() {
		Intent intent = new Intent("touch_helper_switch_gps_change");
		if (isGpsEnabled()) {
			intent.putExtra("STATUS", 1);
		} else {
			intent.putExtra("STATUS", 0);
		}
		context.sendBroadcast(intent);
	}

	@Override
	public void release() {
		if (gpsReceiver != null) {
			context.unregisterReceiver(gpsReceiver);
			gpsReceiver = null;
		}
		if (gpsObserver != null) {
			resolver.unregisterContentObserver(gpsObserver);
			gpsObserver = null;
		}
	}

	@Override
	public int getType() {
		return 11;
	}
}
