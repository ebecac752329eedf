/*
 * Shows the "extra_toast_string" text from each broadcast it receives as a long toast.
 */
package com.sytadex.go.module.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * 显示开关处理器通过广播 ACTION_GO_WIDGET_TOAST_SWITCH 发出的提示信息
 */
public class SwitchToastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String text = intent.getStringExtra("extra_toast_string");
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
