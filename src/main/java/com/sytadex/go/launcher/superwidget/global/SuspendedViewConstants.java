/*
 * Preference names and keys for the floating window's position and last shown view, plus integer
 * codes for touch handling, container views and handler messages.
 */
package com.sytadex.go.launcher.superwidget.global;

public class SuspendedViewConstants {
	/**
	 * 从左向右存储离左边的距离
	 */
	public static final String XMARGIN = "xMargin";
	/**
	 * 悬浮框在屏幕中的高度坐标
	 */
	public static final String YMARGIN = "yMargin";
	/**
	 * 用来存储悬浮框位置和当前显示在哪个view的sharedpreferce名称
	 */
	public static final String SHAREPREFRENCE_NAME = "suspendedView";
	/**
	 * 上次用过的窗口id
	 */
	public static final String TH_APP_VIEW_INDEX = "th_app_view_index";
	/**
	 * 上次用过窗口的app列表记录 的key
	 */
	public static final String TH_APP_FOR_CHOICE_PKGS_KEY = "th_app_for_choice_pkgs_key";
	/**
	 * 稍后处理触后活动用用到的常量
	 */
	public static final int ACTION_DOWN = 100;
	public static final int ACTION_UP = 101;
	public static final int LONG_PRESS_FLAG = 102;
	public static final int MOVE_DONE_FLAG = 103;
	public static final int ONCONFIGURATIONCHANGED = 104;
	public static final int MOVE_FLAG = 105;
	public static final int CHECK_ACTIVITY = 106;
	public static final int CHECK_LOCK = 107;
	public static final int REMOVE_VIEW = 108;
	
	/**
	 * 悬浮框中主界面id
	 */
	public static final int MAIN_CONTAINER_ID = 0;
	/**
	 * 悬浮框中应用程序界面id
	 */
	public static final int APPS_CONTAINER_ID = 1;
	/**
	 * 悬浮框中开关界面id
	 */
	public static final int SWITCHER_CONTAINER_ID = 2;
	
	/**
	 * Animation flags, where 0 asks for animation and 1 skips it.
	 */
	public static final int NEED_ANIMATION = 0;
	public static final int NOT_NEED_ANIMATION = 1;
		
	/**
	 * These strings equal Android's package added and package removed broadcast actions.
	 */
	public static final String APP_INSTALL_ACTION_STRING = "android.intent.action.PACKAGE_ADDED";
	public static final String APP_UNINSTALL_ACTION_STRING = "android.intent.action.PACKAGE_REMOVED";
	
	public static final int SHOW_MAIN_VIEW_MSG_ID = 201;

	
	public static final int ADD_APP_MSG_ID = 202;
	
	/**
	 * Navigation and quit messages use 110 to 113, between the touch codes 100 to 108 and the 201
	 * to 202 messages, so no two message codes here collide; the three GOTO messages pair with
	 * container IDs 0, 1 and 2.
	 */
	public static final int GOTO_MAIN_CONTAINER_MSG_ID = 110;
	public static final int GOTO_APPS_CONTAINER_MSG_ID = 111;
	public static final int GOTO_SWITCHER_CONTAINER_MSG_ID = 112;
	
	public static final int QUIT_MSG_ID = 113;
}
