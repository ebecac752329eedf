/*
 * Forwards setting changes as empty message 0 to the given Handler rather than acting directly, so
 * the owner's broadcast runs from that Handler's handleMessage.
 */
package com.sytadex.go.module.switcher.handler;

import android.database.ContentObserver;
import android.os.Handler;

class ScreenTimeoutObserver extends ContentObserver {
	private final Handler handler;
	final ScreenTimeoutHandler owner;

	public ScreenTimeoutObserver(final ScreenTimeoutHandler screenTimeoutSwitchHandler, final Handler handler) {
		super(handler);
		owner = screenTimeoutSwitchHandler;
		this.handler = handler;
	}

	@Override
	public void onChange(final boolean selfChange) {
		handler.sendEmptyMessage(0);
	}
}
