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
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.sytadex.go.launcher.golauncherex.GoDownloadService;
import com.sytadex.go.launcher.superwidget.data.ConfigDao;
import com.sytadex.go.launcher.superwidget.data.ProcessRestart;
import com.sytadex.go.launcher.superwidget.data.SettingsManager;
import standin.LocalFileServer;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

	private Application app;
	private LocalFileServer server;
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

	@Test
	public void checkFetchesSavesAndStoresThenSchedulesTheNextCheckIn3Hours() throws Exception {
		Handler handler = new Handler(Looper.getMainLooper());
		UpdateChecker.getInstance().checkUpdate(app, handler);
		for (int i = 0; i < 3000 && !handler.hasMessages(4095); i++) {
			Thread.sleep(10);
		}
		assertTrue(handler.hasMessages(4095));
		assertEquals(new String(Files.readAllBytes(new File("stubs/files/thex.txt").toPath())),
				new String(Files.readAllBytes(new File(app.getFilesDir(), "update.txt").toPath())));
		assertEquals(60, SettingsManager.getInstance(app).getUpdateVersion());
		assertEquals(1, new ConfigDao(app).getLong(9));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10800000L - 1000));
		assertTrue(handler.hasMessages(4095));
	}

	@Test
	public void noNetworkFetchesNothing() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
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
		assertEquals(360, settings.getUpdateVersion());
		assertEquals(0, new ConfigDao(app).getLong(9));
		// -1 is ignored unless forced
		writeUpdateFile("switch:true\npertime:-1\n");
		assertFalse(checker.parseUpdateFile(app, false));
		assertEquals(360, settings.getUpdateVersion());
		assertTrue(checker.parseUpdateFile(app, true));
		assertEquals(-1, settings.getUpdateVersion());
		// a flag that is neither true nor false stops the parse
		writeUpdateFile("switch:on\npertime:30\n");
		assertFalse(checker.parseUpdateFile(app, true));
		assertEquals(-1, settings.getUpdateVersion());
	}

	@Test
	public void notificationTapCancelsItAndGetsTheCompanionApp() throws Exception {
		UpdateChecker.getInstance().showNotification(app);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(255);
		assertNotNull(n);

		n.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(nm).getNotification(255));
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals("market", store.getData().getScheme());
		assertEquals("com.android.vending", store.getPackage());

		// in China the app is downloaded instead
		Locale.setDefault(Locale.CHINA);
		UpdateChecker.getInstance().showNotification(app);
		shadowOf(nm).getNotification(255).contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(GoDownloadService.class.getName(), download.getComponent().getClassName());
		assertEquals(System.getProperty("touchhelper.server") + "/dynamic/resdown/201303271630/touchhelperex.apk",
				download.getStringExtra("downloadUrl"));
		assertNull(shadowOf(nm).getNotification(255));
	}
}
