/*
 * Tests the update check and the companion-app prompt. When the floating-point service is created,
 * a background thread downloads update.txt, and the download repeats every three hours until the
 * companion app is installed. parseUpdateFile's rules for the switch and pertime lines are checked
 * against written files. Opening the panel posts a notification whose tap opens the store, or
 * starts a download under a Chinese locale; nothing is posted once the companion app is present.
 * Each test begins from a wiped install and restores the default locale afterwards.
 */
package com.sytadex.go.launcher.superwidget.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sytadex.go.launcher.golauncherex.GoDownloadService;
import com.sytadex.go.launcher.golauncherex.GoLauncherUtils;
import com.sytadex.go.launcher.superwidget.SuperWidget;
import com.sytadex.go.launcher.superwidget.data.ConfigDao;
import com.sytadex.go.launcher.superwidget.data.ProcessRestart;
import com.sytadex.go.launcher.superwidget.data.SettingsManager;
import com.sytadex.go.launcher.superwidget.superposedLayer.SuspendedService;
import standin.LocalFileServer;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

	private Application app;
	private LocalFileServer server;
	/**
	 * Captured when the test object is built, before any test changes the locale, so tearDown can
	 * put it back.
	 */
	private final Locale locale = Locale.getDefault();

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ProcessRestart.freshInstall(app);
		server = LocalFileServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
		Locale.setDefault(locale);
	}

	private void writeUpdateFile(String text) throws Exception {
		FileWriter w = new FileWriter(new File(app.getFilesDir(), "update.txt"));
		w.write(text);
		w.close();
	}

	/** Waits for the update check the app started in the background, if one runs. */
	private static void awaitCheck() throws InterruptedException {
		// The check runs on a thread named check_update_thread, so it is found by that name. The
		// join is capped at 30 s, and when no such thread is alive the loop does nothing.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("check_update_thread")) {
				thread.join(30000);
			}
		}
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private void installCompanionApp() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.sytadex.go.touchhelperex";
		// Only the package name is set; the tests below use this to stop the repeated checks and
		// the panel's notification.
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	@Test
	public void theFloatingPointChecksAtItsStartAndEvery3HoursWhileTheCompanionAppIsMissing() throws Exception {
		File saved = new File(app.getFilesDir(), "update.txt");
		ServiceController<SuspendedService> service = Robolectric.buildService(SuspendedService.class).create();
		awaitCheck();
		// The saved update.txt must match stubs/files/thex.txt exactly. Its values then land in
		// the settings: an interval of 60, and 1 under ConfigDao key 9.
		assertEquals(new String(Files.readAllBytes(new File("stubs/files/thex.txt").toPath())),
				new String(Files.readAllBytes(saved.toPath())));
		assertEquals(60, SettingsManager.getInstance(app).getUpdateInterval());
		assertEquals(1, new ConfigDao(app).getLong(9));

		saved.delete();
		// 10800000 ms is three hours; a minute short of that, the repeat has not run, so the
		// deleted file stays missing.
		idle(10800000L - 60000);
		awaitCheck();
		assertFalse(saved.exists());
		// The last minute reaches the three-hour mark, and the file is written again.
		idle(60000);
		awaitCheck();
		assertTrue(saved.exists());

		saved.delete();
		installCompanionApp();
		// Two more full periods pass with the companion app installed, and no file is written.
		idle(10800000L);
		awaitCheck();
		idle(10800000L);
		awaitCheck();
		assertFalse(saved.exists());
		service.destroy();
	}

	@Test
	public void noNetworkFetchesNothing() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		// With no active network, downloadAndCheck returns false before any file is written.
		assertFalse(UpdateChecker.getInstance().downloadAndCheck(app));
		assertFalse(new File(app.getFilesDir(), "update.txt").exists());
	}

	@Test
	public void parseRules() throws Exception {
		UpdateChecker checker = UpdateChecker.getInstance();
		SettingsManager settings = SettingsManager.getInstance(app);
		// an interval that is not a number falls back to 360 minutes
		writeUpdateFile("switch:false\npertime:often\n");
		assertTrue(checker.parseUpdateFile(app, false));
		assertEquals(360, settings.getUpdateInterval());
		// A false switch is stored as 0 under key 9, and the parse itself still returns true.
		assertEquals(0, new ConfigDao(app).getLong(9));
		// -1 is ignored unless forced
		writeUpdateFile("switch:true\npertime:-1\n");
		// Unforced, the file is rejected and the interval stays 360; forced, -1 is stored.
		assertFalse(checker.parseUpdateFile(app, false));
		assertEquals(360, settings.getUpdateInterval());
		assertTrue(checker.parseUpdateFile(app, true));
		assertEquals(-1, settings.getUpdateInterval());
		// a flag that is neither true nor false stops the parse
		writeUpdateFile("switch:on\npertime:30\n");
		// The parse returns false and the interval keeps -1 instead of taking 30.
		assertFalse(checker.parseUpdateFile(app, true));
		assertEquals(-1, settings.getUpdateInterval());
	}

	@Test
	public void openingThePanelPostsTheNotificationWhoseTapCancelsItAndGetsTheCompanionApp() throws Exception {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		ActivityController<SuperWidget> panel = Robolectric.buildActivity(SuperWidget.class).setup();
		idle(1500);
		// The panel posts this notification about a second after opening; the tap must both cancel
		// it and open a market link.
		Notification n = shadowOf(nm).getNotification(255);
		assertNotNull(n);
		n.contentIntent.send();
		idle(10);
		assertNull(shadowOf(nm).getNotification(255));
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals("market", store.getData().getScheme());
		// The intent is pinned to the com.android.vending package as well as using the market
		// scheme.
		assertEquals("com.android.vending", store.getPackage());
		panel.pause().stop().destroy();

		// in China the app is downloaded instead
		Locale.setDefault(Locale.CHINA);
		// A new panel under the Chinese locale posts the notification again, since the first one
		// was cancelled.
		panel = Robolectric.buildActivity(SuperWidget.class).setup();
		idle(1500);
		// Drains every service start queued so far, including the panel's, so the next one read
		// comes from the tap.
		while (shadowOf(app).getNextStartedService() != null) {
		}
		shadowOf(nm).getNotification(255).contentIntent.send();
		idle(10);
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(GoDownloadService.class.getName(), download.getComponent().getClassName());
		// The download URL is the touchhelper.server system property followed by a fixed path.
		assertEquals(System.getProperty("touchhelper.server") + "/dynamic/resdown/201303271630/touchhelperex.apk",
				download.getStringExtra("downloadUrl"));
		// The tap cancels the notification on this path too.
		assertNull(shadowOf(nm).getNotification(255));
		panel.pause().stop().destroy();
		// without a server setting the app comes over https
		String server = System.clearProperty("touchhelper.server");
		GoLauncherUtils.installTouchHelper(app);
		// Restored at once so later code sees the property again.
		System.setProperty("touchhelper.server", server);
		assertTrue(shadowOf(app).getNextStartedService().getStringExtra("downloadUrl").startsWith("https://"));

		// with the companion app installed the panel posts nothing
		installCompanionApp();
		panel = Robolectric.buildActivity(SuperWidget.class).setup();
		idle(1500);
		// With the package installed, the panel posts no notification even after the full delay.
		assertNull(shadowOf(nm).getNotification(255));
		panel.pause().stop().destroy();
	}
}
