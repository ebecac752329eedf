/*
 * Handles taps on the upgrade notification. For the matching broadcast action it removes the
 * notification and starts installing the touch helper.
 */
package com.sytadex.go.launcher.superwidget.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpgradeNotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				"com.sytadex.go.launcher.superwidget.update.Upgrade_Notification_Action")) {
			UpdateChecker updateChecker = UpdateChecker.getInstance();
			updateChecker.cancelNotification(context);
			updateChecker.installTouchHelper(context);
		}
	}

}
