/*
 * Switches vibration for the ringer and notifications through AudioManager and reports whether
 * either is on. The constructor registers a VibrateReceiver for vibrate-setting changes, so each
 * such change triggers broadcastStatus. release must be called to unregister that receiver.
 */
package com.sytadex.go.module.switcher.handler;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

class VibrateHandler implements SwitchHandler {

	private Context context;
	private AudioManager audioManager;
	private VibrateReceiver receiver;
	private IntentFilter filter;

	public VibrateHandler(final Context ctx) {

		context = ctx;
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

		receiver = new VibrateReceiver(this);

		filter = new IntentFilter();
		filter.addAction("android.media.VIBRATE_SETTING_CHANGED");

		context.registerReceiver(receiver, filter);
	}

	private boolean isVibrating() {
		// Either vibrate type being on counts as vibrating.
		return audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION) == AudioManager.VIBRATE_SETTING_ON
				|| audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_ON;
	}

	@Override
	public void toggle() {
		// Silent and vibrate ringer modes swap with each other, with both vibrate types set to
		// match. For example, silent becomes vibrate mode with both types on.
		int state = audioManager.getRingerMode();
		if (state == AudioManager.RINGER_MODE_SILENT) {
			audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_ON);
			audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
			audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		} else if (state == AudioManager.RINGER_MODE_VIBRATE) {
			audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_OFF);
			audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
			audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		} else {
			// In normal ringer mode only the vibrate settings flip: if neither type is on both
			// turn on, otherwise both turn off, and the ringer mode stays unchanged.
			if (!isVibrating()) {
				audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_ON);
				audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
			} else {
				audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_OFF);
				audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
			}
		}

	}

	@Override
	public void broadcastStatus() {
		Intent intent = new Intent("touch_helper_switch_vibrate_change");
		if (isVibrating()) {
			intent.putExtra("STATUS", 1);
		} else {
			intent.putExtra("STATUS", 0);
		}
		context.sendBroadcast(intent);
	}

	@Override
	public void release() {
		// Nulling the receiver makes a second call skip unregistering.
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	public int getType() {
		return 6;
	}

}
