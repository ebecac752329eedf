/*
 * Defines the broadcast action strings that announce switch state changes, plus the extra keys
 * that carry battery data. Each action is the shared prefix "touch_helper_" followed by a suffix,
 * and ACTIONS gathers all eighteen in one array, which SwitchDetailContainer adds to its
 * IntentFilter entry by entry. A new action must go into ACTIONS, or that container never receives
 * it, and into its action-to-id mapping, or its broadcasts change no icon.
 */
package com.sytadex.go.module.switcher;

public class SwitchActions {

	/************* switch change action ***********/
	private static final String BASE_ACTION = "touch_helper" + "_";

	/**
	 * For example this resolves to "touch_helper_switch_wifi_change"; receivers match on this
	 * exact text.
	 */
	public static final String ACTION_WIFI_CHANGE = BASE_ACTION
			+ "switch_wifi_change";
	public static final String ACTION_GPRS_CHANGE = BASE_ACTION
			+ "switch_gprs_change";
	public static final String ACTION_GPS_CHANGE = BASE_ACTION
			+ "switch_gps_change";
	public static final String ACTION_BLUETOOTH_CHANGE = BASE_ACTION
			+ "switch_blue_tooth_change";
	public static final String ACTION_AIRPLANE_CHANGE = BASE_ACTION
			+ "switch_airplane_change";
	public static final String ACTION_AUTO_ROTATE_CHANGE = BASE_ACTION
			+ "switch_auto_rotate_change";
	public static final String ACTION_AUTO_SYNC_CHANGE = BASE_ACTION
			+ "switch_auto_sync_change";
	public static final String ACTION_BRIGHTNESS_CHANGE = BASE_ACTION
			+ "switch_brightness_change";
	public static final String ACTION_RINGER_CHANGE = BASE_ACTION
			+ "switch_ringer_change";
	public static final String ACTION_VIBRATE_CHANGE = BASE_ACTION
			+ "switch_vibrate_change";
	public static final String ACTION_TIMEOUT_CHANGE = BASE_ACTION
			+ "switch_timeout_change";
	public static final String ACTION_LOCK_SCENE_CHANGE = BASE_ACTION
			+ "switch_lock_screen_change";
	public static final String ACTION_BATTERY_CHANGE = BASE_ACTION
			+ "switch_battery_change";
	public static final String ACTION_SD_MOUNT_CHANGE = BASE_ACTION
			+ "switch_sd_mount_change";
	public static final String ACTION_SD_VOLUME_MOUNT_CHANGE = BASE_ACTION
			+ "switch_sd_volume_mount_change";
	public static final String ACTION_WIFI_AP_CHANGE = BASE_ACTION
			+ "switch_wifi_ap_change";
	/**
	 * Unlike the entries above, this and the flash light action have no "switch_" part, giving
	 * "touch_helper_haptic_feedback_change".
	 */
	public static final String ACTION_HAPTIC_FEEDBACK_CHANGE = BASE_ACTION
			+ "haptic_feedback_change";
	public static final String ACTION_FLASH_LIGHT_CHANGE = BASE_ACTION
			+ "flash_light_change";

	/**
	 * 需要监听的开关状态变化广播
	 */
	public static final String[] ACTIONS = new String[] {ACTION_WIFI_CHANGE,
			ACTION_GPRS_CHANGE, ACTION_GPS_CHANGE,
			ACTION_BLUETOOTH_CHANGE, ACTION_AIRPLANE_CHANGE, 
			ACTION_AUTO_ROTATE_CHANGE,	ACTION_AUTO_SYNC_CHANGE, 
			ACTION_BRIGHTNESS_CHANGE, ACTION_RINGER_CHANGE,
			ACTION_VIBRATE_CHANGE, ACTION_TIMEOUT_CHANGE,
			ACTION_LOCK_SCENE_CHANGE, ACTION_BATTERY_CHANGE,
			ACTION_SD_MOUNT_CHANGE, ACTION_SD_VOLUME_MOUNT_CHANGE,
			ACTION_WIFI_AP_CHANGE, ACTION_HAPTIC_FEEDBACK_CHANGE,
			ACTION_FLASH_LIGHT_CHANGE };

	/************* switch's status string ***********/
	public static final String STATUS_STRING = "status";
	/**
	 * STATUS_STRING and this key name the int extras of the battery broadcast; on the receiving
	 * side a missing level reads as 0 and a missing status as -1.
	 */
	public static final String LEVEL_STRING = "battery_Level";
}
