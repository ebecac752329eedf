/*
 * Checks SwitchDataHandler's 28-slot id array, where zeros are empty slots. First use builds the
 * default layout. getSwitches shows only the ids before the first zero, and at most eight of them.
 * updateSwitches saves the full array unchanged across restarts.
 */
package com.sytadex.go.launcher.superwidget.data.switches;

import static org.junit.Assert.assertArrayEquals;

import android.content.Context;

import com.sytadex.go.launcher.superwidget.data.ProcessRestart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwitchDataHandlerTest {
	private Context context;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		ProcessRestart.freshInstall(context);
	}

	@Test
	public void switchIdsLoadOnFirstUseSaveAndComeBackTrimmedToEight() throws Exception {
		// first use: the registry's order, with its 6th to 8th ids moved behind the others
		int[] first = new SwitchDataHandler(context).loadSwitches();
		// Slots 6 to 8 are empty, so only the first five ids are shown after the restart below.
		assertArrayEquals(new int[] { 21, 20, 15, 18, 5, 0, 0, 0, 11, 6, 2, 9, 16, 4, 3, 1, 10, 13,
				17, 14, 19, 0, 0, 0, 0, 0, 0, 0 }, first);

		ProcessRestart.restart();
		SwitchDataHandler handler = new SwitchDataHandler(context);
		// the shown ids are the leading ones before the first empty slot
		assertArrayEquals(new int[] { 21, 20, 15, 18, 5 }, handler.getSwitches());

		int[] saved = new int[28];
		for (int i = 0; i < 10; i++) {
			saved[i] = i + 1;
		}
		// Slots 10 and 11 stay zero, so id 16 sits past an empty slot; storage keeps it and
		// loadSwitches returns it, although getSwitches never reaches it.
		saved[12] = 16;
		handler.updateSwitches(saved);

		ProcessRestart.restart();
		handler = new SwitchDataHandler(context);
		// The ten leading ids are cut to the first eight.
		assertArrayEquals(new int[] { 1, 2, 3, 4, 5, 6, 7, 8 }, handler.getSwitches());
		assertArrayEquals(saved, handler.loadSwitches());
	}
}
