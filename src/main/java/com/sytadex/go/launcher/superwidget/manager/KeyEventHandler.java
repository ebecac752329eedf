/*
 * Callback pair that SuperWidgetManager calls for key-down and key-up events.
 */
package com.sytadex.go.launcher.superwidget.manager;

import android.view.KeyEvent;

public interface KeyEventHandler {

	boolean onKeyDown(int keyCode, KeyEvent event);
	
	boolean onKeyUp(int keyCode, KeyEvent event);
}
