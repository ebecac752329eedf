/*
 * Runnable that calls refreshItems on the owning InnerAppsView, logging exceptions and
 * out-of-memory errors instead of letting them reach the thread that runs it.
 */
package com.sytadex.go.launcher.superwidget.wp8.ui;

import com.sytadex.go.launcher.superwidget.util.Logger;

class AppsRefreshTask implements Runnable {

	final InnerAppsView owner;
	AppsRefreshTask(InnerAppsView owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		try {
			this.owner.refreshItems();
		} catch(Exception exception) {
			Logger.log("InnerAppsView", exception);
		} catch(OutOfMemoryError oome) {
			Logger.log("InnerAppsView", oome);
		}
	}
}
