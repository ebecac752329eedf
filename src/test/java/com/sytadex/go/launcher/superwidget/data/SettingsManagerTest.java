/*
 * Checks that SettingsManager writes each setter through to storage: once a simulated restart
 * drops the singleton, a new instance reads every value back, and the upgrade-viewed flag, which
 * is never set, reads as false.
 */
package com.sytadex.go.launcher.superwidget.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsManagerTest {
	private static final String DEFAULT_THEME = "com.sytadex.go.launcher.superwidget.theme.default";
	private Context context;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// Wipes the database and the config_file preferences so no earlier test's settings carry
		// over into this one.
		ProcessRestart.freshInstall(context);
	}

	@Test
	public void settingsComeBackAfterTheStoreIsReopened() throws Exception {
		SettingsManager settings = SettingsManager.getInstance(context);
		settings.setThemeName("com.sytadex.go.launcher.superwidget.theme.wp8");
		// Setting the theme twice checks that the later value is the one kept.
		settings.setThemeName(DEFAULT_THEME);
		settings.setSuspendEnabled(Boolean.TRUE);
		settings.setGaussianEnabled(true);
		settings.setUpdateInterval(360);
		settings.setUpgradeDialogTime(1364300000000L);
		settings.setAppConfigVersion(2);

		// Clears the singleton so the next getInstance has to reload from storage instead of
		// returning its cached fields.
		ProcessRestart.restart();
		settings = SettingsManager.getInstance(context);

		assertEquals(DEFAULT_THEME, settings.getThemeName());
		assertTrue(settings.isSuspendEnabled());
		assertTrue(settings.isGaussianEnabled());
		assertEquals(360, settings.getUpdateInterval());
		assertEquals(1364300000000L, settings.getUpgradeDialogTime());
		assertEquals(2, settings.getAppConfigVersion());
		assertFalse(settings.isUpgradeViewed());
	}
}
