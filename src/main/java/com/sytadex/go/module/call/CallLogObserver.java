package com.sytadex.go.module.call;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the call log and hands the newest call to the container (code 200).
 * The query runs synchronously, so it is started off the UI thread.
 */
class CallLogObserver extends ContentObserver implements Runnable {

	CallLogObserver(CallContainer callContainer, Handler handler) {
		super(handler);
		container = callContainer;
	}

	@Override
	public void onChange(boolean selfChange) {
		new Thread(this).start();
	}

	@Override
	public void run() {
		container.dataLoader.queryNewCall(200, null);
	}

	private final CallContainer container;
}
