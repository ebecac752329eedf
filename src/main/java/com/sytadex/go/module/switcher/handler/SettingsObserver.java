/*
 * On any observed change, drops any pending message 0 on the owner's handler and posts a fresh
 * one. As a result, a burst of changes collapses into one queued refresh.
 */
package com.sytadex.go.module.switcher.handler;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Schedules a status update whenever the observed content changes.
 */
class SettingsObserver extends ContentObserver {
	final SwitchManager owner;

	public SettingsObserver(SwitchManager owner, Handler handler) {
		super(handler);
		this.owner = owner;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		owner.handler.removeMessages(0);
		owner.handler.sendEmptyMessage(0);
	}
}
