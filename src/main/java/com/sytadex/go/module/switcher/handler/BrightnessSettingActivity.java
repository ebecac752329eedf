package com.sytadex.go.module.switcher.handler;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Applies the current system brightness setting to this window, then hands off
 * to a delayed handler message.
 */
public class BrightnessSettingActivity extends Activity {

	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		int nowBrightnessValue = getScreenBrightness(this);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = Float.valueOf(nowBrightnessValue / 255.0F);
		getWindow().setAttributes(lp);
		initHandler();
		handler.sendEmptyMessageDelayed(1, 10);
	}

	private void initHandler() {
		handler = new BrightnessFinishHandler(this);
	}

	/**
	 * Reads the system screen brightness setting; returns 0 if it cannot be read.
	 */
	public int getScreenBrightness(Context context) {
		int value = 0;
		ContentResolver cr = context.getContentResolver();
		try {
			value = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
}
