/*
 * Tests ChoiceAPPsActivity, a paged grid in which apps are checked for the strip or, with
 * choice_type 1, a single app is picked for the floating layer. setUp resets state and installs 19
 * launchable packages. start builds the activity and polls until finishButton is enabled, which
 * the tests take as the end of loading. Helpers read a page, a cell's label and whether its check
 * mark is visible. Results are read from the shadow activity, and saved choices are read back
 * through AppDataManager and PointAppsDao.
 */
package com.sytadex.go.module.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.sytadex.go.launcher.superwidget.data.ProcessRestart;
import com.sytadex.go.launcher.superwidget.data.apps.AppDataManager;
import com.sytadex.go.launcher.superwidget.data.apps.AppShortcut;
import com.sytadex.go.launcher.superwidget.superposedLayer.pointapps.PointAppsDao;
import com.sytadex.go.launcher.touchhelper.R;
import com.sytadex.utils.components.DotIndicator;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ChoiceAPPsActivityTest {
	private Context context;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		ProcessRestart.freshInstall(context);
		// 5 apps of CommonAPP.xml (the strip's first choice) 14 more and this app: 20, two pages of 16
		APPsContainerTest.install(context, "com.android.settings", "com.android.mms", "com.android.browser",
				"com.android.contacts", "com.android.camera");
		// The characters 'a' to 'n' give 14 packages, org.example.aapp to org.example.napp,
		// labelled aapp to napp.
		for (char c = 'a'; c <= 'n'; c++) {
			APPsContainerTest.install(context, "org.example." + c + "app");
		}
	}

	private ChoiceAPPsActivity start(Intent intent) throws InterruptedException {
		ActivityController<ChoiceAPPsActivity> controller = Robolectric.buildActivity(ChoiceAPPsActivity.class, intent);
		ChoiceAPPsActivity activity = controller.setup().get();
		// Polls at most 3000 times, 20 ms apart. The sleep lets the loader thread run and idle()
		// delivers its results.
		for (int i = 0; i < 3000 && !activity.finishButton.isEnabled(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	private static GridView page(ChoiceAPPsActivity activity, int index) {
		// Each child of gridView is one page, held as its own GridView.
		return (GridView) activity.gridView.getChildAt(index);
	}

	private static String label(GridView page, int position) {
		return ((TextView) page.getChildAt(position).findViewById(R.id.name)).getText().toString();
	}

	private static boolean checked(GridView page, int position) {
		// A cell counts as checked when its choice view is visible.
		return page.getChildAt(position).findViewById(R.id.choice).getVisibility() == View.VISIBLE;
	}

	private static void tap(GridView page, int position) {
		// performItemClick calls the grid's item-click listener directly, with no touch events.
		// The position doubles as the id.
		page.performItemClick(page.getChildAt(position), position, position);
	}

	/**
	 * Maps AppShortcut objects to package names, so saved apps can be compared with the result
	 * list.
	 */
	private static List packages(List apps) {
		List names = new ArrayList();
		for (Object app : apps) {
			names.add(((AppShortcut) app).packageName);
		}
		return names;
	}

	@Test
	public void chosenAppsComeFirstCheckedAndFinishSavesTheChoice() throws Exception {
		ChoiceAPPsActivity activity = start(new Intent(context, ChoiceAPPsActivity.class));
		assertEquals(View.VISIBLE, activity.gridView.getVisibility());
		assertEquals(View.INVISIBLE, activity.loadingBar.getVisibility());
		// Twenty apps in pages of 16 make two pages, 16 plus 4, and the dots show the same count.
		assertEquals(2, activity.gridView.getChildCount());
		DotIndicator dots = (DotIndicator) activity.findViewById(R.id.indicator);
		assertEquals(2, (int) (Integer) ReflectionHelpers.getField(dots, "count"));

		// the strip's five apps first, checked, by label; then the rest
		GridView first = page(activity, 0);
		// The five strip apps fill positions 0–4 in label order (browser, camera, contacts, mms,
		// settings), and aapp follows at 5.
		assertEquals("browser", label(first, 0));
		assertEquals("settings", label(first, 4));
		assertTrue(checked(first, 4));
		assertEquals("aapp", label(first, 5));
		assertTrue(!checked(first, 5));

		tap(first, 1); // camera off
		tap(first, 5); // aapp on
		assertTrue(!checked(first, 1));
		assertTrue(checked(first, 5));

		activity.findViewById(R.id.finish_btn).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		// The result keeps grid order without the camera, with aapp appended after the strip apps.
		assertEquals("[com.android.browser, com.android.contacts, com.android.mms, com.android.settings, org.example.aapp]",
				result.getStringArrayListExtra("app_for_choice_pkgs_key").toString());
		// saved on a worker thread, in the grid's order
		List expected = result.getStringArrayListExtra("app_for_choice_pkgs_key");
		List saved = null;
		// Polls until AppDataManager returns the same list, at most 3000 times, 20 ms apart.
		for (int i = 0; i < 3000 && !expected.equals(saved); i++) {
			Thread.sleep(20);
			saved = packages(new AppDataManager(context).getApps());
		}
		assertEquals(expected, saved);
	}

	@Test
	public void cancelOrAnUnchangedChoiceReturnsNothingAndSavesNothing() throws Exception {
		ChoiceAPPsActivity activity = start(new Intent(context, ChoiceAPPsActivity.class));
		activity.findViewById(R.id.cancle_btn).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		// Cancelling sets a result intent with no extras.
		assertNull(shadowOf(activity).getResultIntent().getExtras());

		activity = start(new Intent(context, ChoiceAPPsActivity.class));
		GridView first = page(activity, 0);
		// Tapping the same cell twice restores the original choice, so finishing counts as
		// unchanged and returns RESULT_CANCELED.
		tap(first, 0);
		tap(first, 0);
		activity.findViewById(R.id.finish_btn).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}

	@Test
	public void pageDotsFollowThePagesAndSingleChoicePicksAnAppForTheFloatingLayer() throws Exception {
		ChoiceAPPsActivity activity = start(new Intent(context, ChoiceAPPsActivity.class));
		DotIndicator dots = (DotIndicator) activity.findViewById(R.id.indicator);
		APPsContainerTest.swipeLeft(activity.gridView);
		assertEquals(activity.gridView.getWidth(), activity.gridView.getScrollX());
		// One swipe moves a whole page, and the dots follow to index 1.
		assertEquals(1, (int) (Integer) ReflectionHelpers.getField(dots, "currentIndex"));
		GridView second = page(activity, 1);
		// The second page holds 20 − 16 = 4 apps.
		assertEquals(4, second.getCount()); // with this app itself
		// the first tap after the swipe chooses an app of page 2
		APPsContainerTest.tap(activity.gridView, second.getChildAt(0));
		assertTrue(checked(second, 0));
		activity.findViewById(R.id.finish_btn).performClick();
		assertTrue(shadowOf(activity).getResultIntent().getStringArrayListExtra("app_for_choice_pkgs_key")
				.contains("org.example." + label(second, 0)));

		// from the floating layer: nothing checked, one tap picks the app for slot 2
		activity = start(new Intent(context, ChoiceAPPsActivity.class).putExtra("choice_type", 1)
				.putExtra("th_app_view_index", 2));
		assertEquals(View.GONE, activity.finishButton.getVisibility());
		GridView first = page(activity, 0);
		assertTrue(!checked(first, 0));
		// With no strip apps placed first, pure label order puts aapp before browser.
		assertEquals("aapp", label(first, 0));
		tap(first, 0);
		assertTrue(activity.isFinishing());
		// The pick is stored as a row holding the package and the slot index 2 passed in the
		// intent.
		Cursor row = new PointAppsDao(context).query(new String[] { "pkg_name", "app_index" }, null, null);
		assertTrue(row.moveToFirst());
		assertEquals("org.example.aapp", row.getString(0));
		assertEquals(2, row.getInt(1));
		row.close();
	}
}
