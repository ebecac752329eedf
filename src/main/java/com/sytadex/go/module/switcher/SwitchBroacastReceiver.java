/*
 * Passes each broadcast, with its context and intent, to the ActionReceiver given at construction.
 * It does no filtering, so the IntentFilter used when registering it decides which actions arrive.
 */
package com.sytadex.go.module.switcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 开关状态广播接收者，把收到的广播交给注册它的界面处理
 */
public class SwitchBroacastReceiver extends BroadcastReceiver {

	private final ActionReceiver receiver;

	public SwitchBroacastReceiver(ActionReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		receiver.handleIntent(context, intent);
	}
}
