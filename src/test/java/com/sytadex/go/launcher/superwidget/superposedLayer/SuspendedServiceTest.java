/*
 * Drives the floating-point service through Robolectric. The SuperWidget panel opens and starts
 * SuspendedService about a second later, and the test creates the service from the intent it
 * recorded. The tests then check when the point view is visible, where a drag leaves it, what a
 * tap, a cancelled touch and a long press do, and how screen broadcasts hide and show it. Each
 * test starts from a wiped install with the default theme and a local file server, and every
 * service it creates is destroyed afterwards.
 */
package com.sytadex.go.launcher.superwidget.superposedLayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.sytadex.go.launcher.superwidget.SuperWidget;
import com.sytadex.go.launcher.superwidget.data.ProcessRestart;
import com.sytadex.go.launcher.superwidget.data.SettingsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.LocalFileServer;

@RunWith(RobolectricTestRunner.class)
public class SuspendedServiceTest {
	private Application app;
	/**
	 * Every controller made by startedService is added here, so stopServices destroys it even when
	 * an assertion fails partway through a test.
	 */
	private final List<ServiceController<SuspendedService>> services = new ArrayList<ServiceController<SuspendedService>>();
	/** the update check the service starts asks this machine's file server, not the code's address */
	private LocalFileServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ProcessRestart.freshInstall(app);
		// Set before any panel or service is built, so both start with the default theme.
		SettingsManager.getInstance(app).setThemeName("com.sytadex.go.launcher.superwidget.theme.default");
		server = LocalFileServer.start();
	}

	@After
	public void stopServices() {
		for (ServiceController<SuspendedService> service : services) {
			service.destroy();
		}
		server.stop();
	}

	private static void idle(long millis) {
		// Advances the main looper's clock, running every delayed post that falls due within that
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The ticked setting, as the settings screen stores and hands it on. */
	private void setFloatingPoint(boolean on) {
		SettingsManager.getInstance(app).setSuspendEnabled(on);
		// The short idle after this lets whatever the service posts in response run before
		// visibility is checked.
		SuspendedService.setCompactMode(on);
		idle(10);
	}

	/** The panel opens and, a second later, starts the service; the host creates it. */
	private ActivityController<SuperWidget> openPanel() {
		ActivityController<SuperWidget> panel = Robolectric.buildActivity(SuperWidget.class).setup();
		// 1500 ms covers the one-second delay before the panel starts the service.
		idle(1500);
		return panel;
	}

	private SuspendedService startedService() {
		// Needs a service start already queued; with none, the result is null and the next line
		// fails.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(SuspendedService.class.getName(), started.getComponent().getClassName());
		ServiceController<SuspendedService> service = Robolectric.buildService(SuspendedService.class, started);
		// Flags 0 and start id 1, as for a first start.
		services.add(service.create().startCommand(0, 1));
		idle(10);
		return service.get();
	}

	/** The panel opens, starts the service and closes again: the point's normal life. */
	private SuspendedService serviceAfterPanel() {
		ActivityController<SuperWidget> panel = openPanel();
		SuspendedService service = startedService();
		// Tearing down the panel leaves the service running on its own, the state in which the
		// point normally shows.
		panel.pause().stop().destroy();
		idle(10);
		return service;
	}

	private static boolean shown(SuspendedService service) {
		// Visibility of the point view is the only signal these tests use for whether the point is
		// shown.
		return service.pointView.getVisibility() == View.VISIBLE;
	}

	private static void touch(View view, long down, int action, float x, float y) {
		// Every event of one gesture gets the same down time, so the view treats them as a single
		// touch sequence.
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void thePointShowsWhileTheSettingIsOnAndThePanelIsNotOnScreen() {
		ActivityController<SuperWidget> panel = openPanel();
		SuspendedService service = startedService();
		assertFalse(shown(service));

		setFloatingPoint(true);
		// The setting alone does not show the point while the panel is resumed.
		assertFalse(shown(service)); // the panel is on screen
		panel.pause();
		idle(10);
		// Pausing the panel, without destroying it, is enough to show the point.
		assertTrue(shown(service));
		panel.resume();
		idle(10);
		assertFalse(shown(service));
		panel.pause();
		idle(10);
		setFloatingPoint(false);
		// Turning the setting off hides the point even while the panel stays paused.
		assertFalse(shown(service));
		panel.stop().destroy();
	}

	@Test
	public void aDraggedPointSnapsToTheNearerEdgeAndKeepsItsPlace() {
		setFloatingPoint(true);
		SuspendedService service = serviceAfterPanel();
		THImageView point = service.pointView;
		assertTrue(shown(service));

		long down = SystemClock.uptimeMillis();
		// The drag starts at x 250 and ends at x 40; the y it leaves is recorded and checked again
		// after a new service starts.
		touch(point, down, MotionEvent.ACTION_DOWN, 250, 200);
		touch(point, down, MotionEvent.ACTION_MOVE, 40, 220);
		touch(point, down, MotionEvent.ACTION_UP, 40, 220);
		idle(10);
		WindowManager.LayoutParams place = (WindowManager.LayoutParams) point.getLayoutParams();
		assertEquals(0, place.x); // 40 px from the left edge, the nearest one
		int y = place.y;
		// The snapped margin is also stored in the suspendedView preferences; the default of -1
		// tells a missing key apart from a stored 0.
		assertEquals(0, app.getSharedPreferences("suspendedView", Context.MODE_PRIVATE).getInt("xMargin", -1));

		// Destroys the first service and removes it from the list, so teardown does not destroy it
		// a second time.
		services.remove(0).destroy();
		service = serviceAfterPanel();
		place = (WindowManager.LayoutParams) service.pointView.getLayoutParams();
		assertEquals(0, place.x);
		assertEquals(y, place.y);
	}

	@Test
	public void aTapOnThePointOpensThePanel() {
		setFloatingPoint(true);
		SuspendedService service = serviceAfterPanel();
		long down = SystemClock.uptimeMillis();
		// a touch that the system cancels opens nothing
		shadowOf(app).clearNextStartedActivities();
		touch(service.pointView, down, MotionEvent.ACTION_DOWN, 10, 10);
		touch(service.pointView, down, MotionEvent.ACTION_CANCEL, 10, 10);
		assertNull(shadowOf(app).getNextStartedActivity());
		touch(service.pointView, down, MotionEvent.ACTION_DOWN, 10, 10);
		// Uses the same spot as the cancelled touch, so UP versus CANCEL is the only difference.
		touch(service.pointView, down, MotionEvent.ACTION_UP, 10, 10);
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(SuperWidget.class.getName(), opened.getComponent().getClassName());
	}

	@Test
	public void aLongPressParksThePointInANotificationWhoseTapBringsItBack() throws Exception {
		setFloatingPoint(true);
		SuspendedService service = serviceAfterPanel();
		touch(service.pointView, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10);
		// Holding the touch down for a second with no UP counts as a long press.
		idle(1000);
		assertFalse(shown(service));
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Looked up by the id the service posts it under; the ongoing flag keeps the user from
		// swiping it away.
		Notification parked = shadowOf(notifications).getNotification(2183970);
		assertNotNull(parked);
		assertTrue((parked.flags & Notification.FLAG_ONGOING_EVENT) != 0);

		// Firing the content intent only queues a service start; the test delivers it by hand to
		// the existing instance with start id 2, as a second start.
		parked.contentIntent.send();
		Intent tapped = shadowOf(app).getNextStartedService();
		service.onStartCommand(tapped, 0, 2);
		idle(10);
		assertTrue(shown(service));
	}

	@Test
	public void screenOffHidesThePointAndScreenOnShowsItAgain() {
		setFloatingPoint(true);
		SuspendedService service = serviceAfterPanel();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// The idle lets the service's response to the broadcast run before visibility is checked.
		idle(10);
		assertFalse(shown(service));
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		idle(10);
		assertTrue(shown(service));
	}
}
