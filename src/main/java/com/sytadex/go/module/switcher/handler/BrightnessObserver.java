/*
 * Reacts to changes of the brightness or brightness-mode setting by recomputing the owner's level
 * with the same 150 and 255 thresholds the BrightnessHandler constructor uses, then broadcasting
 * the new status.
 */
package com.sytadex.go.module.switcher.handler;

import android.database.ContentObserver;
import android.os.Handler;

class BrightnessObserver extends ContentObserver {
	final BrightnessHandler owner;

	public BrightnessObserver(BrightnessHandler owner, Handler handler) {
		super(handler);
		this.owner = owner;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// 计算当前状态
		if (owner.isAutoBrightness(owner.context.getContentResolver())) {
			owner.level = 0;
		} else {
			int brightness = owner.getBrightness(owner.context);
			if (brightness >= 255) {
				owner.level = 3;
			} else if (brightness >= 150) {
				owner.level = 2;
			} else {
				owner.level = 1;
			}
		}
		// 判断当前状态
		owner.broadcastStatus();
	}
}
