/*
 * Tests the upgrade prompt activity. Opening it records the time it was shown. The view with id
 * 255 opens the store page for the companion app, 256 sets the update interval to -1, and 257
 * leads to update.txt being parsed again with force on. Each of the three clicks finishes the
 * activity.
 */
package com.sytadex.go.launcher.superwidget.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.sytadex.go.launcher.superwidget.data.ProcessRestart;
import com.sytadex.go.launcher.superwidget.data.SettingsManager;

import java.io.File;
import java.io.FileWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpgradeActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private SettingsManager settings;

	@Before
	public void setUp() throws Exception {
		ProcessRestart.freshInstall(app);
		settings = SettingsManager.getInstance(app);
	}

	private UpgradeActivity open() {
		settings.setUpgradeDialogTime(0);
		long before = System.currentTimeMillis();
		UpgradeActivity activity = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
		// Resetting the time to 0 first means only the activity's own write can raise it to at
		// least the time taken before it opened.
		assertTrue(settings.getUpgradeDialogTime() >= before);
		return activity;
	}

	@Test
	public void nowGetsTheCompanionAppFromTheStore() {
		UpgradeActivity activity = open();
		activity.findViewById(255).performClick();
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals("market://details?id=com.sytadex.go.touchhelperex&referrer=utm_source%3Doldtouchv15%26utm_medium%3Dupdate%26utm_campaign%3Dupdatereminder",
				store.getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void laterSetsMinusOneAndCancelReparsesTheFileForced() throws Exception {
		// The interval is set to 60 first, so a -1 after the click can only come from the button.
		UpgradeActivity activity = open();
		settings.setUpdateInterval(60);
		activity.findViewById(256).performClick();
		assertEquals(-1, settings.getUpdateInterval());
		assertTrue(activity.isFinishing());

		FileWriter w = new FileWriter(new File(app.getFilesDir(), "update.txt"));
		w.write("switch:true\npertime:-1\n");
		w.close();
		// Reset to 60 so that the -1 checked below can only come from the forced reparse; the
		// file's -1 is ignored unless forced.
		settings.setUpdateInterval(60);
		activity = open();
		activity.findViewById(257).performClick();
		assertTrue(activity.isFinishing());
		// The value is polled every 10 ms for up to 30 s, not read once right after the click.
		for (int i = 0; i < 3000 && settings.getUpdateInterval() != -1; i++) {
			Thread.sleep(10);
		}
		assertEquals(-1, settings.getUpdateInterval());
	}
}
