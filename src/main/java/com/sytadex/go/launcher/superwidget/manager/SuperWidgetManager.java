/*
 * Shared registry of KeyEventHandler callbacks plus an enabled flag. dispatchKeyEvent routes each
 * key action to every handler's onKeyDown or onKeyUp under a static lock. Handler return values
 * are ignored, so one handler cannot stop the others from seeing the event.
 */
package com.sytadex.go.launcher.superwidget.manager;

import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <br>类描述:SuperWidget的管理类
 * 
 */
public class SuperWidgetManager {
	private static SuperWidgetManager instance;
	// 锁
	private static final byte[] lock = new byte[0];
	private List listeners;
	/**
	 * Starts false and is only read or written through the accessors; dispatch does not consult
	 * it.
	 */
	private boolean enabled;
	
	private SuperWidgetManager() {
		enabled = false;
		listeners = new ArrayList();
	}
	
	public static synchronized SuperWidgetManager getInstance() {
		if (null == instance) {
			instance = new SuperWidgetManager();
		}
		return instance;
	}
	
	public void addListener(KeyEventHandler handler) {
		synchronized (lock) {
			if (null != listeners) {
				listeners.add(handler);
			}
		}
	}
	
	public void removeListener(KeyEventHandler handler) {
		synchronized (lock) {
			if (null != listeners) {
				listeners.remove(handler);
			}
		}
	}
	
	/**
	 * 分发按键事件
	 */
	public void dispatchKeyEvent(int actionType, int keyCode, KeyEvent event) {
		synchronized (lock) {
			if (null != listeners && listeners.size() > 0) {
				// 遍历副本：处理按键时监听者可能把自己移除
				for (final Object listener : listeners.toArray()) {
					KeyEventHandler handler = (KeyEventHandler)listener;
					// Actions other than down and up reach no handler.
					if (actionType == KeyEvent.ACTION_DOWN) {
						handler.onKeyDown(keyCode, event);
					} else if (actionType == KeyEvent.ACTION_UP) {
						handler.onKeyUp(keyCode, event);
					}
				}
			}
		}
		
	}
	
	public void clearListeners() {
		synchronized (lock) {
			if (null != listeners) {
				listeners.clear();
			}
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
