/*
 * Master auto-sync switch handler. The constructor broadcasts the current state, then registers
 * one SyncStatusListener for the settings, pending and active sync change types, keeping each
 * returned handle so release() can remove it. Every notification leads to broadcastStatus(), which
 * sends STATUS 1 when master sync is on and 0 when off, so toggle() itself sends nothing.
 */
package com.sytadex.go.module.switcher.handler;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

class SyncHandler implements SwitchHandler {
	private Context context;
	/**
	 * Opaque handles from addStatusChangeListener; each is nulled after removal so calling
	 * release() again does nothing.
	 */
	private Object activeObserverHandle;
	private Object pendingObserverHandle;
	private Object settingsObserverHandle;
	private SyncStatusListener statusListener;

	public SyncHandler(Context context) {
		this.context = context;
		// Sent before the listeners exist, so the switch shows the initial state even if no sync
		// event follows.
		broadcastStatus();
		statusListener = new SyncStatusListener(this);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			settingsObserverHandle = ContentResolver
					.addStatusChangeListener(
							ContentResolver.SYNC_OBSERVER_TYPE_SETTINGS,
							statusListener);
			pendingObserverHandle = ContentResolver.addStatusChangeListener(
					ContentResolver.SYNC_OBSERVER_TYPE_PENDING, statusListener);
			// Pending and active changes also fire the listener, so the same status may be
			// broadcast many times while syncs run.
			activeObserverHandle = ContentResolver.addStatusChangeListener(
					ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE, statusListener);
		} else {
			settingsObserverHandle = ContentResolver.addStatusChangeListener(ContentResolver.SYNC_OBSERVER_TYPE_SETTINGS,
					statusListener);
			pendingObserverHandle = ContentResolver.addStatusChangeListener(ContentResolver.SYNC_OBSERVER_TYPE_PENDING,
					statusListener);
			activeObserverHandle = ContentResolver.addStatusChangeListener(ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE,
					statusListener);
		}
	}

	private boolean isMasterSyncEnabled() {
		return ContentResolver.getMasterSyncAutomatically();
	}

	@Override
	public void toggle() {
		if (isMasterSyncEnabled()) {
			ContentResolver.setMasterSyncAutomatically(false);
		} else {
			ContentResolver.setMasterSyncAutomatically(true);
		}
	}

	@Override
	public void broadcastStatus() {
		Intent intent = new Intent("touch_helper_switch_auto_sync_change");
		if (isMasterSyncEnabled()) {
			intent.putExtra("STATUS", 1);
		} else {
			intent.putExtra("STATUS", 0);
		}
		context.sendBroadcast(intent);
	}

	@Override
	public void release() {
		if (settingsObserverHandle != null) {
			ContentResolver.removeStatusChangeListener(settingsObserverHandle);
			settingsObserverHandle = null;
		}
		if (pendingObserverHandle != null) {
			ContentResolver.removeStatusChangeListener(pendingObserverHandle);
			pendingObserverHandle = null;
		}
		if (activeObserverHandle != null) {
			ContentResolver.removeStatusChangeListener(activeObserverHandle);
			activeObserverHandle = null;
		}
	}

	@Override
	public int getType() {
		return 17;
	}

}
