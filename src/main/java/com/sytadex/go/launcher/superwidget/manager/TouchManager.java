/*
 * Keeps a shared list of ITouchObserver objects and forwards each touch, with its parent view and
 * coordinates, to all of them in registration order. The single instance comes from getManager.
 * Add, remove, notify and cleanUp all lock one MUTEX. clearInstance discards the instance, so the
 * next getManager starts with an empty list.
 */
package com.sytadex.go.launcher.superwidget.manager;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class TouchManager {
	private List<ITouchObserver> mObservers;

	private static TouchManager sManager;
	private static final byte[] MUTEX = new byte[0];

	private TouchManager() {
		mObservers = new ArrayList<ITouchObserver>();
	}

	public static synchronized TouchManager getManager() {
		if (sManager == null) {
			sManager = new TouchManager();
		}
		return sManager;
	}

	public void addObserver(ITouchObserver observer) {
		synchronized (MUTEX) {
			if (mObservers != null) {
				mObservers.add(observer);
			}
		}
	}

	public void removeObserver(ITouchObserver observer) {
		synchronized (MUTEX) {
			if (mObservers != null) {
				mObservers.remove(observer);
			}
		}
	}

	public void onTouch(final View touchParent, final float xPos,
			final float yPos) {
		synchronized (MUTEX) {
			if (mObservers != null && mObservers.size() > 0) {
				for (ITouchObserver observer : mObservers) {
					observer.onTouch(touchParent, xPos, yPos);
				}
			}
		}
	}

	public void cleanUp() {
		synchronized (MUTEX) {
			if (mObservers != null) {
				mObservers.clear();
			}
		}
	}
	
	public static void clearInstance() {
		sManager = null;
	}
}
