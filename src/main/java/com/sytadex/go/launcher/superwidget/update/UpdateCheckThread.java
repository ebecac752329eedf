/*
 * Runs one download-and-parse pass in the background. It then queues message 4095 on the handler
 * with a delay of 10800000 ms, which is three hours, whether or not the check succeeded.
 */
package com.sytadex.go.launcher.superwidget.update;

import android.content.Context;
import android.os.Handler;

class UpdateCheckThread extends Thread {
	private final Context context;
	private final Handler handler;
	final UpdateChecker owner;

	UpdateCheckThread(UpdateChecker owner, String threadName, Context context, Handler handler) {
		super(threadName);
		this.owner = owner;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		super.run();
		owner.downloadAndCheck(context);
		if (handler != null) {
			handler.sendEmptyMessageDelayed(4095, 10800000L);
		}
	}
}
