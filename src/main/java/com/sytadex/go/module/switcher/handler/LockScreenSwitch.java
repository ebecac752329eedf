/*
 * Switch handler whose toggle starts LockScreenActivity and whose status broadcast reports 0 on
 * SDK versions above 7 and 1 otherwise. release() drops the context, after which toggle() and
 * broadcastStatus() do nothing.
 */
package com.sytadex.go.module.switcher.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

class LockScreenSwitch implements SwitchHandler {
	private Context context;
	
	public LockScreenSwitch(Context context) {
		this.context = context;
	}
	
	@Override
	public void toggle() {
		if (null != context) {
			Intent intent = new Intent();
			intent.setClass(context, LockScreenActivity.class);
			// NEW_TASK is needed because the stored context may not be an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
	
	@Override
	public void broadcastStatus() {
		if (null != context) {
			Intent updateIntent = new Intent("touch_helper_switch_lock_screen_change");
			if (Build.VERSION.SDK_INT > 7) {
				updateIntent.putExtra("STATUS", 0);
			} else {
				updateIntent.putExtra("STATUS", 1);
			}
			context.sendBroadcast(updateIntent);
		}
	}
	
	@Override
	public void release() {
		context = null;
	}
	
	@Override
	public int getType() {
		return 9;
	}
}
