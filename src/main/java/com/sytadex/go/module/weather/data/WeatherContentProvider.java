/*
 * Builds the weather provider's content URIs by appending a table name to a base URI formed from
 * URI_AUTHORITY; for example, TABLE_CITYNOW_URI ends in "/citynow". DataManager queries all four
 * tables.
 */
package com.sytadex.go.module.weather.data;

import android.net.Uri;

public class WeatherContentProvider {
	
	
	public static final String URI_AUTHORITY = ("com.sytadex.go.launcherex.gowidget.weather.provider.WeatherContentProvider");
	private static final Uri CONTENT_URI = Uri.parse("content://" + URI_AUTHORITY + "/");
	
	public static final Uri TABLE_CITYNOW_URI 		 	= Uri.parse(CONTENT_URI.toString() + "citynow");
	public static final Uri TABLE_FORECAST_URI 		 	= Uri.parse(CONTENT_URI.toString() + "forecast");
	public static final Uri TABLE_COMMON_SETTING_URI 	= Uri.parse(CONTENT_URI.toString() + "common_setting_table");
	public static final Uri TABLE_GO_WIDGET_BINDING_CITY_URI 	= Uri.parse(CONTENT_URI.toString() + "go_widget_binding_city_table");
}
