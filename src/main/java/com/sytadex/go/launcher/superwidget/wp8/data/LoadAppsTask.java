/*
 * Loads the app list off the UI thread, then sends message 1 to the activity's handler and
 * dismisses the progress dialog. Both steps run even when loading throws, since the exception is
 * only logged.
 */
package com.sytadex.go.launcher.superwidget.wp8.data;

import android.app.ProgressDialog;

import com.sytadex.go.launcher.superwidget.util.Logger;

class LoadAppsTask implements Runnable {
	final AppListMultiple activity;
	private final ProgressDialog dialog;

	LoadAppsTask(AppListMultiple appListMultiple,
			ProgressDialog progressDialog) {
		activity = appListMultiple;
		dialog = progressDialog;
	}

	@Override
	public void run() {
		try {
			// Load application data.
			activity.loadApps();
		} catch (Exception e) {
			Logger.log("AppListMultiple", e);
		}
		if (activity.handler != null) {
			activity.handler.sendEmptyMessage(1);
		}
		dialog.dismiss();
	}

}
