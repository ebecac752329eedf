/*
 * Tests the panel's weather row against a content provider under the weather authority, which the
 * insert helper fills with city, forecast, binding and setting rows. Each test registers the
 * weather app at some version code and builds the row through showRow. It then polls the main
 * looper until the query results reach the text views. Broadcasts of ACTION_TIME_TICK and the
 * weather app's update action make the row refresh its alarm and weather, and taps open the clock
 * or weather app. With version 32 the row offers a download, while with 33 or 40 it shows weather.
 */
package com.sytadex.go.module.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.sytadex.go.launcher.touchhelper.R;
import com.sytadex.go.module.apps.APPsContainerTest;
import com.sytadex.go.module.weather.data.WeatherContentProvider;
import com.sytadex.go.module.weather.manager.WeatherManager;
import com.sytadex.go.module.weather.weatherUtil.WeatherUtils;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import standin.ProviderStandIn;

@RunWith(RobolectricTestRunner.class)
public class WeatherContainerTest {
	static final String WEATHER_PKG = "com.sytadex.go.launcherex.gowidget.weatherwidget";
	static final String UPDATE = "com.sytadex.go.launcherex.gowidget.weatherwidget.goweather.ACTION_UPDATE_DATA";

	private Activity activity;
	private WeatherItem item;

	@Before
	public void setUp() {
		// ProviderStandIn is registered under WeatherContentProvider.URI_AUTHORITY, so the row's
		// queries reach the rows these tests insert.
		Robolectric.buildContentProvider(ProviderStandIn.class).create(WeatherContentProvider.URI_AUTHORITY);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		// Releases the static WeatherManager instance after each test, so that the next test
		// builds its own.
		WeatherManager.releaseInstance();
	}

	private void install(String pkg, int versionCode, String launcher) {
		// Registers a package with the given version code plus one activity with a MAIN/LAUNCHER
		// filter, so launch intents for that package resolve.
		ShadowPackageManager pm = shadowOf(activity.getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionCode = versionCode;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		pm.installPackage(info);
		ComponentName main = new ComponentName(pkg, launcher);
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
	}

	private void insert(Uri table, Object... pairs) {
		ContentValues values = new ContentValues();
		// Arguments come as key and value pairs, and the value's runtime type picks the
		// ContentValues overload. Any value that is not an Integer, Long or Float must be a String
		// or the cast fails, and an odd count throws at pairs[i + 1].
		for (int i = 0; i < pairs.length; i += 2) {
			if (pairs[i + 1] instanceof Integer) {
				values.put((String) pairs[i], (Integer) pairs[i + 1]);
			} else if (pairs[i + 1] instanceof Long) {
				values.put((String) pairs[i], (Long) pairs[i + 1]);
			} else if (pairs[i + 1] instanceof Float) {
				values.put((String) pairs[i], (Float) pairs[i + 1]);
			} else {
				values.put((String) pairs[i], (String) pairs[i + 1]);
			}
		}
		activity.getContentResolver().insert(table, values);
	}

	private void city(String id, String name, int sequence, float now, String sunrise, String sunset) {
		// One current-weather row: type 2, high 25 and low 10, description Sunny, update time
		// 1000. The sunrise and sunset strings decide between the day and night icons.
		insert(WeatherContentProvider.TABLE_CITYNOW_URI, "cityId", id, "cityName", name, "updateTime", 1000L,
				"nowTempValue", now, "type", 2, "highTempValue", 25f, "lowTempValue", 10f, "nowDesp", "Sunny",
				"sunrise", sunrise, "sunset", sunset, "sequence", sequence);
	}

	/** the row as WidgetFrame.populate makes it, resumed as the panel resumes it */
	private void showRow() {
		// Builds a fresh container on each call and resumes it as the panel would; the row under
		// test is the container's first child.
		WeatherContainer container = new WeatherContainer(activity);
		activity.setContentView(container);
		container.onResume();
		item = (WeatherItem) container.getChildAt(0);
	}

	private String text(int id) {
		return ((TextView) item.findViewById(id)).getText().toString();
	}

	/** the provider is read on the query handler's worker thread and answered on the main looper */
	private void waitFor(int id, String expected) throws InterruptedException {
		// Polls up to 3000 rounds of 20 ms, about 60 s. Each round sleeps so the worker thread can
		// answer, then idles the main looper to deliver the result. The final assert reports the
		// last text if the expected one never arrived.
		for (int i = 0; i < 3000 && !expected.equals(text(id)); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(expected, text(id));
	}

	private boolean background(int viewId, int drawableId) {
		// The same ConstantState comparison as for icons, applied to a view's background.
		return item.findViewById(viewId).getBackground().getConstantState()
				== activity.getResources().getDrawable(drawableId).getConstantState();
	}

	@Test
	public void rowShowsClockAndSelectedCityFollowsUpdatesAndOpensApps() throws Exception {
		install(WEATHER_PKG, 33, WEATHER_PKG + ".Main");
		install("com.android.deskclock", 1, "com.android.deskclock.DeskClock");
		// A 24-hour clock and a yyyy-MM-dd date format fix the shapes the date and time texts must
		// match.
		Settings.System.putString(activity.getContentResolver(), "time_12_24", "24");
		Settings.System.putString(activity.getContentResolver(), "date_format", "yyyy-MM-dd");
		// tempUnit 2 makes the row show Fahrenheit: Paris at 20 becomes 68℉ (20 × 9 / 5 + 32), and
		// high 25 and low 10 become 77℉ and 50℉.
		insert(WeatherContentProvider.TABLE_COMMON_SETTING_URI, "setting_key", "tempUnit", "setting_value", 2);
		// Sunrise 00:00 and sunset 24:00 span the whole day, so the day icon shows whatever the
		// hour.
		city("101", "Paris", 1, 20f, "00:00", "24:00");
		city("102", "Madrid", 2, 30f, "00:00", "24:00");
		// The binding table selects city 101; replacing it with 102 later moves the row to Madrid.
		insert(WeatherContentProvider.TABLE_GO_WIDGET_BINDING_CITY_URI, "city_id", "101");
		insert(WeatherContentProvider.TABLE_FORECAST_URI, "cityId", "101", "weekDate", "Mon", "lowTempValue", 9f,
				"highTempValue", 21f, "type", 3);
		showRow();

		assertTrue(text(R.id.dateText).matches("\\w+ , \\d{4}-\\d\\d-\\d\\d"));
		assertTrue(text(R.id.timeText).matches("\\d\\d:\\d\\d"));
		// No alarm is set yet, so the alarm view is invisible but keeps its space.
		assertEquals(View.INVISIBLE, item.findViewById(R.id.alarmClock).getVisibility());
		// the selected city, in Fahrenheit as the weather app is set
		waitFor(R.id.addressText, "Paris");
		assertEquals("68℉", text(R.id.temperatureText));
		assertEquals("77℉/50℉  Sunny", text(R.id.weatherText));
		assertTrue(background(R.id.weatherIcon, R.drawable.weather_sunny_day));
		assertEquals(View.VISIBLE, item.findViewById(R.id.rightLayout).getVisibility());
		assertEquals(View.GONE, item.findViewById(R.id.download_weather).getVisibility());

		// a minute later an alarm has been set
		Settings.System.putString(activity.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED, "Tue 07:30");
		// The time tick makes the row reread NEXT_ALARM_FORMATTED and show it.
		activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, item.findViewById(R.id.alarmClock).getVisibility());
		assertEquals("Tue 07:30", text(R.id.alarmClockText));

		// the weather app has new data for another selected city
		activity.getContentResolver().delete(WeatherContentProvider.TABLE_GO_WIDGET_BINDING_CITY_URI, null, null);
		insert(WeatherContentProvider.TABLE_GO_WIDGET_BINDING_CITY_URI, "city_id", "102");
		activity.sendBroadcast(new Intent(UPDATE));
		waitFor(R.id.addressText, "Madrid");
		// Madrid at 30 converts to 86℉.
		assertEquals("86℉", text(R.id.temperatureText));

		// Tapping the time opens the installed desk clock, and tapping the weather icon opens the
		// weather app's launcher activity.
		APPsContainerTest.tap(activity.getWindow().getDecorView(), item.findViewById(R.id.timeText));
		Intent clock = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.android.deskclock.DeskClock", clock.getComponent().getClassName());
		APPsContainerTest.tap(activity.getWindow().getDecorView(), item.findViewById(R.id.weatherIcon));
		Intent weather = shadowOf(activity).getNextStartedActivity();
		assertEquals(new ComponentName(WEATHER_PKG, WEATHER_PKG + ".Main"), weather.getComponent());
	}

	@Test
	public void withoutTheWeatherAppTheRowOffersItsDownload() {
		// a version before 33 does not serve the data the row reads
		install(WEATHER_PKG, 32, WEATHER_PKG + ".Main");
		// With version 32 installed, the weather half is gone and only the download view shows.
		showRow();
		assertEquals(View.GONE, item.findViewById(R.id.rightLayout).getVisibility());
		View download = item.findViewById(R.id.download_weather);
		assertEquals(View.VISIBLE, download.getVisibility());

		download.performClick();
		Intent market = shadowOf(activity).getNextStartedActivity();
		// The first try is a market link aimed at the store package. After checkActivities(true),
		// an unresolved launch throws, and with only a browser for https the row opens the store's
		// web page instead.
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("com.android.vending", market.getPackage());
		assertTrue(market.getDataString().startsWith("market://details?id=" + WEATHER_PKG));
		// no store app: the same page on the web
		shadowOf(activity.getApplication()).checkActivities(true);
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(new ComponentName("browser", "browser.Main"));
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addDataScheme("https");
		web.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(new ComponentName("browser", "browser.Main"), web);
		download.performClick();
		Intent page = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertNotNull(page);
		assertTrue(page.getDataString().startsWith("https://play.google.com/store/apps/details?id=" + WEATHER_PKG));
	}

	@Test
	public void unitNoCityAndNoWeather() throws Exception {
		install(WEATHER_PKG, 40, WEATHER_PKG + ".Main");
		// no city in the weather app
		showRow();
		// With no city rows, the row shows the No city and No weather data texts and the
		// weather_na icon.
		waitFor(R.id.addressText, "No city");
		assertEquals("No weather data", text(R.id.weatherText));
		assertTrue(background(R.id.weatherIcon, R.drawable.weather_na));

		// Celsius, the unit when the setting is absent; the night icon before sunrise
		city("201", "Oslo", 1, -3.4f, "24:00", "24:00");
		// Without a tempUnit row the row uses Celsius, and -3.4 shows as -3; sunrise and sunset at
		// 24:00 put every hour before sunrise, so the night icon shows.
		activity.sendBroadcast(new Intent(UPDATE));
		waitFor(R.id.addressText, "Oslo");
		assertEquals("-3℃", text(R.id.temperatureText));
		assertEquals("25℃/10℃  Sunny", text(R.id.weatherText));
		assertTrue(background(R.id.weatherIcon, R.drawable.weather_sunny_night));

		// the weather app has dropped the city's data
		ContentValues none = new ContentValues();
		// A negative update time on every city row reads as no data: the temperature becomes --
		// and the description No weather data.
		none.put("updateTime", -10000L);
		activity.getContentResolver().update(WeatherContentProvider.TABLE_CITYNOW_URI, none, null, null);
		activity.sendBroadcast(new Intent(UPDATE));
		waitFor(R.id.weatherText, "No weather data");
		assertEquals("--", text(R.id.temperatureText));
	}

	@Test
	public void dayOrNightFromSunriseAndSunsetElseFromTheHour() {
		// before sunrise and between sunrise and sunset are the row's own cases above
		assertEquals(false, WeatherUtils.isDaytime("00:00", "00:00"));
		// Equal sunrise and sunset of 00:00 leave no daytime. Unreadable times such as N/A and --
		// fall back to the hour, with day running from 6 up to but not including 18.
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		assertEquals(hour >= 6 && hour < 18, WeatherUtils.isDaytime("N/A", "--"));
	}
}
