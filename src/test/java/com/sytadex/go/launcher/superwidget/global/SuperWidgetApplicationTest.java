/*
 * Checks the application's onCreate on a first start and on a later one. A fresh install gets the
 * wp8 theme and saved version 3 stored. A start after a restart leaves a user-picked theme and an
 * older saved version as they were.
 */
package com.sytadex.go.launcher.superwidget.global;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sytadex.go.launcher.superwidget.data.ProcessRestart;
import com.sytadex.go.launcher.superwidget.data.SettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SuperWidgetApplicationTest {
	private static final String WP8 = "com.sytadex.go.launcher.superwidget.theme.wp8";
	private static final String DEFAULT = "com.sytadex.go.launcher.superwidget.theme.default";

	@Test
	public void firstStartStoresTheThemeAndTheDatabaseVersionLaterStartsKeepThem() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ProcessRestart.freshInstall(app);
		// Called directly because the runner created the application before freshInstall wiped its
		// data, so a first start has to be run again.
		app.onCreate();
		SettingsManager settings = SettingsManager.getInstance(app);
		assertEquals(WP8, settings.getThemeName());
		assertEquals(3, settings.getSavedVersion());

		// the user picks the other theme; an older database version stays as saved
		settings.setThemeName(DEFAULT);
		settings.setSavedVersion(2);
		ProcessRestart.restart();
		app.onCreate();
		settings = SettingsManager.getInstance(app);
		assertEquals(DEFAULT, settings.getThemeName());
		assertEquals(2, settings.getSavedVersion());
	}
}
