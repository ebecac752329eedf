/*
 * Checks AppDataManager on first use and after a saved reorder. With four of the listed common
 * apps installed, getApps seeds the table, sets the app config version to 1 and writes four rows.
 * A reversed list saved with saveOrder then comes back after a restart in the same order, with
 * class names kept.
 */
package com.sytadex.go.launcher.superwidget.data.apps;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import com.sytadex.go.launcher.superwidget.data.ProcessRestart;
import com.sytadex.go.launcher.superwidget.data.SettingsManager;
import com.sytadex.go.module.apps.APPsContainerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppDataManagerTest {
	private Context context;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// Wiping earlier data first makes getApps take its first-use path.
		ProcessRestart.freshInstall(context);
		// CommonAPP.xml lists browser, camera, contacts, mms and settings; the camera is not installed
		APPsContainerTest.install(context, "com.android.settings", "com.android.mms", "com.android.browser",
				"com.android.contacts");
	}

	@Test
	public void firstUseFillsTheTableFromCommonAppsAndASavedOrderComesBack() throws Exception {
		List apps = new AppDataManager(context).getApps();
		// The camera package is not installed, so it is left out, and the order is not the install
		// order.
		assertEquals("[com.android.browser, com.android.contacts, com.android.mms, com.android.settings]",
				packageNames(apps).toString());
		assertEquals(1, SettingsManager.getInstance(context).getAppConfigVersion());
		// Reads the table directly to prove the rows were written, not only returned from memory.
		Cursor rows = new AppItemDbHelper(context).query(new String[] { "pkg_name" }, null, null);
		assertEquals(4, rows.getCount());
		rows.close();

		Collections.reverse(apps);
		new AppDataManager(context).saveOrder(apps);

		ProcessRestart.restart();
		List loaded = new AppDataManager(context).getApps();
		assertEquals("[com.android.settings, com.android.mms, com.android.contacts, com.android.browser]",
				packageNames(loaded).toString());
		// Class names are saved along with package names.
		assertEquals("com.android.mms.Main", ((AppShortcut) loaded.get(1)).className);
	}

	/**
	 * Maps shortcuts to their package names so a whole order can be compared as one string.
	 */
	private static List packageNames(List apps) {
		List names = new ArrayList();
		for (Object app : apps) {
			names.add(((AppShortcut) app).packageName);
		}
		return names;
	}
}
