/*
 * Background loop that posts message code 4 to the activity's autoScrollHandler every 1.5 seconds,
 * until the activity sets touched or the thread is interrupted.
 */
package com.sytadex.go.launcher.golauncherex;

import android.os.Message;

class PageLoader implements Runnable {

	final ViewPageActivity activity;

	PageLoader(ViewPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		while (!activity.touched && !Thread.currentThread().isInterrupted()) {
			try {
				Message msg = new Message();
				msg.what = 4;
				activity.autoScrollHandler.sendMessage(msg);
				Thread.sleep(1500L);
			} catch (InterruptedException e) {
				// Restoring the interrupt flag lets the loop condition end the thread.
				Thread.currentThread().interrupt();

			}
		}
	}

}
