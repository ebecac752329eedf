/*
 * Reads and flips the system auto-rotate setting (ACCELEROMETER_ROTATION) between "1" and "0", and
 * broadcasts its current state. The constructor registers a content observer on that setting, and
 * every change calls broadCastState, which re-reads the setting and sends STATUS 1 or 0.
 * switchState only writes the setting; its broadcast arrives through the observer. cleanUp must be
 * called to unregister the observer and stop these broadcasts.
 */
package com.sytadex.go.module.switcher.handler;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

/**
 * 自动旋转开关管理器
 * 
 */
class AutoRotateHandler implements ISwitcherable {

	private Context mContext;
	private AutoRotateObserver mObserver;
	private Handler mHandler;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            context
	 */
	public AutoRotateHandler(Context context) {
		mContext = context;
		mHandler = new Handler();
		// The Handler is bound to the constructing thread's looper, so onChange runs on that
		// thread.
		mObserver = new AutoRotateObserver(mHandler);

		// 获取指定Setting值的Uri,并且注册给定Uri的ContentObserver监听。
		Uri uri = Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION);
		context.getContentResolver().registerContentObserver(uri, true, mObserver);
	}

	/**
	 * 获取当前自动旋转状态
	 * 
	 * @return 返回当前自动旋转的打开状态。true为打开。false为关闭
	 */
	private boolean isOn() {
		boolean returnValue;
		// Only the exact string "1" counts as on; any other value reads as off.
		returnValue = Settings.System.getString(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION).equals("1");
		return returnValue;
	}

	@Override
	public void switchState() {
		if (isOn()) {
			Settings.System.putString(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, "0");
		} else {
			Settings.System.putString(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, "1");
		}
	}

	@Override
	public void broadCastState() {
		Intent intents = new Intent("touch_helper_switch_auto_rotate_change");
		if (isOn()) {
			intents.putExtra("STATUS", 1);
		} else {
			intents.putExtra("STATUS", 0);
		}
		mContext.sendBroadcast(intents);
	}

	@Override
	public void cleanUp() {
		if (mObserver != null) {
			mContext.getContentResolver().unregisterContentObserver(mObserver);
			// Nulling the field makes a second cleanUp call a no-op.
			mObserver = null;
		}
	}

	@Override
	public int getSwitchType() {
		return 18;
	}

	private class AutoRotateObserver extends ContentObserver {
		public AutoRotateObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			broadCastState();// 当有改变时，广播状态
		}
	}

}
