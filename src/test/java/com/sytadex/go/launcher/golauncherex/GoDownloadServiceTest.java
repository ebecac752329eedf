/*
 * Runs GoDownloadService against a LocalFileServer, whose base address comes from the
 * touchhelper.server system property. Each test checks what the service leaves behind: its
 * notifications, the saved file and the installer it opens. Each test starts its own server, and
 * tearDown stops it. The download helper starts the service the way the app does and waits for the
 * service to stop itself. The last test runs a DownloadTask directly instead.
 */
package com.sytadex.go.launcher.golauncherex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import standin.LocalFileServer;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoDownloadServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	private LocalFileServer server;

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Takes the intent that GoLauncherUtils queued and starts the service with it. It then polls
	 * up to 6000 times with 10 ms sleeps, about 60 s of real time, running main-looper work
	 * between sleeps until the service stops itself.
	 */
	private GoDownloadService download(String url) {
		GoLauncherUtils.startGoLauncherExDownload(app, url);
		Intent intent = shadowOf(app).getNextStartedService();
		GoDownloadService service = Robolectric.buildService(GoDownloadService.class, intent)
				.create().startCommand(0, 1).get();
		// Exactly one notification must exist right after the start command, so callers that
		// download more than once clear earlier notifications first.
		assertEquals(1, shadowOf(nm).size());
		for (int i = 0; i < 6000 && !shadowOf(service).isStoppedBySelf(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue(shadowOf(service).isStoppedBySelf());
		return service;
	}

	private static String text(Notification n) {
		// String.valueOf turns a missing text into the string "null" instead of throwing.
		return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	@Test
	public void downloadsThenNotifiesAndOpensTheInstaller() throws Exception {
		server = LocalFileServer.start();
		GoDownloadService service = download(System.getProperty("touchhelper.server") + "/apk/launcher_ex_206.apk");
		List<Notification> all = shadowOf(nm).getAllNotifications();
		assertEquals(1, all.size());
		assertEquals("Completed,click here to install", text(all.get(0)));
		// The saved file name is fixed; it does not follow the file name in the URL.
		File apk = new File(service.downloadDir, "GO Launcher EX.apk");
		assertTrue(java.util.Arrays.equals(Files.readAllBytes(new File("stubs/files/launcher_ex_206.apk").toPath()),
				Files.readAllBytes(apk.toPath())));
		Intent tap = shadowOf(all.get(0).contentIntent).getSavedIntent();
		assertEquals(Uri.fromFile(apk), tap.getData());
		assertEquals("application/vnd.android.package-archive", tap.getType());
		// isOpen=1: the installer opens at once
		assertEquals(Uri.fromFile(apk), shadowOf(app).getNextStartedActivity().getData());
	}

	@Test
	public void aMissingOrEmptyFileFails() throws Exception {
		File dir = Files.createTempDirectory("files").toFile();
		new File(dir, "empty.apk").createNewFile();
		server = LocalFileServer.start(dir);
		for (String name : new String[] { "none.apk", "empty.apk" }) {
			// Clears the previous round's notification, so the count check and get(0) see only
			// this round's notification.
			nm.cancelAll();
			download(System.getProperty("touchhelper.server") + "/apk/" + name);
			assertEquals("Fail", text(shadowOf(nm).getAllNotifications().get(0)));
		}
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void progressPastTwentyOneMegabytesReachesOneHundredPercent() throws Exception {
		File dir = Files.createTempDirectory("big").toFile();
		RandomAccessFile big = new RandomAccessFile(new File(dir, "big.apk"), "rw");
		// 22 MiB is 23,068,672 bytes, which is above 21,474,836, the largest byte count whose
		// product with 100 still fits in an int.
		big.setLength(22 * 1024 * 1024);
		big.close();
		server = LocalFileServer.start(dir);
		GoDownloadService service = Robolectric.buildService(GoDownloadService.class).create().get();
		// The task is built directly and run on the test thread, so its notification is final when
		// run returns.
		DownloadTask task = new DownloadTask(service, System.getProperty("touchhelper.server") + "/big.apk", "big", 0);
		task.run();
		assertEquals("100%", text(shadowOf(nm).getNotification(task.notificationId)));
	}
}
