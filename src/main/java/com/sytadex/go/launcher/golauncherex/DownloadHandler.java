/*
 * Turns the completion messages that DownloadTask posts into user-facing notifications, running on
 * the looper this handler was created on. A message's obj is the finished task; what 0 means
 * success, what 1 means failure, and arg1 carries the task's autoInstall value. On success, the
 * progress notification with the task's notificationId is replaced by a tap-to-install notice, and
 * the installer is also launched at once when arg1 is 1. On failure, it is replaced by a failure
 * notice. After handling any message that carries a task, the owning service is stopped.
 */
package com.sytadex.go.launcher.golauncherex;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.sytadex.go.launcher.superwidget.util.Logger;
import com.sytadex.go.launcher.touchhelper.R;

import java.io.File;
import java.util.Locale;

class DownloadHandler extends Handler {
    final GoDownloadService service;

    /**
     * The no-argument Handler constructor binds to the looper of the constructing thread, so
     * messages sent from download threads are handled there.
     */
    DownloadHandler(GoDownloadService goDownloadService) {
        super();
        service = goDownloadService;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        DownloadTask downloadTask = (DownloadTask) message.obj;
        // A message without a task is ignored and does not stop the service.
        if (downloadTask == null)
            return;

        // Only the language code is compared, so zh_CN and zh_TW both get the Chinese text, and
        // every language other than zh or ko gets English.
        String CurrentLanguage = Locale.getDefault().getLanguage();

        switch (message.what) {
        case 0:
            String notificationInfo;
            if (CurrentLanguage.equals("zh")) {
                notificationInfo = "下载完成,点击此处进行安装!";
            } else if (CurrentLanguage.equals("ko")) {
                notificationInfo = "다운 완료. 여기를 클릭하여 설치를 진행합니다.";
            } else {
                notificationInfo = "Completed,click here to install";
            }
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            // ACTION_VIEW on a file Uri with the APK MIME type asks the system to open the package
            // installer for the downloaded file.
            intent.setDataAndType(Uri.fromFile(downloadTask.apkFile),
                    "application/vnd.android.package-archive");
            PendingIntent pendingintent = PendingIntent.getActivity(
                    service.getApplicationContext(), 0, intent, 0);
            // The ongoing progress notice is removed first, so the same id can carry a notice that
            // cancels itself when tapped.
            service.notificationManager
                    .cancel(downloadTask.notificationId);
            Notification notification = new Notification(
                    R.drawable.ic_launcher_nitification, notificationInfo,
                    System.currentTimeMillis());
            notification.setLatestEventInfo(
                    service,
                    downloadTask.appName, notificationInfo, pendingintent);
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            service.notificationManager.notify(downloadTask.notificationId,
                    notification);

            // arg1 comes from DownloadTask.autoInstall; 1 starts the installer immediately, in
            // addition to posting the notification.
            if (message.arg1 == 1)
                installApk(downloadTask.apkFile);
            break;

        case 1:
            String failedMsg;
            if (CurrentLanguage.equals("zh")) {
                failedMsg = "下载失败!";
            } else if (CurrentLanguage.equals("ko")) {
                failedMsg = "다운 실패";
            } else {
                failedMsg = "Fail";
            }
            service.notificationManager
                    .cancel(downloadTask.notificationId);
            Notification failedNotification = new Notification(
                    R.drawable.ic_launcher_nitification, failedMsg,
                    System.currentTimeMillis());
            // Tapping the failure notice fires the task's pendingIntent, which wraps the empty
            // Intent built in the DownloadTask constructor.
            failedNotification.setLatestEventInfo(service, downloadTask.appName,
                    failedMsg, downloadTask.pendingIntent);
            failedNotification.flags |= Notification.FLAG_AUTO_CANCEL;
            service.notificationManager.notify(downloadTask.notificationId,
                    failedNotification);
            break;
        }
        // Runs for any what value, including values other than 0 and 1, as long as the task was
        // non-null.
        service.stopSelf();
    }

    /**
     * Any exception, such as no activity able to handle the intent, is logged rather than thrown,
     * so handleMessage still reaches stopSelf.
     */
    private void installApk(File file) {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            service.startActivity(intent);
        } catch (Exception e) {
            Logger.log("DownloadHandler", e);
        }
    }

}
