package com.sytadex.go.launcher.superwidget.theme;

/**
 * theme constanst
 */
public class ThemeConstanst {

	/**
	 * theme action
	 */
	public static final String THEME_ACTION =
		"com.sytadex.go.launcher.touchhelper.theme.action";
	/**
	 * theme default category
	 */
	public static final String THEME_CATEGORY = "android.intent.category.DEFAULT";
	/**
	 * theme configure file name
	 */
	public static final String THEME_CFG = "themecfg";
	/**
	 * theme name
	 */
	public static final String THEME_NAME = "themeName";
	/**
	 * theme mainview path
	 */
	public static final String MAIN_VIEW_PATH = "mainViewPath";
	/**
	 * theme class file dex path
	 */
	public static final String CLASSDEX_NAME = "classDexName";
	/**
	 * theme previews list path
	 */
	public static final String PREVIEWS = "previews";
	/**
	 * theme preview item
	 */
	public static final String PREVIEW_ITEM = "previewItem";
	/**
	 * theme infomation
	 */
	public static final String THEME_INFO = "themeInfo";
}
