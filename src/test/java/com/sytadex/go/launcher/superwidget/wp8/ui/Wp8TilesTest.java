/*
 * Robolectric tests of the tiles on the Wp8 panel. Each test sets up package or provider state,
 * opens the panel through Wp8ContentViewTest.openPanel, then reads tile texts or clicks a tile and
 * checks the next activity started on the shadow application. Two recursive helpers walk the view
 * tree: tile finds the first view of a class, and texts gathers every TextView's text. State must
 * be in place before the panel opens, because the panel reads it while it is built. The weather
 * test also registers ProviderStandIn and inserts a city row first.
 */
package com.sytadex.go.launcher.superwidget.wp8.ui;

import static com.sytadex.go.launcher.superwidget.wp8.Wp8TestMedia.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytadex.go.launcher.superwidget.SuperWidget;
import com.sytadex.go.launcher.superwidget.wp8.Wp8TestMedia;
import com.sytadex.go.module.weather.data.WeatherContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import standin.ProviderStandIn;

@RunWith(RobolectricTestRunner.class)
public class Wp8TilesTest {
	/**
	 * Package name the weather tile checks for. It is used both to install the app and to match
	 * the market link offered when the app is absent.
	 */
	private static final String WEATHER_APP = "com.sytadex.go.launcherex.gowidget.weatherwidget";

	@Test
	public void timeAndBatteryTileShowsDateAndLevelAndOpensTheClock() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Installing the clock package gives the tile click a target, so the test can check that
		// the started component belongs to it.
		install(app, "com.android.deskclock", 1);
		Activity activity = Wp8ContentViewTest.openPanel().get();
		Wp8ContentView content = Wp8ContentViewTest.content(activity);
		// The pattern must match the tile's text exactly, including the space before the comma: a
		// weekday abbreviation, then " , ", then the year-month-day date.
		assertTrue(texts(content).contains(new SimpleDateFormat("E , yyyy-MM-dd").format(new Date())));

		// Level 57 is the extra the tile reads. Idling the main looper delivers the broadcast to
		// its receiver before the text is checked.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(texts(content).contains("57%"));

		tile(content, InnerTimeAndBatteryView.class).performClick();
		assertEquals("com.android.deskclock", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void commonAppsOpenCameraPhoneBrowserAndMessaging() {
		Activity activity = Wp8ContentViewTest.openPanel().get();
		Wp8ContentView content = Wp8ContentViewTest.content(activity);
		// tap addresses the four common-app cells by id 123456789 plus an index: 0 camera, 1
		// dialler, 2 browser, 3 messaging.
		assertEquals("android.media.action.STILL_IMAGE_CAMERA", tap(content, 0).getAction());
		Intent dial = tap(content, 1);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial intent carries a bare "tel:" URI, so no number is prefilled.
		assertEquals(Uri.parse("tel:"), dial.getData());
		assertEquals(Intent.ACTION_VIEW, tap(content, 2).getAction());
		assertEquals("vnd.android-dir/mms-sms", tap(content, 3).getType());
	}

	/**
	 * Clicks the cell with id 123456789 + tile and returns the intent it started.
	 * getNextStartedActivity removes that intent from the queue, so each tap sees only its own. It
	 * returns null if the click started nothing.
	 */
	private static Intent tap(Wp8ContentView content, int tile) {
		content.findViewById(123456789 + tile).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void weatherTileOffersTheDownloadWithoutTheWeatherApp() {
		Application app = RuntimeEnvironment.getApplication();
		Activity activity = Wp8ContentViewTest.openPanel().get();
		Wp8ContentView content = Wp8ContentViewTest.content(activity);
		ViewGroup weather = tile(content, InnerWeatherView.class);
		// the placeholder (last child) covers the tile
		assertEquals(View.VISIBLE, weather.getChildAt(weather.getChildCount() - 1).getVisibility());
		weather.performClick();
		// startsWith is used so extra query parameters after the package id do not fail the check.
		assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("market://details?id=" + WEATHER_APP));
	}

	@Test
	public void weatherTileShowsTheWeatherAppsData() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The weather app gets both a launcher entry and a PackageInfo with version code 40 before
		// the panel opens, so the tile shows its data instead of the placeholder.
		Wp8TestMedia.addLauncherApp(app, WEATHER_APP, "Weather");
		install(app, WEATHER_APP, 40);
		// Registering ProviderStandIn under the weather authority makes the insert below, and the
		// tile's later query, go to it.
		Robolectric.buildContentProvider(ProviderStandIn.class).create(WeatherContentProvider.URI_AUTHORITY);
		ContentValues city = new ContentValues();
		city.put("cityId", "101");
		city.put("cityName", "Springfield");
		city.put("updateTime", 1000L);
		// The tile is expected to show "21℃" for 21.4. The high of 25 and low of 12 are expected
		// as "25℃~12℃".
		city.put("nowTempValue", 21.4f);
		city.put("highTempValue", 25f);
		city.put("lowTempValue", 12f);
		city.put("nowDesp", "Sunny");
		city.put("type", 2);
		city.put("sunrise", "06:00");
		city.put("sunset", "18:00");
		city.put("sequence", 1);
		app.getContentResolver().insert(WeatherContentProvider.TABLE_CITYNOW_URI, city);

		ActivityController<SuperWidget> panel = Wp8ContentViewTest.openPanel();
		Wp8ContentView content = Wp8ContentViewTest.content(panel.get());
		// The row is loaded asynchronously, so the test polls until the city name appears before
		// checking the other texts.
		waitFor(() -> texts(content).contains("Springfield"));
		List<String> texts = texts(content);
		// Passing texts.toString() as the message prints every text on the panel if the check
		// fails.
		assertTrue(texts.toString(), texts.contains("21℃") && texts.contains("25℃~12℃") && texts.contains("Sunny"));

		InnerWeatherView weather = tile(content, InnerWeatherView.class);
		weather.performClick();
		assertEquals(WEATHER_APP, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

		// the weather app removed: back on the panel, the tile offers the download again
		shadowOf(app.getPackageManager()).removePackage(WEATHER_APP);
		// Pausing and resuming the activity runs the panel's resume path, where the tile checks
		// the now-missing package again.
		panel.pause().resume();
		assertEquals(View.VISIBLE, weather.getChildAt(weather.getChildCount() - 1).getVisibility());
		content.onDestroy();
	}

	/**
	 * Registers only a package name and a version code. No ApplicationInfo or activities are
	 * added.
	 */
	private static void install(Application app, String pkg, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionCode = versionCode;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/**
	 * Depth-first, pre-order search. It returns the view itself if it matches, otherwise the first
	 * match among the children in child order, or null when nothing matches.
	 */
	private static <T extends View> T tile(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = tile(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Collects texts in pre-order. A TextView adds its own text and is not searched further, a
	 * ViewGroup contributes its children's texts in order, and any other view adds nothing.
	 */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
