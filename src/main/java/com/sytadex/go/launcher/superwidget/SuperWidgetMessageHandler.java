/*
 * Handles two message codes for a SuperWidget, reading and writing its fields directly. Code 256
 * checks whether the touch helper package is installed, stores the result on the widget, and shows
 * an update notification only when the helper is missing and the current content's flag says the
 * notification has not been shown yet. Code 255 starts SuspendedService and logs any failure.
 * Other codes are ignored.
 */
package com.sytadex.go.launcher.superwidget;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.sytadex.go.launcher.golauncherex.GoLauncherUtils;
import com.sytadex.go.launcher.golauncherex.PackageStatus;
import com.sytadex.go.launcher.superwidget.superposedLayer.SuspendedService;
import com.sytadex.go.launcher.superwidget.update.UpdateChecker;
import com.sytadex.go.launcher.superwidget.util.Logger;

/**
 * <br>
 * 类描述:处理super widget中的通知信息
 */
class SuperWidgetMessageHandler extends Handler {
	final SuperWidget widget;

	SuperWidgetMessageHandler(SuperWidget widget) {
		this.widget = widget;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 256:
			PackageStatus status = GoLauncherUtils.getPackageVersionInfo(
					widget.getApplicationContext(),
					"com.sytadex.go.touchhelperex");
			widget.touchHelperInstalled = status.installed;
			// 未安装并且还没显示过才显示
			if (!widget.touchHelperInstalled && !widget.content.isNotificationShown()) {
				UpdateChecker.getInstance().showNotification(
						widget.getApplicationContext());
				// Setting the flag stops later 256 messages from showing the notification again
				// while the same content is active.
				widget.content.setNotificationShown(true);
			}

			break;
			
		case 255:
			try {
				widget.startService(new Intent(widget.getApplicationContext(),
						SuspendedService.class));
			} catch (Exception e) {
				Logger.log("SuperWidget", e);
			}
			
			break;

		default:
			break;
		}
	}
}
