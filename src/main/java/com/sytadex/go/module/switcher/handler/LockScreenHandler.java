/*
 * Switcher handler that opens LockScreenActivity in a new task when toggled and broadcasts a
 * lock-screen STATUS extra chosen by SDK level; once cleanUp drops the Context, both do nothing.
 */
package com.sytadex.go.module.switcher.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * 锁屏
 */
class LockScreenHandler implements ISwitcherable {
	private Context mContext;
	public LockScreenHandler(Context context) {
		mContext = context;
	}
	
	@Override
	public void switchState() {
		if (mContext == null) {
			return;
		}
		
		Intent intent = new Intent(mContext, LockScreenActivity.class);
		// Starting an activity from a Context that is not an Activity requires a new task, so the
		// flag is needed.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
	
	@Override
	public int getSwitchType() {
		return 9;
	}

	@Override
	public void broadCastState() {
		if (mContext == null) {
			return;
		}

		//发送广播
		Intent intent = new Intent("touch_helper_switch_lock_screen_change");
		if (Build.VERSION.SDK_INT > 7) {
			intent.putExtra("STATUS", 0);
		} else {
			intent.putExtra("STATUS", 1);
		}
		mContext.sendBroadcast(intent);
	}

	@Override
	public void cleanUp() {
		mContext = null;
	}
}
