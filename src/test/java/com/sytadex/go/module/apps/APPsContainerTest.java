/*
 * Tests APPsContainer, the strip that shows chosen apps as cells in detailContainer. It has an add
 * cell (id 1537) that opens ChoiceAPPsActivity for a result, and a launcher icon (id 255). setUp
 * runs ProcessRestart.freshInstall, installs four apps, builds the strip and polls until cells
 * appear. Chooser results are fed back by calling strip.onActivityResult directly. The public
 * static helpers install, swipeLeft and tap are also used by ChoiceAPPsActivityTest.
 */
package com.sytadex.go.module.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sytadex.go.launcher.golauncherex.ViewPageActivity;
import com.sytadex.go.launcher.superwidget.SuperWidgetTest;
import com.sytadex.go.launcher.superwidget.data.ProcessRestart;
import com.sytadex.go.launcher.superwidget.data.apps.AppShortcut;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class APPsContainerTest {
	private Activity activity;
	private APPsContainer strip;

	/** installs launchable apps: package p, activity p.Main, label = the package's last part */
	public static void install(Context context, String... packages) {
		ShadowPackageManager pm = shadowOf(context.getPackageManager());
		for (String pkg : packages) {
			PackageInfo info = new PackageInfo();
			info.packageName = pkg;
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = pkg;
			info.applicationInfo.nonLocalizedLabel = pkg.substring(pkg.lastIndexOf('.') + 1);
			pm.installPackage(info);
			// Each package gets a Main activity with a MAIN/LAUNCHER filter, so it resolves as a
			// launchable app. The activity is added first so the filter has an activity to attach
			// to.
			ComponentName main = new ComponentName(pkg, pkg + ".Main");
			pm.addActivityIfNotPresent(main);
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			pm.addIntentFilterForActivity(main, filter);
		}
	}

	/** a swipe left across the view as touch events, then its window drawn every 16 ms, as the display does */
	public static void swipeLeft(View view) {
		// The swipe goes from 0.9w to 0.1w in five events 16 ms apart, with x at 0.9, 0.7, 0.5,
		// 0.3 and 0.1 of the width. Event 0 is DOWN, event 4 is UP and the rest are MOVE, so the
		// finger travels 0.8 of the width to the left.
		int w = view.getWidth(), y = view.getHeight() / 2;
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i <= 4; i++) {
			MotionEvent e = MotionEvent.obtain(down, down + i * 16, i == 0 ? MotionEvent.ACTION_DOWN
					: i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, w * (0.9f - i * 0.2f), y, 0);
			view.dispatchTouchEvent(e);
			e.recycle();
		}
		// A second of frames lets the page-settling scroll finish before callers check getScrollX.
		SuperWidgetTest.frames(view.getRootView(), 1000);
	}

	/** a tap as touch events at the middle of the child, in the parent's coordinates */
	public static void tap(View parent, View child) {
		int[] p = new int[2], c = new int[2];
		parent.getLocationOnScreen(p);
		child.getLocationOnScreen(c);
		// The child's screen offset minus the parent's, plus half its size, gives its centre in
		// the parent's coordinates. For example, a parent at x 0 and an 80-wide child at screen x
		// 320 give x = 360.
		float x = c[0] - p[0] + child.getWidth() / 2f, y = c[1] - p[1] + child.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			// DOWN and UP share the same down and event time, so the tap has zero duration and is
			// not read as a long press.
			MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
			parent.dispatchTouchEvent(e);
			e.recycle();
		}
		// Advancing the main looper's clock by 500 ms runs any posted or delayed click handling
		// before the caller looks for a started activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Called before the strip is created, so the strip loads from the state freshInstall
		// leaves.
		ProcessRestart.freshInstall(activity);
		// CommonAPP.xml lists browser, camera, contacts, mms and settings; the camera is not installed
		install(activity, "com.android.settings", "com.android.mms", "com.android.browser", "com.android.contacts");
		strip = new APPsContainer(activity);
		activity.setContentView(strip);
		// The strip loads its cells asynchronously, so assertions must wait for the first cell.
		waitForApps();
	}

	private void waitForApps() throws InterruptedException {
		// Polls at most 3000 times, 20 ms apart, stopping once any cell exists. The sleep lets the
		// loader thread run and idle() delivers its posted results. On timeout it returns silently
		// and the test's assertions report the failure.
		for (int i = 0; i < 3000 && strip.detailContainer.getChildCount() == 0; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Clicks the cell and returns the package of the activity it started, consuming that intent.
	 */
	private String packageOf(View cell) {
		cell.performClick();
		return shadowOf(activity).getNextStartedActivity().getComponent().getPackageName();
	}

	@Test
	public void stripLaunchesChosenAppsAndTheChooserResultReplacesThem() {
		APPsDetailContainer detail = strip.detailContainer;
		// The camera is not installed, so only four of the five default apps get cells. Their
		// order is browser, contacts, mms, settings.
		assertEquals(4, detail.getChildCount());
		assertEquals("com.android.browser", packageOf(detail.getChildAt(0)));
		assertEquals("com.android.settings", packageOf(detail.getChildAt(3)));

		// the add cell opens the chooser for a result
		ShadowActivity shadow = shadowOf(activity);
		strip.findViewById(1537).performClick();
		ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
		assertEquals(ChoiceAPPsActivity.class.getName(), chooser.intent.getComponent().getClassName());
		// The strip asks the chooser with choice_type 2. ChoiceAPPsActivityTest uses 1 for the
		// floating layer.
		assertEquals(2, chooser.intent.getIntExtra("choice_type", 0));

		// its result, handed on as WidgetFrame.handleActivityResult does
		ArrayList<String> chosen = new ArrayList<String>();
		chosen.add("com.android.mms");
		chosen.add("com.android.contacts");
		strip.onActivityResult(chooser.requestCode, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("app_for_choice_pkgs_key", chosen));
		// The result replaces the cells and keeps the list's order: mms before contacts, although
		// that is not label order.
		assertEquals(2, detail.getChildCount());
		assertEquals("com.android.mms", packageOf(detail.getChildAt(0)));
		assertEquals("com.android.contacts", packageOf(detail.getChildAt(1)));

		// more than a row holds: the fifth on the next page
		install(activity, "com.android.camera");
		chosen.add("com.android.browser");
		chosen.add("com.android.settings");
		chosen.add("com.android.camera");
		strip.onActivityResult(chooser.requestCode, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("app_for_choice_pkgs_key", chosen));
		// Idling lets the five new cells be laid out before their positions are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, detail.getChildCount());
		assertTrue(detail.getWidth() > 0);
		// A row holds four cells, so the fifth starts exactly one page width to the right.
		assertEquals(detail.getWidth(), detail.getChildAt(4).getLeft());
		swipeLeft(detail);
		// One swipe scrolls exactly one page.
		assertEquals(detail.getWidth(), detail.getScrollX());
		// The fifth cell is reached with real touch events, so the tap goes through the scrolled
		// strip rather than calling performClick directly.
		tap(detail, detail.getChildAt(4));
		assertEquals("com.android.camera", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

		// none chosen: the empty text
		strip.onActivityResult(chooser.requestCode, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("app_for_choice_pkgs_key", new ArrayList<String>()));
		// An empty choice leaves a single EmptyAPPsView in place of the cells.
		assertEquals(1, detail.getChildCount());
		assertTrue(detail.getChildAt(0) instanceof EmptyAPPsView);
	}

	@Test
	public void launcherIconOpensTheLauncherWhenInstalledElseItsPromo() {
		// Without the launcher package installed, the icon starts ViewPageActivity and the
		// activity stays open. Once the package is installed, it starts the launcher's own
		// component and the activity finishes.
		View icon = strip.findViewById(255);
		icon.performClick();
		assertEquals(ViewPageActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(!activity.isFinishing());

		install(activity, "com.sytadex.go.launcherex");
		icon.performClick();
		Intent launcher = shadowOf(activity).getNextStartedActivity();
		assertEquals(new ComponentName("com.sytadex.go.launcherex", "com.jiubang.ggheart.apps.desks.diy.GoLauncher"),
				launcher.getComponent());
		assertTrue(activity.isFinishing());
	}
}
