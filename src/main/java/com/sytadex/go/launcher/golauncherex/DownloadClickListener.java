/*
 * Click handler for the download control. It starts an install only when no GoDownloadService is
 * running and the network is available, then records the theme flag and the click time. Otherwise
 * it shows the network toast or a localized message saying the download is in progress.
 */
package com.sytadex.go.launcher.golauncherex;

import android.view.View;
import android.widget.Toast;

import java.util.Date;
import java.util.Locale;

class DownloadClickListener implements View.OnClickListener {

	final ViewPageActivity activity;
	
	DownloadClickListener(ViewPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (!PromptHelper.isServiceRunning(activity,
				GoDownloadService.class.getName())) {
			if (activity.isNetworkAvailable()) {
				activity.startInstall();
				PromptHelper.markThemeApplied(activity);
				// The time is stored in whole seconds, not milliseconds: 5,999 ms is saved as 5.
				PromptHelper.saveDownloadClickTime(activity, new Date()
						.getTime() / 1000);
			} else {
				activity.showNetworkToast();
			}
		} else {
			// 正在下载提示
			if (Locale.getDefault().getLanguage().equals("zh")) {
				Toast.makeText(activity, "正在下载中，请查看通知栏",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(activity,
						"Being downloaded, please view the notification bar",
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
