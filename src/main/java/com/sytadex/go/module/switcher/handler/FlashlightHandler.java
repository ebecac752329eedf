/*
 * Starts a light screen rather than keeping an on/off state. switchState opens LedFlashActivity
 * when FlashTorchSurface reports a flash, otherwise LightActivity, then broadcasts. cleanUp drops
 * the context, after which every method does nothing.
 */
package com.sytadex.go.module.switcher.handler;

import android.content.Context;
import android.content.Intent;

/**
 * 
 * 闪光灯开关管理器
 * 
 */
class FlashlightHandler implements ISwitcherable {
	private Context mContext;

	/**
	 * 闪光灯开关管理器
	 * 
	 * @param context
	 *            Context
	 */
	public FlashlightHandler(Context context) {
		mContext = context;
	}

	@Override
	public int getSwitchType() {
		return 13;
	}

	@Override
	public void switchState() {
		if (mContext != null) {
			if (FlashTorchSurface.isFlashAvailable(mContext)) {
				startLedFlashScreen();
			} else {
				startWhiteScreen();
			}

			broadCastState();
		}
	}

	/**
	 * 打开LedFlash屏
	 */
	private void startLedFlashScreen() {
		if (mContext != null) {
			Intent intent = new Intent(mContext, LedFlashActivity.class);
			// This flag is required to start an activity from a context that is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}

	/**
	 * 打开白屏
	 */
	private void startWhiteScreen() {
		if (mContext != null) {
			Intent intent = new Intent(mContext, LightActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}

	@Override
	public void cleanUp() {
		mContext = null;
	}

	@Override
	public void broadCastState() {
		if (mContext != null) {
			Intent intent = new Intent("touch_helper_flash_light_change");
			// STATUS is always 0 here, since no state is tracked.
			intent.putExtra("STATUS", 0);
			mContext.sendBroadcast(intent);
		}
	}
}
