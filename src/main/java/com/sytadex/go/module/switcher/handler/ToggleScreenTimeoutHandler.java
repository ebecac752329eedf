/*
 * Exposes the system screen-off timeout as a switch that cycles through six preset values. A
 * ContentObserver on the setting posts to a Handler, which calls broadCastState to re-read the
 * value, map it to a preset index and broadcast that index. switchState advances the index and
 * writes the matching preset back, which in turn fires the observer. cleanUp unregisters the
 * observer.
 */
package com.sytadex.go.module.switcher.handler;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.sytadex.go.launcher.superwidget.utils.LogUtils;

class ToggleScreenTimeoutHandler implements ISwitcherable {

	private static final String TAG = "ToggleScreenTimeoutHandler";
	private int mIndex;
	private Context mContext;
	private ContentResolver mResolver;
	private Handler mHandler;
	private String mTimeout;
	private ToggleScreenObserver mObserver;
	/**
	 * Presets in milliseconds, indexed by mIndex; index 5 writes -1.
	 */
	private final int[] mTimePiont = { 15000, 30000, 60000, 300000, 600000,
			-1 };

	public ToggleScreenTimeoutHandler(Context context) {
		mContext = context;
		// The handler must exist before the observer is built, since the observer posts to it; the
		// no-argument Handler binds to the calling thread's Looper.
		initHandler();
		mResolver = context.getContentResolver();
		mTimeout = Settings.System.SCREEN_OFF_TIMEOUT;
		mObserver = new ToggleScreenObserver(mHandler);
		Uri uri = Settings.System
				.getUriFor(Settings.System.SCREEN_OFF_TIMEOUT);
		context.getContentResolver().registerContentObserver(uri, true,
				mObserver);
	}

	private class ToggleScreenObserver extends ContentObserver {
		private final Handler mHandler;

		public ToggleScreenObserver(Handler handler) {
			super(handler);
			mHandler = handler;
		}

		@Override
		public void onChange(boolean selfChange) {
			mHandler.sendEmptyMessage(0);
		}
	}

	private void initHandler() {
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				broadCastState();
			}

		};

	}

	private void updateTimeOut() {
		int timeout = 0;
		try {
			timeout = Settings.System.getInt(mResolver, mTimeout);
			// Rounds up to the next preset: 45000 falls in (30000, 60000] and gives index 2. A
			// value of 0, or a negative value other than -1, leaves mIndex unchanged.
			if (timeout <= 15000 && timeout > 0) {
				mIndex = 0;
			} else if (timeout > 15000 && timeout <= 30000) {
				mIndex = 1;
			} else if (timeout > 30000 && timeout <= 60000) {
				mIndex = 2;
			} else if (timeout > 60000 && timeout <= 300000) {
				mIndex = 3;
			} else if (timeout > 300000) {
				mIndex = 4;
			} else if (timeout == -1) {
				mIndex = 5;
			}
		} catch (Settings.SettingNotFoundException e) {
			LogUtils.log(TAG, e);
		}
	}

	@Override
	public int getSwitchType() {
		return 2;
	}

	@Override
	public void switchState() {
		// Wraps after the last preset: index 4 moves to 5 and writes -1, and index 5 moves to 0
		// and writes 15000.
		if (mIndex >= 5) {
			mIndex = 0;
		} else {
			++mIndex;
		}
		Settings.System.putInt(mResolver, mTimeout, mTimePiont[mIndex]);
	}

	@Override
	public void cleanUp() {
		if (mObserver != null && mContext != null) {
			mContext.getContentResolver().unregisterContentObserver(mObserver);
			// Clearing the field makes a second cleanUp call do nothing.
			mObserver = null;
		}
	}

	@Override
	public void broadCastState() {
		Intent intent = new Intent("touch_helper_switch_timeout_change");
		updateTimeOut();
		intent.putExtra("STATUS", mIndex);
		mContext.sendBroadcast(intent);
	}

}
