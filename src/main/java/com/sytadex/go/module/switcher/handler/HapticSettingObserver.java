/*
 * Forwards every change to the haptic feedback setting to its owning switch, which re-reads the
 * value and broadcasts it.
 */
package com.sytadex.go.module.switcher.handler;

import android.database.ContentObserver;
import android.os.Handler;

class HapticSettingObserver extends ContentObserver {

	final HapticFeedbackSwitch owner;

	public HapticSettingObserver(HapticFeedbackSwitch hapticfeedbackswitch,
			Handler handler) {
		super(handler);
		owner = hapticfeedbackswitch;
	}

	public void onChange(boolean selfChange) {
		owner.broadcastStatus();
	}
}
