/*
 * Rebroadcasts the owner's sync status on any sync status change, ignoring which change type
 * fired.
 */
package com.sytadex.go.module.switcher.handler;

import android.content.SyncStatusObserver;

class SyncStatusListener implements SyncStatusObserver {
	final SyncHandler owner;

	SyncStatusListener(SyncHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onStatusChanged(int which) {
		owner.broadcastStatus();
	}
}
