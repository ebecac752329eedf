/*
 * Holds the integer id of each switch kind as package-private constants in a class that cannot be
 * instantiated. The values run from 1 to 21, each is distinct, and no constant uses 8. A new
 * switch therefore needs a value not already listed here.
 */
package com.sytadex.go.module.switcher.handler;

/**
 * 开关类型，每个值等于对应处理器 getType() 的返回值（SwitchRegistry 以 getType() 作缓存键）
 */
final class SwitchTypeConstant {
	/** 移动数据（DelegatingSwitchHandler，委托给类型 12） */
	static final int TOGGLE_GPRS = 20;
	static final int TOGGLE_LOCK_SCREEN = 9;
	static final int TOGGLE_HAPTIC_FEEDBACK = 10;
	static final int TOGGLE_AIRPLANE_MODE = 19;
	/** 移动数据的实际处理器 */
	static final int SWITCH_MANAGER = 12;
	static final int TOGGLE_BATTERY = 16;
	static final int TOGGLE_BLUETOOTH = 15;
	static final int TOGGLE_BRIGHTNESS = 14;
	static final int TOGGLE_FLASH = 13;
	static final int REBOOT = 7;
	static final int TOGGLE_RINGER = 5;
	static final int TOGGLE_ROTATION = 18;
	static final int TOGGLE_SDCARD = 3;
	static final int TOGGLE_UMS = 4;
	static final int TOGGLE_GPS = 11;
	static final int TOGGLE_SCREEN_TIMEOUT = 2;
	static final int TOGGLE_SYNC = 17;
	static final int TOGGLE_VIBRATE = 6;
	/** Wi-Fi */
	static final int TOGGLE_WIFI = 21;
	/** Wi-Fi 热点 */
	static final int TOGGLE_WIFI_AP = 1;

	/**
	 * The private constructor stops anyone creating instances.
	 */
	private SwitchTypeConstant() {
	}
}
