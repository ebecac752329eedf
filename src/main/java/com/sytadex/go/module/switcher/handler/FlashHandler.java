/*
 * Flashlight switch handler: toggling opens LedFlashActivity when FlashTorchSurface reports a
 * usable flash and LightActivity otherwise, then broadcasts the status. release() clears the
 * context, after which toggle and broadcastStatus return without doing anything.
 */
package com.sytadex.go.module.switcher.handler;

import android.content.Context;
import android.content.Intent;

/**
 * 闪光灯处理器
 */
class FlashHandler implements SwitchHandler {
	private Context context;

	public FlashHandler(Context context) {
		this.context = context;
	}

	// 打开闪光灯
	private void openLedFlash() {
		if (context == null) {
			return;
		}
		Intent intent = new Intent(context, LedFlashActivity.class);
		// Required because the activity is started from a plain Context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	// 打开照明
	private void openLight() {
		if (context == null) {
			return;
		}
		Intent intent = new Intent(context, LightActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	// 切换
	@Override
	public void toggle() {
		if (context == null) {
			return;
		}
		// 判断是否可以打开闪光灯
		if (FlashTorchSurface.isFlashAvailable(context)) {
			openLedFlash();
		} else {
			openLight();
		}
		broadcastStatus();
	}

	@Override
	public void broadcastStatus() {
		if (context == null) {
			return;
		}
		Intent intent = new Intent("touch_helper_flash_light_change");
		// The broadcast STATUS is 0 in every case, whatever the light state.
		intent.putExtra("STATUS", 0);
		context.sendBroadcast(intent);
	}

	// 闪光灯handler释放
	@Override
	public void release() {
		context = null;
	}

	@Override
	public int getType() {
		return 13;
	}

}
