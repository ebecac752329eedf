/*
 * Process-wide registry that fans key-down and key-up events out to every registered
 * OnKeyOccurListener, and holds a back-key interception flag. One lazily created instance is
 * shared through getManager. Adding, removing, clearing and dispatching all lock the same MUTEX,
 * so registration from another thread waits while a dispatch is in progress. clearInstance drops
 * the shared instance, so the next getManager builds a fresh one with no listeners and the flag
 * reset to false.
 */
package com.sytadex.go.launcher.superwidget.manager;

import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 超级widget按键事件管理器
 */
public class KeyEventManager {

	/**
	 * 按键事件监听集合
	 */
	private List<OnKeyOccurListener> mKeyListeners;

	/**
	 * 按键 按下类型事件
	 */
	public static final int KEYEVENT_ONKEYDOWN = 0x0;

	/**
	 * 按键 抬起类型事件
	 */
	public static final int KEYEVENT_ONKEYUP = 0x1;

	/**
	 * KeyEventManager实例
	 */
	private static KeyEventManager sManager;

	/**
	 * 互斥锁
	 */
	private static final byte[] MUTEX = new byte[0];

	/**
	 * 拦截backKey标识,默认不拦截
	 */
	private boolean mInterceptBackKey = false;

	/**
	 * 构造器
	 */
	private KeyEventManager() {
		mKeyListeners = new ArrayList<OnKeyOccurListener>();
	}

	/**
	 * 初始化KeyEventManager
	 * 
	 * @return 该实例
	 */
	public static synchronized KeyEventManager getManager() {
		if (sManager == null) {
			sManager = new KeyEventManager();
		}
		return sManager;
	}

	/**
	 * 添加按键监听
	 * 
	 * @param listener
	 *            按键监听器
	 */
	public void addListener(OnKeyOccurListener listener) {
		synchronized (MUTEX) {
			if (mKeyListeners != null) {
				mKeyListeners.add(listener);
			}
		}
	}

	/**
	 * 移除按键监听
	 * 
	 * @param listener
	 *            需要移除的监听
	 */
	public void removeListener(OnKeyOccurListener listener) {
		synchronized (MUTEX) {
			if (mKeyListeners != null) {
				mKeyListeners.remove(listener);
			}
		}
	}

	/**
	 * 按键事件分发接口
	 * 
	 * @param type
	 *            事件类型{@link #KEYEVENT_ONKEYDOWN},{@link #KEYEVENT_ONKEYUP}
	 * @param keyCode
	 *            按键码
	 * @param event
	 *            事件
	 */
	public void dispatchKeyEvent(int type, int keyCode, KeyEvent event) {
		synchronized (MUTEX) {
			if (mKeyListeners != null && mKeyListeners.size() > 0) {
				for (OnKeyOccurListener listener : mKeyListeners) {
					// Listeners are called in registration order and their boolean results are
					// ignored, so no listener can stop the others. A type other than the two
					// constants calls nothing.
					if (type == KEYEVENT_ONKEYDOWN) {
						listener.onKeyEventDown(keyCode, event);
					} else if (type == KEYEVENT_ONKEYUP) {
						listener.onKeyEventUp(keyCode, event);
					}
				}
			}
		}
	}

	/**
	 * 清理内存,去除与外部引用的所有监听
	 */
	public void cleanUp() {
		synchronized (MUTEX) {
			if (mKeyListeners != null) {
				mKeyListeners.clear();
			}
		}
	}

	/**
	 * 询问超级widget是否拦截BackKey
	 * 
	 * @return
	 */
	public boolean interceptBackKey() {
		return mInterceptBackKey;
	}

	/**
	 * 需要时给超级widget发送拦截BackKey的指令
	 * 
	 * @param need
	 */
	public void setInterceptBackKey(boolean need) {
		// This flag is not guarded by MUTEX; it is only a stored value that interceptBackKey reads
		// back.
		mInterceptBackKey = need;
	}
	
	public static void clearInstance() {
		sManager = null;
	}
}
