/*
 * Closes the brightness settings activity when it handles a message; the message contents are
 * ignored, so any message finishes the activity.
 */
package com.sytadex.go.module.switcher.handler;

import android.os.Handler;
import android.os.Message;

class BrightnessFinishHandler extends Handler {
	final BrightnessSettingActivity settingsActivity;

	BrightnessFinishHandler(BrightnessSettingActivity activity) {
		settingsActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		settingsActivity.finish();
	}

}
