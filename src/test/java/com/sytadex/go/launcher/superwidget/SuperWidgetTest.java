/*
 * Opens SuperWidget as its launcher intent would, in a theme stored through SettingsManager
 * beforehand, and drives it with raw key and touch events and looper time. setUp resets the app to
 * a fresh install. controller holds the last activity opened, and closePanel destroys it unless a
 * test already did. Looper time is fake: idle advances the main looper's clock, and frames
 * alternates draws with idles.
 */
package com.sytadex.go.launcher.superwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sytadex.go.launcher.superwidget.data.ProcessRestart;
import com.sytadex.go.launcher.superwidget.data.SettingsManager;
import com.sytadex.go.launcher.superwidget.manager.SuperWidgetManager;
import com.sytadex.go.launcher.superwidget.theme.ThemeManager;
import com.sytadex.go.launcher.superwidget.wp8.data.AppDatabaseHandler;
import com.sytadex.go.launcher.superwidget.wp8.ui.Wp8ContentView;
import com.sytadex.go.launcher.touchhelper.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SuperWidgetTest {
	private static final String DEFAULT = ThemeManager.DEFAULT_THEME;
	private static final String WP8 = ThemeManager.WP8_THEME;

	private Application app;
	/**
	 * open overwrites this field, so a test that opens a second panel destroys the first one
	 * itself.
	 */
	private ActivityController<SuperWidget> controller;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ProcessRestart.freshInstall(app);
	}

	@After
	public void closePanel() {
		// Skipped for an activity a test already destroyed, so no activity is destroyed twice.
		if (controller != null && !controller.get().isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}

	private SuperWidget open(String theme) {
		// The theme is stored before the activity is built, so the new panel is built in that
		// theme.
		SettingsManager.getInstance(app).setThemeName(theme);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app, SuperWidget.class);
		controller = Robolectric.buildActivity(SuperWidget.class, launcher).setup();
		// 1.5 s of looper time lets the delayed start messages run before the test looks at the
		// panel.
		idle(1500);
		return controller.get();
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** the containers' drawing drives their scroll: one draw per 16 ms frame, as the display does */
	public static void frames(View view, int millis) {
		// The view must already be laid out, since createBitmap throws on a zero size. For
		// example, 1000 ms gives 63 draws, at t = 0, 16, ..., 992.
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		for (int t = 0; t < millis; t += 16) {
			view.draw(canvas);
			idle(16);
		}
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Uses a single pointer whose down time and event time are the same.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Left edge of the container's handle: 0 while closed, the setting row's width once opened. */
	private static int handleLeft(ViewGroup container) {
		return container.findViewById(255).getLeft();
	}

	@Test
	public void defaultThemeLaysOutSevenContainersAndTouchingOneClosesTheOneOpenBefore() {
		SuperWidget activity = open(DEFAULT);
		WidgetFrame frame = (WidgetFrame) activity.findViewById(R.id.mainView);
		assertSame(frame, activity.content);
		int[] ids = { 1, 6, 2, 3, 4, 5, 7 }; // weather, calendar, call, sms, switches, apps, settings
		assertEquals(ids.length, frame.getChildCount());
		for (int i = 0; i < ids.length; i++) {
			assertEquals(ids[i], frame.getChildAt(i).getId());
		}

		ViewGroup calendar = (ViewGroup) frame.findViewById(6);
		ViewGroup call = (ViewGroup) frame.findViewById(2);
		// a quick drag to the right opens the calendar's setting row
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i <= 4; i++) {
			MotionEvent e = MotionEvent.obtain(down, down + i * 10, i == 0 ? MotionEvent.ACTION_DOWN
					: i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100 + i * 40, 100, 0);
			calendar.dispatchTouchEvent(e);
		}
		// One second of frames lets the opening scroll finish before the handle is checked.
		frames(calendar, 1000);
		assertTrue(handleLeft(calendar) > 0);

		// A tap with no move on another container, at the same point for down and up.
		touch(call, MotionEvent.ACTION_DOWN, 100, 30);
		touch(call, MotionEvent.ACTION_UP, 100, 30);
		frames(calendar, 1000);
		// The calendar's handle is back at 0, which means the tap closed the row that was opened
		// before.
		assertEquals(0, handleLeft(calendar));
	}

	private static void assertClosedWithSlide(SuperWidget activity) {
		assertTrue(activity.isFinishing());
		assertEquals(R.anim.slide_top_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.slide_self_top_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void backClosesThePanelWithTheSlideTransition() {
		SuperWidget activity = open(DEFAULT);
		// Only the key-down event is sent, and that alone closes the panel.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertClosedWithSlide(activity);
	}

	/** A two-finger swipe up on the window, as the panel's gesture listener gets it, closes the panel in either theme. */
	@Test
	public void twoFingerSwipeUpClosesThePanel() {
		swipeUpWithTwoFingers(open(WP8));
		// Destroys the wp8 panel first, because the next open replaces controller.
		closePanel();
		swipeUpWithTwoFingers(open(DEFAULT));
	}

	private static void swipeUpWithTwoFingers(SuperWidget activity) {
		// Events go to the decor view, so they pass through the window's whole dispatch path.
		View content = activity.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			// Pointer 0 starts at x 100 and pointer 1 at x 200, both at y 350.
			coords[i].x = 100 + i * 100;
		}
		coords[0].y = coords[1].y = 350;
		// The first event counts one pointer, so only the first entry of each array is used; the
		// second pointer joins with POINTER_DOWN at index 1.
		content.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		content.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_POINTER_DOWN
				| (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		// Both fingers move 200 px up, from y 350 to 150, then lift in the reverse of the order
		// they touched.
		coords[0].y = coords[1].y = 150;
		content.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		content.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_POINTER_UP
				| (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		content.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 1, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		assertClosedWithSlide(activity);
	}

	@Test
	public void inEditModeBackLeavesTheModeInsteadOfClosing() {
		// an app on the wp8 panel, as its picker saves it: this app's own launcher entry
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// Every launcher activity of this package is saved as a panel app, so the apps grid has a
		// first tile to long-click.
		new AppDatabaseHandler(app).saveNewApps(new ArrayList(app.getPackageManager().queryIntentActivities(launcher, 0)));
		SuperWidget activity = open(WP8);
		// A long click enters edit mode, which SuperWidgetManager reports as enabled.
		activity.findViewById(223456789).performLongClick(); // the first tile of the apps grid
		assertTrue(SuperWidgetManager.getInstance().isEnabled());

		// The first back leaves edit mode and keeps the panel open; only the second back closes
		// it.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isFinishing());
		assertFalse(SuperWidgetManager.getInstance().isEnabled());

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertClosedWithSlide(activity);
	}

	/** As the settings screen does it: the choice is stored, then the open panel is switched. */
	@Test
	public void choosingTheOtherThemeRebuildsTheOpenPanelAndTheChoiceIsKept() {
		SuperWidget activity = open(DEFAULT);
		SettingsManager.getInstance(app).setThemeName(WP8);
		ThemeManager.getInstance().switchTheme(WP8);
		ViewGroup window = (ViewGroup) activity.findViewById(android.R.id.content);
		// The switch replaces the content in place: the new view is the first child of
		// android.R.id.content.
		assertTrue(activity.content instanceof Wp8ContentView);
		assertSame(activity.content, window.getChildAt(0));

		// Reopening with the stored name shows that the choice outlived the old panel.
		controller.pause().stop().destroy();
		assertTrue(open(SettingsManager.getInstance(app).getThemeName()).content instanceof Wp8ContentView);

		SettingsManager.getInstance(app).setThemeName(DEFAULT);
		ThemeManager.getInstance().switchTheme(DEFAULT);
		// The switch back happens while the panel is open. Pausing and resuming the panel, then
		// running 100 ms of looper time, gives the default frame with its seven containers again.
		controller.pause().resume();
		idle(100);
		WidgetFrame frame = (WidgetFrame) controller.get().content;
		assertSame(frame, controller.get().findViewById(R.id.mainView));
		assertEquals(7, frame.getChildCount());
	}

	private Bitmap background() {
		// The scroll view's background must be a BitmapDrawable; the cast throws for any other
		// drawable.
		return ((BitmapDrawable) controller.get().findViewById(R.id.main_scrollview).getBackground()).getBitmap();
	}

	/** A red picture with a one-pixel blue line at x = 13: blurring does not leave it pure blue. */
	private void saveWallpaper() throws Exception {
		Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		for (int y = 0; y < 40; y++) {
			picture.setPixel(13, y, Color.BLUE);
		}
		// The picture is written under the file name the panel reads its picture from, as the
		// checks below show.
		FileOutputStream out = new FileOutputStream(app.getFilesDir() + "/wall_paper_bg.png");
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	@Test
	public void thePanelShowsTheChosenPictureBlurredWhenThatIsOnElseTheDefault() throws Exception {
		open(DEFAULT);
		Bitmap standard = BitmapFactory.decodeResource(app.getResources(), R.drawable.super_widget_bg);
		// With no saved picture, the corner pixel matches the decoded default resource.
		assertEquals(standard.getPixel(0, 0), background().getPixel(0, 0));
		controller.pause().stop().destroy();

		saveWallpaper();
		open(DEFAULT);
		// Unblurred, the pixels on either side of the line keep their exact colours.
		assertEquals(Color.RED, background().getPixel(12, 20));
		assertEquals(Color.BLUE, background().getPixel(13, 20));
		controller.pause().stop().destroy();

		// a saved file that does not decode gives the default
		FileOutputStream broken = new FileOutputStream(app.getFilesDir() + "/wall_paper_bg.png");
		broken.write(new byte[] { 1, 2, 3 });
		broken.close();
		open(DEFAULT);
		assertEquals(standard.getPixel(0, 0), background().getPixel(0, 0));
		controller.pause().stop().destroy();

		saveWallpaper();
		// With blur on, the same picture no longer has a pure blue pixel on the line.
		SettingsManager.getInstance(app).setGaussianEnabled(true);
		open(DEFAULT);
		assertTrue(background().getPixel(13, 20) != Color.BLUE);
	}

	/** Closed within the first second: the delayed start messages must not run on the closed panel. */
	@Test
	public void closingRightAwayDropsThePendingStartMessages() {
		SettingsManager.getInstance(app).setThemeName(DEFAULT);
		controller = Robolectric.buildActivity(SuperWidget.class).setup();
		// The activity is destroyed right after setup with no looper time in between, so the start
		// messages are still queued when it closes.
		controller.pause().stop().destroy();
		idle(1500);
		assertNull(shadowOf(app).getNextStartedService());
	}
}
