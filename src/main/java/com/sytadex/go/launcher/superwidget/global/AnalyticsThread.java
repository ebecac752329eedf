/*
 * Creates and starts the analytics client on a background thread, then schedules a delayed message
 * on the application's handler so AppHandler later runs the client's delayed task.
 */
package com.sytadex.go.launcher.superwidget.global;

import com.sytadex.go.launcher.superwidget.util.Logger;
import com.sytadex.utils.analytic.AnalyticsClient;

class AnalyticsThread extends Thread {
	final SuperWidgetApplication app;
	
	AnalyticsThread(SuperWidgetApplication application) {
		this.app = application;
	}
	
	@Override
	public void run() {
		try {
			app.analytics = new AnalyticsClient(app.getApplicationContext());
			if (app.analytics != null) {
				app.analytics.init();
				app.analytics.start();
				// 20分钟后再执行一次
				app.handler.sendEmptyMessageDelayed(16777215, 1200000L);
			}
		} catch (Exception e) {
			Logger.log("SuperWidgetApplication", e);
		}
	}
}
