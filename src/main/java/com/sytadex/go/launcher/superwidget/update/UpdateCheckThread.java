package com.sytadex.go.launcher.superwidget.update;

import android.content.Context;
import android.os.Handler;

class UpdateCheckThread extends Thread {
	private final Context context;
	private final Handler handler;
	final UpdateChecker owner;

	UpdateCheckThread(UpdateChecker updatechecker, String s, Context context1, Handler handler1) {
		super(s);
		owner = updatechecker;
		context = context1;
		handler = handler1;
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
