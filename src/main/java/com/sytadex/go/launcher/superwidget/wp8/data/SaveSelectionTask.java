package com.sytadex.go.launcher.superwidget.wp8.data;

import android.app.Activity;
import android.app.ProgressDialog;

import java.util.ArrayList;

/**
 * SaveSelectionTask<BR>
 * 设置保存任务
 *
 */
class SaveSelectionTask implements Runnable {
	final AppListMultiple activity;
	private final ArrayList removedClassNames;
	private final ArrayList selectedApps;
	private final ProgressDialog dialog;

	SaveSelectionTask(AppListMultiple appListMultiple,
			ArrayList removedClassNames, ArrayList selectedApps,
			ProgressDialog progressDialog) {
		activity = appListMultiple;
		this.removedClassNames = removedClassNames;
		this.selectedApps = selectedApps;
		dialog = progressDialog;
	}

	@Override
	public void run() {
		if (activity.appInfoStore != null) {
			// Delete the given applications from database.
			activity.appInfoStore.deleteAppInfos(removedClassNames);
			// Save new selected applications to database.
			activity.appInfoStore.saveNewApps(selectedApps);
		}
		
		// Dismiss progress dialog.
		dialog.dismiss();
		// Set result, finish activity.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
