package com.sytadex.go.module.switcher.handler;

import android.content.ContentResolver;
import android.content.SyncStatusObserver;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Robolectric has no content service behind ContentResolver.addStatusChangeListener; this one keeps
 * the listeners and tells them when the master sync setting changes, as the system does.
 */
@Implements(ContentResolver.class)
public class ShadowSyncContentResolver extends ShadowContentResolver {
	private static final List<SyncStatusObserver> listeners = new ArrayList<SyncStatusObserver>();

	@Implementation
	protected static Object addStatusChangeListener(int mask, SyncStatusObserver callback) {
		listeners.add(callback);
		return callback;
	}

	@Implementation
	protected static void removeStatusChangeListener(Object handle) {
		listeners.remove(handle);
	}

	@Implementation
	protected static void setMasterSyncAutomatically(boolean sync) {
		ShadowContentResolver.setMasterSyncAutomatically(sync);
		for (SyncStatusObserver listener : new ArrayList<SyncStatusObserver>(listeners)) {
			listener.onStatusChanged(ContentResolver.SYNC_OBSERVER_TYPE_SETTINGS);
		}
	}
}
