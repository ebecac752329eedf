/*
 * Shared registry of ScrollListener callbacks that forwards each scroll to every registered
 * listener. All list access is guarded by one static lock, and dispatch walks an array copy, so a
 * listener may add or remove listeners during its callback without disturbing the loop.
 */
package com.sytadex.go.launcher.superwidget.manager;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ScrollDispatcher {
	private static ScrollDispatcher instance;
	// 锁
	private static final byte[] lock = new byte[0];
	private List listeners;
	
	private ScrollDispatcher() {
		listeners = new ArrayList();
	}
	
	public static synchronized ScrollDispatcher getInstance() {
		if (null == instance) {
			instance = new ScrollDispatcher();
		}
		return instance;
	}
	
	public void addListener(ScrollListener handler) {
		synchronized (lock) {
			if (null != listeners) {
				listeners.add(handler);
			}
		}
	}
	
	public void removeListener(ScrollListener handler) {
		synchronized (lock) {
			if (null != listeners) {
				listeners.remove(handler);
			}
		}
	}
	
	/**
	 * 分发滚动事件
	 */
	public void dispatchScroll(View view, float scrollX, float scrollY) {
		synchronized (lock) {
			if (null != listeners && listeners.size() > 0) {
				// A listener added twice is called twice, since the list allows duplicates, and
				// removeListener drops only one copy.
				for (final Object listener : listeners.toArray()) {
					ScrollListener handler = (ScrollListener)listener;
					handler.onScroll(view, scrollX, scrollY);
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
}
