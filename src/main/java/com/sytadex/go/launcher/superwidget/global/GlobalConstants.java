/*
 * Shared package names, the preference file name and preference keys used across the widget code,
 * plus download targets for the enhanced helper app.
 */
package com.sytadex.go.launcher.superwidget.global;

/**
 * SwitchDataHandler opens CONFIG_FILE_NAME with mode 0, private to the app, and reads and writes
 * SWITCH_IS_MODIFIED_KEY there as a boolean that defaults to false.
 */
public class GlobalConstants {
	
	/**
	 * 触摸精灵的包名
	 */
	public static final String MY_PACKAGE_NAME = "com.sytadex.go.launcher.touchhelper";
	/**
	 * sharedpreference名称
	 */
	public static final String CONFIG_FILE_NAME = "config_file";
	/**
	 * 存储点聚是否动画的标识key
	 */
	public static final String SUPER_WIDGET_START_ANIMA_KEY = "super_widget_start_anima_key";
	/**
	 * 记录整个应用程序里的app是否被编辑过的key
	 */
	public static final String APPS_IS_MODIFIED_KEY = "apps_is_modified_key";
	/**
	 * 记录点聚设置是否被修改过的key
	 */
	public static final String POINT_APPS_IS_MODIFIED_KEY = "point_apps_is_modified_key";
	/**
	 * 记录开关设置是否被修改过的key
	 */
	public static final String SWITCH_IS_MODIFIED_KEY = "switch_is_modified_key";

	public static final String KEY_REFERRER_INFO_STORED_FLAG = "referrer_info_stored_flag_key";
	
	// 触摸精灵增强版下载链接
	public static final String TOUCHHELPEREX_PACKAGENAME = "com.sytadex.go.touchhelperex";
	/**
	 * A store URI carrying campaign parameters in its referrer query; the next constant is a
	 * direct APK download used as an alternative.
	 */
	public static final String TOUCHHELPEREX_GOOGLEPLAY_LINK = "market://details?id=com.sytadex.go.touchhelperex&referrer=utm_source%3Doldtouchhelper%26utm_medium%3DHyperlink%26utm_campaign%3Doldtouchhelper";
	public static final String TOUCHHELPEREX_FTP_LINK = "http://files.example/dynamic/resdown/201303271630/touchhelperex.apk";
}
