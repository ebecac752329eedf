/*
 * Before the activity is built, a ProviderStandIn is registered under each listed authority and a
 * LocalFileServer is started, so the app's queries and requests at start have something to reach.
 * The launcher activity is found from the manifest instead of being named, and it must be a
 * SuperWidget for the final cast. printTexts walks each window's view tree to print the texts the
 * snapshot shows.
 */
package com.sytadex.go.launcher.superwidget;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.sytadex.go.launcher.superwidget.wp8.ui.Wp8ContentView;
import standin.LocalFileServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import standin.ProviderStandIn;

/**
 * The app's start as the phone does it (README "Start"): the application is created, the
 * MAIN/LAUNCHER activity starts, a few seconds of app time run, the services the app started are
 * created, and each window is written to target/start-window-N.png with the texts on screen printed.
 * A first start shows the panel in the theme the application class stores: wp8.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	private static final String[] AUTHORITIES = { "com.android.contacts", "call_log", "sms",
			"com.android.calendar", "media",
			"com.sytadex.go.launcherex.gowidget.weather.provider.WeatherContentProvider" };

	private LocalFileServer server;

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		for (String authority : AUTHORITIES) {
			Robolectric.buildContentProvider(ProviderStandIn.class).create(authority);
		}
		server = LocalFileServer.start();

		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		// resolveActivity returns null when the package declares no MAIN/LAUNCHER activity, and
		// the next line then throws.
		ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
		launcher.setClassName(app, info.activityInfo.name);
		Activity activity = Robolectric.buildActivity(
				Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
		// idleFor moves the looper's clock forward and runs what falls due; no real time passes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// getNextStartedService removes each intent it returns. The loop therefore ends once every
		// queued start has been handled, including starts made by the services it creates here.
		for (Intent started; (started = shadowOf(app).getNextStartedService()) != null;) {
			Robolectric.buildService(Class.forName(started.getComponent().getClassName())
					.asSubclass(Service.class), started).create().startCommand(0, 1);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		for (int i = 0; i < windows.size(); i++) {
			View window = windows.get(i);
			// Bitmap.createBitmap throws for a zero width or height, which a window that is not
			// yet laid out would have.
			Bitmap bitmap = Bitmap.createBitmap(Math.max(1, window.getWidth()),
					Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
			window.draw(new Canvas(bitmap));
			// The target directory must already exist, or the stream cannot be opened.
			FileOutputStream out = new FileOutputStream("target/start-window-" + i + ".png");
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("window " + i + ": " + window.getClass().getSimpleName());
			printTexts(window);
		}

		assertTrue(((SuperWidget) activity).content instanceof Wp8ContentView);
	}

	private static void printTexts(View view) {
		// GONE and INVISIBLE views are skipped together with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		// Children are walked depth first in child index order.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
