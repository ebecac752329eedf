/*
 * String constants that name the switch change events, two further key strings, and an array that
 * collects most of the event names so they can be iterated as a group.
 */
package com.sytadex.go.module.switcher;

public class BroadcastBean {
	public static final String WIFI_CHANGE = "touch_helper_switch_wifi_change";
	public static final String GPRS_CHANGE = "touch_helper_switch_gprs_change";
	public static final String GPS_CHANGE = "touch_helper_switch_gps_change";
	public static final String BLUE_TOOTH_CHANGE = "touch_helper_switch_blue_tooth_change";
	public static final String AIRPLANE_CHANGE = "touch_helper_switch_airplane_change";
	public static final String AUTO_ROTATE_CHANGE = "touch_helper_switch_auto_rotate_change";
	public static final String AUTO_SYNC_CHANGE = "touch_helper_switch_auto_sync_change";
	public static final String BRIGHTNESS_CHANGE = "touch_helper_switch_brightness_change";
	public static final String RINGER_CHANGE = "touch_helper_switch_ringer_change";
	public static final String VIBRATE_CHANGE = "touch_helper_switch_vibrate_change";
	public static final String TIMEOUT_CHANGE = "touch_helper_switch_timeout_change";
	public static final String LOCK_SCREEN_CHANGE = "touch_helper_switch_lock_screen_change";
	public static final String BATTERY_CHANGE = "touch_helper_switch_battery_change";
	public static final String SD_MOUNT_CHANGE = "touch_helper_switch_sd_mount_change";
	public static final String SD_VOLUME_MOUNT_CHANGE = "touch_helper_switch_sd_volume_mount_change";
	public static final String WIFI_AP_CHANGE = "touch_helper_switch_wifi_ap_change";
	public static final String HAPTIC_FEEDBACK_CHANGE = "touch_helper_haptic_feedback_change";
	public static final String FLASH_LIGHT = "touch_helper_flash_light_change";
	public static final String MOBILE_NET_4G = "touch_helper_mobile_net_4g_change";

	/**
	 * This name is outside BROADCASTS, and so is MOBILE_NET_4G, so code that walks the array skips
	 * both.
	 */
	public static final String REBOOT = "touch_helper_switch_reboot_change";

	/**
	 * These two are key strings, not event names, and each holds a value equal to its own constant
	 * name.
	 */
	public static final String STATUS = "STATUS";
	public static final String EXTRA_HAPTICFEEDBACK_STATE = "EXTRA_HAPTICFEEDBACK_STATE";

	/**
	 * The array holds 18 names in a fixed order; a new change constant must be added here
	 * explicitly to be included in any loop over the array.
	 */
	public static final String[] BROADCASTS = { WIFI_CHANGE, GPRS_CHANGE,
			GPS_CHANGE, BLUE_TOOTH_CHANGE, AIRPLANE_CHANGE, AUTO_ROTATE_CHANGE,
			AUTO_SYNC_CHANGE, BRIGHTNESS_CHANGE, RINGER_CHANGE, VIBRATE_CHANGE,
			TIMEOUT_CHANGE, LOCK_SCREEN_CHANGE, BATTERY_CHANGE,
			SD_MOUNT_CHANGE, SD_VOLUME_MOUNT_CHANGE, WIFI_AP_CHANGE,
			HAPTIC_FEEDBACK_CHANGE, FLASH_LIGHT };
}
