package com.sytadex.go.launcher.superwidget;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs in the foreground to keep the process alive
 */
public class PersistentService extends Service {
	@Override
	public void onCreate() {
		super.onCreate();
		startForeground(268435455, new Notification());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
