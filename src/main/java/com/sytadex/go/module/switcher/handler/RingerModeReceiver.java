/*
 * On any broadcast it receives, has its RingerHandler broadcast the current ringer status. The
 * intent's contents are ignored.
 */
package com.sytadex.go.module.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 情景模式变化监听器
 */
class RingerModeReceiver extends BroadcastReceiver {
	final RingerHandler owner;

	RingerModeReceiver(RingerHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.broadcastStatus();
	}
}
