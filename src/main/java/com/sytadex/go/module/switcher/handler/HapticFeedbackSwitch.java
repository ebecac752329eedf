/*
 * Toggles the system haptic feedback setting and reports its value. The constructor reads the
 * current value and registers HapticSettingObserver on the setting's URI. Each change, including
 * this class's own writes, makes the observer call broadcastStatus, which re-reads the setting and
 * sends STATUS 1 or 0. Because of that path, toggle does not broadcast itself. release unregisters
 * the observer.
 */
package com.sytadex.go.module.switcher.handler;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

class HapticFeedbackSwitch implements SwitchHandler {

	private Context context;
	private HapticSettingObserver hapticObserver;
	private boolean enabled;
	private Uri hapticUri = Settings.System
			.getUriFor("haptic_feedback_enabled");
	private ContentResolver resolver;

	public HapticFeedbackSwitch(Context context) {
		super();
		this.context = context;
		resolver = this.context.getContentResolver();
		enabled = Settings.System.getInt(resolver,
				"haptic_feedback_enabled", 0) != 0;
		// With a null handler, onChange is delivered on a binder thread rather than through a
		// looper.
		hapticObserver = new HapticSettingObserver(this, null);
		context.getContentResolver().registerContentObserver(hapticUri, true,
				hapticObserver);
	}

	/**
	 * Refreshes enabled from settings and returns it as 1 or 0; a missing setting reads as 0.
	 */
	public int isHapticEnabled() {
		enabled = Settings.System.getInt(resolver,
				"haptic_feedback_enabled", 0) != 0;
		if (!enabled) {
			return 0;
		}else{
			return 1;
		}
	}

	@Override
	public void toggle() {
		int hapticEnabled = isHapticEnabled();
		if (hapticEnabled == 0) {
			Settings.System.putInt(resolver,
					"haptic_feedback_enabled", 1);
		} else if (hapticEnabled == 1) {
			Settings.System.putInt(resolver,
					"haptic_feedback_enabled", 0);
		}
	}

	@Override
	public void broadcastStatus() {
		Intent intent = new Intent(
				"touch_helper_haptic_feedback_change");
		enabled = Settings.System.getInt(resolver,
				"haptic_feedback_enabled", 0) != 0;
		if (enabled) {
			intent.putExtra("STATUS", 1);
		} else {
			intent.putExtra("STATUS", 0);
		}
		context.sendBroadcast(intent);
	}

	@Override
	public void release() {
		if (hapticObserver != null) {
			context.getContentResolver().unregisterContentObserver(
					hapticObserver);
			hapticObserver = null;
		}
	}

	@Override
	public int getType() {
		return 10;
	}

}
