/*
 * Tests the apps tile grid of the wp8 panel. Apps are added to the package manager and stored with
 * AppDatabaseHandler before openPanel, so the grid shows them when it loads. A tile's id is FIRST
 * plus its position: stored apps first, then "+" while there is room, then the colour and settings
 * tiles. The first test clicks each tile, returns a picker result to reload the grid, long-presses
 * into edit mode and removes an app with its badge. The second test checks the limit of six apps.
 */
package com.sytadex.go.launcher.superwidget.wp8.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sytadex.go.launcher.superwidget.manager.SuperWidgetManager;
import com.sytadex.go.launcher.superwidget.wp8.Wp8TestMedia;
import com.sytadex.go.launcher.superwidget.wp8.data.AppDatabaseHandler;
import com.sytadex.go.launcher.superwidget.wp8.data.AppListMultiple;
import com.sytadex.go.launcher.touchhelper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class InnerAppsViewTest {
	/**
	 * Id of the first tile; the tile at position i has FIRST + i.
	 */
	private static final int FIRST = 223456789;

	@Test
	public void tilesOpenAppPickerPaletteAndSettingsAndTheBadgeRemovesAnApp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppDatabaseHandler store = new AppDatabaseHandler(app);
		Wp8TestMedia.addLauncherApp(app, "com.example.app1", "App 1");
		// launcherApps keeps only com.example.* activities.
		store.saveNewApps(Wp8ContentViewTest.launcherApps(app));
		Activity activity = Wp8ContentViewTest.openPanel().get();
		Wp8ContentView content = Wp8ContentViewTest.content(activity);
		InnerAppsView apps = Wp8ContentViewTest.frame(content).appsView;

		// the app, then "+", colour, settings
		apps.findViewById(FIRST).performClick();
		assertEquals("com.example.app1.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		apps.findViewById(FIRST + 1).performClick();
		ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		// The "+" tile starts AppListMultiple for a result with request code 65535.
		assertEquals(65535, picker.requestCode);
		assertEquals(AppListMultiple.class.getName(), picker.intent.getComponent().getClassName());
		// what the picker saved shows on return
		Wp8TestMedia.addLauncherApp(app, "com.example.app2", "App 2");
		// an icon that is no bitmap, as adaptive and vector icons are
		shadowOf(app.getPackageManager()).addDrawableResolution("com.example.app2", R.drawable.app_music,
				new ColorDrawable(Color.RED));
		// Saved before the result is delivered, so the reload that follows reads two apps.
		store.saveNewApps(Wp8ContentViewTest.launcherApps(app));
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, null);
		// The reload after the result runs on the main looper.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Two apps plus "+", colour and settings make 5.
		assertEquals(5, apps.appItems.size());

		assertEquals(4, tilesIn(apps, ViewConfig.lightColor));
		// With two apps, FIRST + 3 is the colour tile; its click sets showTitle and turns the
		// tiles from the light to the dark colour.
		apps.findViewById(FIRST + 3).performClick();
		assertTrue(ViewConfig.showTitle);
		assertEquals(4, tilesIn(apps, ViewConfig.darkColor));
		assertEquals(0, tilesIn(apps, ViewConfig.lightColor));
		// FIRST + 4 is the settings tile.
		apps.findViewById(FIRST + 4).performClick();
		assertEquals("com.sytadex.go.module.setting.TouchHelperSettingActivity",
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// long press: edit mode with the badges; a touch on the grid keeps it, even scrolled
		apps.findViewById(FIRST).performLongClick();
		// Child 2 of a tile is its remove badge.
		View badge = ((ViewGroup) apps.findViewById(FIRST)).getChildAt(2);
		assertEquals(View.VISIBLE, badge.getVisibility());
		((ViewGroup) content.getChildAt(0)).scrollTo(0, 10000);
		int[] grid = new int[2];
		int[] panel = new int[2];
		badge.getLocationInWindow(grid);
		content.getLocationInWindow(panel);
		// 2 px inside the badge's top-left corner, in the content's coordinates.
		touch(content, grid[0] - panel[0] + 2, grid[1] - panel[1] + 2);
		// isEnabled stays true, so edit mode survived the touch.
		assertTrue(SuperWidgetManager.getInstance().isEnabled());
		// the badge removes the app
		badge.performClick();
		// One app is left in the store, and the grid shrinks to that app plus three tiles.
		assertEquals(1, store.getInstalledApps().size());
		assertEquals(4, apps.appItems.size());
		assertFalse(SuperWidgetManager.getInstance().isEnabled());

		// a touch outside the grid leaves edit mode
		apps.findViewById(FIRST).performLongClick();
		// (2, 2) is near the panel's top-left corner, outside the grid.
		touch(content, 2, 2);
		assertFalse(SuperWidgetManager.getInstance().isEnabled());
		// INVISIBLE hides the badge without giving up its space.
		assertEquals(View.INVISIBLE, badge.getVisibility());
	}

	@Test
	public void atMostSixAppsAndNoPlusWhenFull() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		for (int i = 1; i <= 7; i++) {
			Wp8TestMedia.addLauncherApp(app, "com.example.app" + i, "App " + i);
		}
		new AppDatabaseHandler(app).saveNewApps(Wp8ContentViewTest.launcherApps(app));
		Activity activity = Wp8ContentViewTest.openPanel().get();
		InnerAppsView apps = Wp8ContentViewTest.frame(Wp8ContentViewTest.content(activity)).appsView;
		// six apps, colour and settings
		assertEquals(8, apps.appItems.size());
		apps.findViewById(FIRST + 6).performClick();
		// FIRST + 6 is the colour tile here, so no picker is started.
		assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
		apps.findViewById(FIRST + 7).performClick();
		assertEquals("com.sytadex.go.module.setting.TouchHelperSettingActivity",
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	private static void touch(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// CANCEL ends the gesture after DOWN without producing a click.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, x, y, 0));
	}

	private static int tilesIn(InnerAppsView apps, int color) {
		int count = 0;
		for (int i = 0; i < 8; i++) {
			// Every tile background is cast to ColorDrawable.
			if (((ColorDrawable) apps.findViewById(FIRST + i).getBackground()).getColor() == color) {
				count++;
			}
		}
		return count;
	}
}
