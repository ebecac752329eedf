/*
 * Calls the owner's broadcastStatus() on every change to the observed rotation setting, whether or
 * not the change was its own.
 */
package com.sytadex.go.module.switcher.handler;

import android.database.ContentObserver;
import android.os.Handler;

class RotationObserver extends ContentObserver {
	final RotationHandler owner;

	public RotationObserver(RotationHandler owner, Handler handler) {
		super(handler);
		this.owner = owner;
	}

	@Override
	public void onChange(boolean selfChange) {
		owner.broadcastStatus();
	}

}
