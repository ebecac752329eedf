/*
 * Brightness switch handler that cycles the system between automatic brightness and three manual
 * levels, writing the settings directly and opening BrightnessSettingActivity after each manual
 * change. The level field caches the state as 0 (auto), 1 (below 150), 2 (150 to 254) or 3 (255 or
 * more); the constructor computes it, and a BrightnessObserver recomputes and broadcasts it
 * whenever the brightness or the mode setting changes.
 */
package com.sytadex.go.module.switcher.handler;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import com.sytadex.go.launcher.superwidget.util.Logger;

class BrightnessHandler implements SwitchHandler {
	Context context;
	private Uri brightnessUri;
	private Uri brightnessModeUri;
	/**
	 * 默认即跟随系统
	 */
	int level = 0;
	private BrightnessObserver observer;
	/**
	 * Manual targets used by toggle(): index 1 is 25, 2 is 150, 3 is 255. The thresholds 150 and
	 * 255 in the constructor and BrightnessObserver must match these so each target lands in its
	 * own level.
	 */
	private int[] brightnessLevels = { -1, 25, 150, 255 };

	public BrightnessHandler(Context context) {
		this.context = context;
		brightnessUri = Settings.System.getUriFor("screen_brightness");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			brightnessModeUri = Settings.System.getUriFor("screen_brightness_mode");
		} else {
			brightnessModeUri = Settings.System.getUriFor("screen_brightness_mode");
		}

		// 初始状态计算
		if (isAutoBrightness(this.context.getContentResolver())) {
			level = 0;
		} else {
			int brightness = getBrightness(this.context);
			if (brightness >= 255) {
				level = 3;
			} else if (brightness >= 150) {
				level = 2;
			} else {
				level = 1;
			}
		}

		// Created on the calling thread, so the constructor must run on a thread with a Looper;
		// observer callbacks are delivered there.
		Handler handler = new Handler();
		// 创建监听类对象
		observer = new BrightnessObserver(this, handler);
		// 这里比较奇葩的是， 亮度模式和亮度值是两个uri 需要分别注册监听
		context.getContentResolver()
				.registerContentObserver(brightnessUri, false, observer);
		context.getContentResolver().registerContentObserver(
				brightnessModeUri, false, observer);
	}

	/**
	 * 判断当前是否是自动模式
	 */
	public boolean isAutoBrightness(ContentResolver resolver) {
		// Any mode other than 1 (automatic) counts as manual, and a missing setting is also
		// treated as manual.
		boolean result = true;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				if (Settings.System.getInt(resolver,
						"screen_brightness_mode") != 1) {
					result = false;
				}
			} else {
				if (Settings.System.getInt(resolver,
						"screen_brightness_mode") != 1) {
					result = false;
				}
			}
		} catch (Settings.SettingNotFoundException e) {
			Logger.log("BrightnessHandler", e);
			result = false;
		}
		return result;
	}

	/**
	 * 设置为手动调节模式
	 */
	public void setManualMode(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE,
					Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		} else {
			Settings.System.putInt(
					context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE,
					Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		}
		// notifyChange wakes the registered observer, which recomputes level and broadcasts it.
		context.getContentResolver().notifyChange(brightnessModeUri, null);
	}

	/**
	 * 设置为自动调节模式
	 */
	public void setAutoMode(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			Settings.System
					.putInt(context.getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS_MODE,
							Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		} else {
			Settings.System
					.putInt(context.getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS_MODE,
							Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		}
		context.getContentResolver().notifyChange(brightnessModeUri, null);
	}

	/**
	 * 设置亮度
	 */
	public void setBrightness(ContentResolver resolver, int brightness) {
		Settings.System.putInt(resolver,
				Settings.System.SCREEN_BRIGHTNESS, brightness);
		resolver.notifyChange(brightnessUri, null);
	}

	/** 获取当前亮度 */
	public int getBrightness(Context context) {
		// Stays 0 if the setting cannot be read, which the level thresholds map to level 1.
		int brightness = 0;
		// Get the current system brightness
		ContentResolver contentResolver = context.getContentResolver();
		try {
			brightness = Settings.System.getInt(contentResolver,
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
			Logger.log("BrightnessHandler", e);
		}
		return brightness;
	}

	/**
	 * 开启对应的设置界面
	 */
	public void openBrightnessSettings(Context context, int newBrightness) {
		Intent intent = new Intent(context, BrightnessSettingActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void toggle() {
		ContentResolver contentResolver = context.getContentResolver();
		// Cycle: automatic goes to manual at 25, below 150 goes to 150, 150 to 254 goes to 255,
		// and 255 or more returns to automatic. For example a brightness of 100 is raised to 150,
		// and the observer then reports level 2.
		if (isAutoBrightness(contentResolver)) {
			setManualMode(context);
			setBrightness(contentResolver, brightnessLevels[1]);
			openBrightnessSettings(context, brightnessLevels[1]);
		} else {
			int brightness = getBrightness(context);
			if (brightness >= 255) {
				// Returning to automatic leaves the stored brightness value unchanged and opens no
				// settings screen.
				setAutoMode(context);
			} else if (brightness >= 150) {
				setBrightness(contentResolver, brightnessLevels[3]);
				openBrightnessSettings(context, brightnessLevels[3]);
			} else {
				setBrightness(contentResolver, brightnessLevels[2]);
				openBrightnessSettings(context, brightnessLevels[2]);
			}
		}

	}

	@Override
	public void broadcastStatus() {
		Intent intent = new Intent("touch_helper_switch_brightness_change");
		// STATUS mirrors the cached level directly, from 0 to 3.
		if (level == 0) {
			intent.putExtra("STATUS", 0);
		} else if (level == 1) {
			intent.putExtra("STATUS", 1);
		} else if (level == 2) {
			intent.putExtra("STATUS", 2);
		} else if (level == 3) {
			intent.putExtra("STATUS", 3);
		}

		context.sendBroadcast(intent);
	}

	@Override
	public void release() {
		// 取消亮度监听
		if (observer != null) {
			// One observer instance was registered on both the brightness and mode URIs, so this
			// single call removes both.
			context.getContentResolver().unregisterContentObserver(observer);
			observer = null;
		}

	}

	@Override
	public int getType() {
		return 14;
	}

}
