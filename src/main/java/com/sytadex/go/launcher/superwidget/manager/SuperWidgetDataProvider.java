/*
 * getProvider lazily creates and returns one shared instance; the class holds no data or other
 * members.
 */
package com.sytadex.go.launcher.superwidget.manager;

/**
 * 超级widget数据提供
 */
public class SuperWidgetDataProvider {
	private static SuperWidgetDataProvider sProvider;
	
	private SuperWidgetDataProvider() {
		
	}
	
	public static SuperWidgetDataProvider getProvider() {
		if (null == sProvider) {
			sProvider = new SuperWidgetDataProvider();
		}
		return sProvider;
	}
}
