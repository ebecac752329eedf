/*
 * Steps the system screen-off timeout through six preset values and reports the current one as a
 * level from 0 to 5. A ContentObserver on the setting posts message 0 to
 * ScreenTimeoutMessageHandler, which calls broadcastStatus. broadcastStatus rereads the setting
 * into level before sending it. toggle writes the next preset, and that write can fire the
 * observer again.
 */
package com.sytadex.go.module.switcher.handler;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import com.sytadex.go.launcher.superwidget.util.Logger;

class ScreenTimeoutHandler implements SwitchHandler {
	private Context context;
	private int level;
	private final int[] timeouts = {15000, 30000, 60000, 300000, 600000, -1};
	private ContentResolver resolver;
	private String timeoutKey;
	private ScreenTimeoutObserver observer;
	private Handler handler;

	public ScreenTimeoutHandler(final Context ctx) {
		context = ctx;
		// The Handler must exist before the observer is built, because the observer delivers
		// onChange through it.
		initHandler();
		resolver = context.getContentResolver();
		timeoutKey = "screen_off_timeout";
		observer = new ScreenTimeoutObserver(this, handler);
		final Uri uri = Settings.System.getUriFor(timeoutKey);
		context.getContentResolver().registerContentObserver(uri, true, observer);
	}
	
	private void initHandler() {
		handler = new ScreenTimeoutMessageHandler(this);
	}
	
	private void readTimeout() {
		try {
			int timeout = Settings.System.getInt(resolver, timeoutKey);
			
			// Maps milliseconds to the level of the smallest preset at least that large, so 45000
			// gives 2. Zero, negatives other than -1 and a missing setting all leave level
			// unchanged.
			if (timeout <= 15000 && timeout > 0) {
				level = 0;
			} else if (timeout > 15000 && timeout <= 30000) {
				level = 1;
			} else if (timeout > 30000 && timeout <= 60000) {
				level = 2;
			} else if (timeout > 60000 && timeout <= 300000) {
				level = 3;
			} else if (timeout > 300000) {
				level = 4;
			} else if (timeout == -1) {
				level = 5;
			}
		} catch (Settings.SettingNotFoundException e) {
			Logger.log("ToggleScreenTimeoutHandler", e);
		}
	}

	@Override
	public void toggle() {
		// Advances from the level last read, not the live setting, and wraps 5 to 0. Before any
		// broadcastStatus the level is 0, so the first call writes 30000.
		if (level >= 5) {
			level = 0;
		} else {
			level += 1;
		}
		Settings.System.putInt(resolver, timeoutKey, timeouts[level]);
	}

	@Override
	public void release() {
		// Nulling the observer means a second call skips unregistering.
		if (observer != null && context != null) {
			context.getContentResolver().unregisterContentObserver(observer);
			observer = null;
		}
	}

	@Override
	public void broadcastStatus() {
		Intent intent = new Intent("touch_helper_switch_timeout_change");
		readTimeout();
		intent.putExtra("STATUS", level);
		context.sendBroadcast(intent);
	}

	@Override
	public int getType() {
		return 2;
	}
}
