/*
 * Calls the owner's updateStatus() for every message it handles, whatever the message code, on
 * this handler's thread.
 */
package com.sytadex.go.module.switcher.handler;

import android.os.Handler;
import android.os.Message;

/**
 * 处理状态修改时发送的message
 */
class UpdateHandler extends Handler {
	final SwitchManager owner;

	UpdateHandler(SwitchManager owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		owner.updateStatus();
	}
}
