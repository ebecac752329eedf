/*
 * Closes the app list activity and reports RESULT_OK to its caller whenever a broadcast is
 * delivered. The intent's contents are ignored.
 */
package com.sytadex.go.launcher.superwidget.wp8.data;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishReceiver extends BroadcastReceiver {
	final AppListMultiple activity;

	FinishReceiver(AppListMultiple appListMultiple) {
		activity = appListMultiple;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Set finish result and finish activity.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

}
