/*
 * Names of a launcher package and its main activity class, plus the preference key for chosen apps
 * and the request code for the app picker.
 */
package com.sytadex.go.launcher.superwidget.global;

public class APPsConstants {
	/**
	 * GOLauncherEx用到的常量
	 */
	public static final String PACKAGE_NAME_GO_LAUNCHEREX = "com.sytadex.go.launcherex";
	public static final String MAIN_CLASS_GO_LAUNCHEREX = "com.jiubang.ggheart.apps.desks.diy.GoLauncher";
	
	
	/**
	 * 所有app列表的sharedpreference名称
	 */
	public static final String APP_FOR_CHOICE_PKGS_KEY = "app_for_choice_pkgs_key";
	// 选择app设置点的请求码
	public static final int APP_FOR_CHOICE_REQUEST_CODE = 1;

}
