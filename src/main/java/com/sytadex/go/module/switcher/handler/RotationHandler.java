/*
 * Auto-rotate switch handler backed by the "accelerometer_rotation" system setting. toggle() only
 * writes the setting; the RotationObserver registered in the constructor sees the change and calls
 * broadcastStatus(), which sends STATUS 1 for on and 0 for off.
 */
package com.sytadex.go.module.switcher.handler;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

class RotationHandler implements SwitchHandler {
	private Context context;
	private RotationObserver observer;
	private Handler handler;

	public RotationHandler(Context context) {
		this.context = context;
		// Created on the constructing thread, which therefore needs a Looper; observer callbacks
		// arrive there.
		handler = new Handler();
		observer = new RotationObserver(this, handler);
		Uri uri = Settings.System.getUriFor("accelerometer_rotation");
		context.getContentResolver().registerContentObserver(uri, true,
				observer);
	}

	private boolean isAutoRotateEnabled() {
		ContentResolver resolver = context.getContentResolver();
		String string = android.provider.Settings.System.getString(resolver,
				"accelerometer_rotation");

		// Only the exact string "1" counts as enabled; a missing setting (null) or any other value
		// reads as off.
		return "1".equals(string) ? true : false;
	}

	@Override
	public void toggle() {
		// No broadcast here: the status update comes from the observer once the written setting
		// changes.
		if (isAutoRotateEnabled()) {
			android.provider.Settings.System
					.putString(context.getContentResolver(),
							"accelerometer_rotation", "0");
		} else {
			android.provider.Settings.System
					.putString(context.getContentResolver(),
							"accelerometer_rotation", "1");
		}
	}

	@Override
	public void broadcastStatus() {
		Intent intent = new Intent("touch_helper_switch_auto_rotate_change");
		if (isAutoRotateEnabled()) {
			intent.putExtra("STATUS", 1);
		} else {
			intent.putExtra("STATUS", 0);
		}
		context.sendBroadcast(intent);
	}

	@Override
	public void release() {
		// 取消自转状态监听
		if (observer != null) {
			context.getContentResolver().unregisterContentObserver(observer);
			observer = null;
		}
	}

	@Override
	public int getType() {
		return 18;
	}

}
