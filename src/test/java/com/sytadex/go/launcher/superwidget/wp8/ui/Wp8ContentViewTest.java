/*
 * Tests the wp8 panel's lifecycle and holds the helpers the other panel tests reuse: openPanel,
 * content, frame, launcherApps and indexOfValue. The test stores an app and a picture, opens the
 * panel and checks that the tiles and the picture cell load. It then checks that a resume reloads
 * after an app is added, and that destroy unregisters the panel's own receivers and lets the
 * "Timer-" threads started since opening end. Views are reached by fixed child positions, so a
 * change to the view tree affects every test using these helpers.
 */
package com.sytadex.go.launcher.superwidget.wp8.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;

import com.sytadex.go.launcher.superwidget.SuperWidget;
import com.sytadex.go.launcher.superwidget.data.SettingsManager;
import com.sytadex.go.launcher.superwidget.theme.ThemeManager;
import com.sytadex.go.launcher.superwidget.wp8.Wp8TestMedia;
import com.sytadex.go.launcher.superwidget.wp8.data.AppDatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Wp8ContentViewTest {

	@Test
	public void resumeLoadsTheTilesAndDestroyReleases() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Wp8TestMedia.addLauncherApp(app, "com.example.app1", "App 1");
		AppDatabaseHandler store = new AppDatabaseHandler(app);
		store.saveNewApps(launcherApps(app));
		File picture = Wp8TestMedia.picture(new File(app.getFilesDir(), "a.png"), 40, 20, Bitmap.CompressFormat.PNG);
		store.replaceImageUri(null, picture.getPath());
		// A baseline, so that only the timer threads the panel starts are counted.
		int timersBefore = timerThreads();

		ActivityController<SuperWidget> panel = openPanel();
		SuperWidget activity = panel.get();
		Wp8ContentView content = content(activity);
		// The theme name comes from the setting openPanel writes.
		assertEquals("com.sytadex.go.launcher.superwidget.theme.wp8", content.getThemeName());
		InnerAppsView apps = frame(content).appsView;
		InnerPicturesView pictures = frame(content).pictures;
		// one app, then "+", colour and settings; the picture on a cell
		assertEquals(4, apps.appItems.size());
		assertTrue(indexOfValue(pictures, picture.getPath()) >= 0);
		assertTrue(timerThreads() > timersBefore);

		// every resume loads again: an app added meanwhile shows up
		Wp8TestMedia.addLauncherApp(app, "com.example.app2", "App 2");
		store.saveNewApps(launcherApps(app));
		// The full pause-to-resume cycle ends in resume, which reloads the tiles.
		panel.pause().stop().restart().start().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(5, apps.appItems.size());

		// destroy lets go of the time, battery, weather and music receivers and the picture timers
		assertTrue(ownReceivers() >= 3);
		panel.pause().stop().destroy();
		assertEquals(0, ownReceivers());
		// Waits up to 3000 × 10 ms = 30 s, because a cancelled timer's thread ends some time after
		// the cancel.
		for (int i = 0; i < 3000 && timerThreads() != timersBefore; i++) {
			Thread.sleep(10);
		}
		assertEquals(timersBefore, timerThreads());
	}

	/** The panel as the launcher opens it in the wp8 theme: SuperWidget has ThemeManager build its content. */
	static ActivityController<SuperWidget> openPanel() {
		// The theme is set before setup so that SuperWidget builds the wp8 content.
		SettingsManager.getInstance(RuntimeEnvironment.getApplication()).setThemeName(ThemeManager.WP8_THEME);
		ActivityController<SuperWidget> panel = Robolectric.buildActivity(SuperWidget.class).setup();
		// Lets the loads posted during setup run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return panel;
	}

	static Wp8ContentView content(Activity panel) {
		return (Wp8ContentView) ((ViewGroup) panel.findViewById(android.R.id.content)).getChildAt(0);
	}

	static ContentFrameView frame(Wp8ContentView content) {
		// The frame is the first child of the content's first child, the same container
		// InnerAppsViewTest scrolls.
		return (ContentFrameView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	/**
	 * Only com.example.* entries are kept, so no other activity the environment resolves gets
	 * stored.
	 */
	static List launcherApps(Application app) {
		Intent launcher = new Intent(Intent.ACTION_MAIN, null);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		List apps = new ArrayList();
		for (ResolveInfo info : app.getPackageManager().queryIntentActivities(launcher, 0)) {
			if (info.activityInfo.packageName.startsWith("com.example.")) {
				apps.add(info);
			}
		}
		return apps;
	}

	/**
	 * Returns -1 when no cell holds the path.
	 */
	static int indexOfValue(InnerPicturesView pictures, String path) {
		for (int i = 0; i < pictures.cellPaths.size(); i++) {
			if (path.equals(pictures.cellPaths.valueAt(i))) {
				return i;
			}
		}
		return -1;
	}

	private static int ownReceivers() {
		int count = 0;
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			// Counts only receivers whose classes are in the wp8 ui package.
			if (wrapper.broadcastReceiver.getClass().getName().startsWith("com.sytadex.go.launcher.superwidget.wp8.ui.")) {
				count++;
			}
		}
		return count;
	}

	private static int timerThreads() {
		int count = 0;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// java.util.Timer names its threads "Timer-" followed by a number by default.
			if (thread.getName().startsWith("Timer-") && thread.isAlive()) {
				count++;
			}
		}
		return count;
	}
}
