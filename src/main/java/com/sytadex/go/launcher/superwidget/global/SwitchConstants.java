/*
 * Request code, intent extra keys and the state codes that switches report.
 */
package com.sytadex.go.launcher.superwidget.global;

/**
 * State codes only mean something per switch: 0 stands for auto light, lock screen, normal ringer
 * and off alike, and 2 marks a third state beside off and on for Bluetooth, SD card and hotspot.
 */
public class SwitchConstants {
	
	public static final String FROM_SUPER_WIDGET_KEY = "from_super_widget_key";
	public static final String GOWIDGET_IS_TABLET = "gowidget_is_tablet";
	// 配置开关设置点的请求码
	public static final int SWITCH_FOR_DRAG_REQUEST_CODE = 16;

	// 最大显示开关数
	public static final int MAX_SHOW_SWITCH_COUNT = 8;

	// 自动亮屏
	public static final int LIGHT_AUTO = 0;
	// 低亮度
	public static final int LIGHT_LOW = 1;
	// 中亮度
	public static final int LIGHT_MIDDLE = 2;
	// 高亮度
	public static final int LIGHT_HIGHT = 3;
	// 锁屏
	public static final int LOCK_SCREEN = 0;
	// 常规模式
	public static final int RINGER_NORMAL = 0;
	// 静音模式
	public static final int RINGER_SILENT = 1;
	// 关闭
	public static final int STATUS_OFF = 0;
	// 打开
	public static final int STATUS_ON = 1;
	// 蓝牙关闭
	public static final int BLUETOOTH_FALSE = 2;
	// sd卡未插入
	public static final int SD_FALSE = 2;
	// WIFI热点未 打开
	public static final int WIFI_AP_FALSE = 2;

	/************
	 * Extra Action
	 ***********/
	public static final String EXTRA_WISGETID_KEY = "widgetId";
	/**
	 * The request code 16 differs from the app picker's 1, so results from the two pickers can be
	 * told apart.
	 */
	public static final String EXTRA_WIDGETIDS_KEY = "switchIds";

	public static final String WIDGET_ID = "WIDGET_ID";
}
