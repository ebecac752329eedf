/*
 * Ringer switch that cycles the ringer mode through AudioManager and reports it by broadcast. The
 * constructor registers a receiver for ringer mode changes at once, so every instance must later
 * get release to unregister it.
 */
package com.sytadex.go.module.switcher.handler;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.sytadex.go.launcher.superwidget.util.Logger;

class RingerHandler implements SwitchHandler {
	private IntentFilter filter;

	private Context context;
	private RingerModeReceiver receiver;

	private AudioManager audioManager;

	public RingerHandler(Context context) {
		this.context = context;

		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);

		receiver = new RingerModeReceiver(this);

		filter = new IntentFilter();
		filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);

		context.registerReceiver(receiver, filter);
	}

	@Override
	public int getType() {
		return 5;
	}

	@Override
	public void toggle() {
		// Normal goes to vibrate when vibration is on for notifications or the ringer, else to
		// silent; silent and vibrate both go back to normal.
		int mode = audioManager.getRingerMode();
		if (mode == AudioManager.RINGER_MODE_NORMAL) {
			if (isVibrateEnabled()) {
				audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			} else {
				audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			}
		} else if (mode == AudioManager.RINGER_MODE_SILENT) {
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

		} else if (mode == AudioManager.RINGER_MODE_VIBRATE) {
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		}

	}

	@Override
	public void broadcastStatus() {
		int mode = audioManager.getRingerMode();
		Intent intent = new Intent("touch_helper_switch_ringer_change");
		// Normal gives STATUS 0, and silent or vibrate give 1; any other mode sends the broadcast
		// with no STATUS extra.
		if (mode == AudioManager.RINGER_MODE_NORMAL) {
			intent.putExtra("STATUS", 0);
		} else if (mode == AudioManager.RINGER_MODE_SILENT
				|| mode == AudioManager.RINGER_MODE_VIBRATE) {
			intent.putExtra("STATUS", 1);
		}
		context.sendBroadcast(intent);
	}

	private boolean isVibrateEnabled() {
	    return (audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION)) 
	            == AudioManager.VIBRATE_SETTING_ON || 
	            (audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == 
	            AudioManager.VIBRATE_SETTING_ON);

	}

	@Override
	public void release() {
		// Unregistering a receiver that is not registered throws, so errors are logged; nulling
		// receiver makes a second release a no-op.
		if (null != receiver) {
			try {
				context.unregisterReceiver(receiver);
			} catch (Exception e) {
				Logger.log("RingerHandler", e);
			}
			receiver = null;
		}
	}
}
