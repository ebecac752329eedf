/*
 * Starts one background download for each start request, handing the extras to a DownloadTask on a
 * new thread together with the service itself. The service holds the notification manager, the
 * DownloadHandler and the download folder in package-visible fields, all set in onCreate before
 * any start request arrives.
 */
package com.sytadex.go.launcher.golauncherex;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import java.io.File;

/**
 * 下载服务：按extras中的downloadUrl、downloadFileName、isOpen下载安装包，
 * 由DownloadTask在线程中下载并更新通知栏，DownloadHandler显示结果后停止服务
 */
public class GoDownloadService extends Service {

	NotificationManager notificationManager;
	Handler handler;
	File downloadDir;

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		handler = new DownloadHandler(this);
		// The folder is "download" on external storage; the result of mkdirs is ignored, and a
		// folder that already exists is fine.
		downloadDir = new File(Environment.getExternalStorageDirectory(), "download");
		downloadDir.mkdirs();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent starts nothing. Each request gets its own thread, so several downloads can
		// run at once.
		if (intent != null) {
			String url = intent.getStringExtra("downloadUrl");
			String fileName = intent.getStringExtra("downloadFileName");
			// isOpen is 0 when the extra is missing; url and fileName are null when theirs are.
			int isOpen = intent.getIntExtra("isOpen", 0);
			new Thread(new DownloadTask(this, url, fileName, isOpen)).start();
		}
		// START_NOT_STICKY: if the process is killed, the service is not recreated until another
		// start request arrives.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
