/*
 * Handles the message that AnalyticsThread schedules by asking the analytics client to run its
 * delayed task; other message codes are ignored and any exception is only logged.
 */
package com.sytadex.go.launcher.superwidget.global;

import android.os.Handler;
import android.os.Message;

import com.sytadex.go.launcher.superwidget.util.Logger;

class AppHandler extends Handler {
	final SuperWidgetApplication app;
	
	AppHandler(SuperWidgetApplication application) {
		this.app = application;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 16777215: {
			try {
				if (app.analytics != null) {
					app.analytics.runDelayedTask();
				}
			} catch (Exception e) {
				Logger.log("SuperWidgetApplication", e);
			}
		}
		}
	}
}
