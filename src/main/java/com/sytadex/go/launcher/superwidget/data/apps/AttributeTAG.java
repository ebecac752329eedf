/*
 * Holds the XML element and attribute names for the default app config: root element, version
 * code, item element, package and position.
 */
package com.sytadex.go.launcher.superwidget.data.apps;

/**
 * 用于标记默认应用程序的attribute tag和attribute的名称
 * 
 */
public class AttributeTAG {
	
	public static final String APP_COMMON_APPS = "CommonAPPS";
	public static final String APP_VERSIONCODE = "versionCode";
	public static final String APP_COMMON_APP_ITEM = "CommonAPPItem";
	public static final String APP_PKG = "pkg";
	public static final String APP_LOCATION_INDEX = "locationIndex";


}
