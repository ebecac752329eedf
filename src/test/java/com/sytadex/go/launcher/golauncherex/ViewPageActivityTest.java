/*
 * Checks three behaviours. First, ViewPageActivity's pager pages on its own until it is touched or
 * destroyed. Second, the download button chooses between the store, the download service, the
 * installer and other stores. Third, UpdateDialog's install button works. The download button's
 * choice depends on the default Locale, on attach.txt under touchhelper/attach on external
 * storage, and on whether a file exists at InstallStates.getApkPath(); attach sets the last two. A
 * LocalFileServer runs for every test, and tearDown restores the Locale the tests change.
 */
package com.sytadex.go.launcher.golauncherex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.sytadex.go.launcher.touchhelper.R;
import standin.LocalFileServer;

import java.io.File;
import java.io.FileWriter;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewPageActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final Locale locale = Locale.getDefault();
	private final File attachDir = new File(Environment.getExternalStorageDirectory(), "touchhelper/attach");
	private LocalFileServer server;

	@Before
	public void setUp() throws Exception {
		server = LocalFileServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
		Locale.setDefault(locale);
	}

	/**
	 * Overwrites attach.txt with text on each call, then creates or deletes the empty file at the
	 * apk path, so each click reads the state set last.
	 */
	private void attach(String text, boolean withApk) throws Exception {
		attachDir.mkdirs();
		FileWriter w = new FileWriter(new File(attachDir, "attach.txt"));
		w.write(text);
		w.close();
		File apk = new File(InstallStates.getApkPath());
		if (withApk) {
			apk.createNewFile();
		} else {
			apk.delete();
		}
	}

	/** Runs the main looper for the given time, or until the pager has left the first page. */
	private static void waitAndIdle(long millis, ViewPager pager, boolean untilMoved) throws InterruptedException {
		// Polls every 20 ms, running due main-looper work. With untilMoved it ends early once the
		// pager is past page 0; otherwise it always runs the full time.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end
				&& !(untilMoved && pager.getCurrentItem() > 0);) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void previewsPageByThemselvesUntilTouchedOrClosed() throws Exception {
		ActivityController<ViewPageActivity> touched = Robolectric.buildActivity(ViewPageActivity.class).setup();
		ActivityController<ViewPageActivity> closed = Robolectric.buildActivity(ViewPageActivity.class).setup();
		ViewPager pager = (ViewPager) touched.get().findViewById(R.id.viewpager);
		ViewPager closedPager = (ViewPager) closed.get().findViewById(R.id.viewpager);
		// At least three pages are required before the test waits for the automatic moves.
		assertTrue(pager.getAdapter().getCount() > 2);
		waitAndIdle(5000, pager, true);
		waitAndIdle(5000, closedPager, true);
		assertTrue(pager.getCurrentItem() > 0);
		assertTrue(closedPager.getCurrentItem() > 0);

		long now = SystemClock.uptimeMillis();
		// A 2 px drag with all three events at one time stamp is the touch that must stop the
		// touched pager.
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 12, 10, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 12, 10, 0));
		closed.pause().stop().destroy();
		// a scroll the paging thread queued just before the touch still lands; none after it
		shadowOf(Looper.getMainLooper()).idle();
		// Pages are read after that idle, so a scroll that lands late is already counted; the 1.6
		// s wait that follows must change neither pager.
		int page = pager.getCurrentItem();
		int closedPage = closedPager.getCurrentItem();
		waitAndIdle(1600, pager, false);
		assertEquals(page, pager.getCurrentItem());
		assertEquals(closedPage, closedPager.getCurrentItem());
		touched.pause().stop().destroy();
	}

	/**
	 * Builds a new activity each time, so it reads the current Locale and attach files. It returns
	 * the activity the click started, or null when it started none.
	 */
	private Intent clickDownload() {
		ViewPageActivity activity = Robolectric.buildActivity(ViewPageActivity.class).setup().get();
		activity.findViewById(R.id.download).performClick();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void downloadButtonFollowsTheInstallState() throws Exception {
		String apkUrl = System.getProperty("touchhelper.server") + "/apk/launcher_ex_206.apk";
		// nothing attached: the store, or a download in China
		Intent store = clickDownload();
		// With the default locale and nothing attached, the click opens a market URI aimed at the
		// com.android.vending package.
		assertEquals("market", store.getData().getScheme());
		assertEquals("com.android.vending", store.getPackage());
		Locale.setDefault(Locale.CHINA);
		// In China no activity opens; a download service starts instead, with isOpen set to 1 so
		// the installer opens when the download ends.
		assertNull(clickDownload());
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(apkUrl, download.getStringExtra("downloadUrl"));
		assertEquals(1, download.getIntExtra("isOpen", 0));
		Locale.setDefault(Locale.US);

		// an attached apk is installed; without the file it is downloaded from the attached address
		attach("2\nhttp://127.0.0.1:1/attached.apk\n", true);
		// With the apk file present, the click opens it by its file URI and starts no service.
		Intent install = clickDownload();
		assertEquals(Uri.fromFile(new File(InstallStates.getApkPath())), install.getData());
		assertNull(shadowOf(app).getNextStartedService());
		attach("2\nhttp://127.0.0.1:1/attached.apk\n", false);
		assertNull(clickDownload());
		assertEquals("http://127.0.0.1:1/attached.apk", shadowOf(app).getNextStartedService().getStringExtra("downloadUrl"));

		// the Korean stores, in China where the download link is taken
		Locale.setDefault(Locale.CHINA);
		attach("3\n", false);
		// Each code leads to its own intent, told apart here by type, data string or component
		// class.
		assertEquals("vnd.kt.olleh.storefront/detail.kt.olleh.storefront", clickDownload().getType());
		attach("5\n", false);
		assertEquals("tstore://PRODUCT_VIEW/0000255922/0", clickDownload().getDataString());
		attach("6\n", false);
		assertEquals("android.lgt.appstore.Store", clickDownload().getComponent().getClassName());
	}

	@Test
	public void updateDialogInstallsTheAttachedApkOnly() throws Exception {
		attach("2\n", true);
		// Opening the activity shows the AlertDialog checked below; the test then presses its
		// positive button and runs the posted work.
		UpdateDialog dialog = Robolectric.buildActivity(UpdateDialog.class).setup().get();
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly one activity, the installer for the apk path, and no service are started, and
		// the dialog's activity finishes.
		assertEquals(Uri.fromFile(new File(InstallStates.getApkPath())), shadowOf(app).getNextStartedActivity().getData());
		assertNull(shadowOf(app).getNextStartedService());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(dialog.isFinishing());
	}
}
