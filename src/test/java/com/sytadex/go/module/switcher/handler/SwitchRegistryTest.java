/*
 * Gets toggle handlers from the SwitchRegistry singleton by type id. It checks what toggle()
 * changes in the shadowed services and settings, which activity it starts, and what status it
 * broadcasts. The listen helper registers a receiver for a change action and appends each
 * broadcast's STATUS extra to states, so a test reads the newest status from the end of the list.
 * idle() runs the main looper so that queued broadcasts arrive before the asserts.
 */
package com.sytadex.go.module.switcher.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.sytadex.go.launcher.touchhelper.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSyncContentResolver.class)
public class SwitchRegistryTest {
	private Application app;
	private SwitchRegistry registry;
	/**
	 * An instance field, so each test starts with an empty list; a broadcast without STATUS is
	 * recorded as -1.
	 */
	private final List<Integer> states = new ArrayList<Integer>();

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		registry = SwitchRegistry.getInstance();
	}

	@After
	public void tearDown() {
		registry.clearCache();
	}

	private void listen(String action) {
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				states.add(intent.getIntExtra("STATUS", -1));
			}
		}, new IntentFilter(action));
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent nextStarted() {
		// Activities started through the application context are recorded on the application's
		// shadow; getNextStartedActivity also removes the intent it returns.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void airplaneToggleChangesTheSettingAndBroadcastsTheNewState() {
		listen("touch_helper_switch_airplane_change");
		// Type 19 drives AIRPLANE_MODE_ON: the first toggle turns it on and broadcasts 1, and the
		// second broadcasts 0.
		SwitchHandler airplane = registry.getHandler(app, 19);
		airplane.toggle();
		idle();
		assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0));
		assertEquals(1, (int) states.get(states.size() - 1));
		airplane.toggle();
		idle();
		assertEquals(0, (int) states.get(states.size() - 1));
	}

	@Test
	public void mobileDataFlipsTheDataConnectionAndBroadcastsIt() {
		listen("touch_helper_switch_gprs_change");
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Type 20 turns TelephonyManager data on and then off, broadcasting 1 and then 0 to match.
		registry.getHandler(app, 20).toggle();
		idle();
		assertTrue(telephony.isDataEnabled());
		assertEquals(1, (int) states.get(states.size() - 1));
		registry.getHandler(app, 20).toggle();
		idle();
		assertFalse(telephony.isDataEnabled());
		assertEquals(0, (int) states.get(states.size() - 1));
	}

	@Test
	public void ringerCyclesBetweenNormalAndSilent() {
		listen("touch_helper_switch_ringer_change");
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Normal mode is set first so that the cycle has a known start.
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		SwitchHandler ringer = registry.getHandler(app, 5);
		// toggle() changes the ringer mode at once, but the status is broadcast only after
		// RINGER_MODE_CHANGED_ACTION arrives, sent by hand here; silent reports 1.
		ringer.toggle();
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
		idle();
		assertEquals(1, (int) states.get(states.size() - 1));
		ringer.toggle();
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		// From vibrate the toggle goes to normal, not to silent, and normal reports status 0.
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		ringer.toggle();
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
		idle();
		assertEquals(0, (int) states.get(states.size() - 1));
	}

	@Test
	public void brightnessStepsFromAutoThroughThreeLevelsBackToAuto() {
		listen("touch_helper_switch_brightness_change");
		// Starts in automatic mode 1 at brightness 100. Each of three taps sets manual mode 0 and
		// steps to 25, 150 and then 255, broadcasting 1, 2 and 3 and starting
		// BrightnessSettingActivity. The fourth tap returns to automatic and broadcasts 0.
		Settings.System.putInt(app.getContentResolver(), "screen_brightness_mode", 1);
		Settings.System.putInt(app.getContentResolver(), "screen_brightness", 100);
		SwitchHandler brightness = registry.getHandler(app, 14);
		int[] values = {25, 150, 255};
		for (int i = 0; i < values.length; i++) {
			brightness.toggle();
			idle();
			assertEquals(0, Settings.System.getInt(app.getContentResolver(), "screen_brightness_mode", -1));
			assertEquals(values[i], Settings.System.getInt(app.getContentResolver(), "screen_brightness", -1));
			assertEquals(i + 1, (int) states.get(states.size() - 1));
			assertEquals(BrightnessSettingActivity.class.getName(), nextStarted().getComponent().getClassName());
		}
		brightness.toggle();
		idle();
		assertEquals(1, Settings.System.getInt(app.getContentResolver(), "screen_brightness_mode", -1));
		assertEquals(0, (int) states.get(states.size() - 1));
		// a value between the middle and the high step shows as middle, and a tap goes to high
		Settings.System.putInt(app.getContentResolver(), "screen_brightness_mode", 0);
		// A manual value of 140 plus a change notification makes the handler reread the setting:
		// it reports 1, and the next tap sets 150.
		Settings.System.putInt(app.getContentResolver(), "screen_brightness", 140);
		app.getContentResolver().notifyChange(Settings.System.getUriFor("screen_brightness"), null);
		idle();
		assertEquals(1, (int) states.get(states.size() - 1));
		brightness.toggle();
		assertEquals(150, Settings.System.getInt(app.getContentResolver(), "screen_brightness", -1));

		Activity screen = Robolectric.buildActivity(BrightnessSettingActivity.class).setup().get();
		// The settings activity applies the stored 150 as window brightness 150 / 255, about
		// 0.588, and it finishes once 20 ms of looper time have passed.
		assertEquals(150 / 255.0f, screen.getWindow().getAttributes().screenBrightness, 0.001f);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void flashlightOpensTheTorchWhenThereIsAFlashElseTheWhiteScreen() {
		registry.getHandler(app, 13).toggle();
		// Without FEATURE_CAMERA_FLASH, type 13 opens LightActivity; once the feature is declared,
		// it opens LedFlashActivity.
		assertEquals(LightActivity.class.getName(), nextStarted().getComponent().getClassName());
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		registry.getHandler(app, 13).toggle();
		assertEquals(LedFlashActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void lockScreenAsksForTheDeviceAdminOnceThenLocks() {
		// Type 9 starts LockScreenActivity. With no active admin, that activity asks to add
		// LockScreenReceiver as device admin and finishes. Once the receiver is active, it starts
		// nothing and just finishes.
		registry.getHandler(app, 9).toggle();
		assertEquals(LockScreenActivity.class.getName(), nextStarted().getComponent().getClassName());
		Activity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
		Intent admin = shadowOf(lock).getNextStartedActivity();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, admin.getAction());
		ComponentName receiver = new ComponentName(app, LockScreenReceiver.class);
		assertEquals(receiver, admin.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
		assertTrue(lock.isFinishing());

		DevicePolicyManager policy = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
		shadowOf(policy).setActiveAdmin(receiver);
		lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
		assertEquals(null, shadowOf(lock).getNextStartedActivity());
		assertTrue(lock.isFinishing());
	}

	@Test
	public void sdCardToggleWithoutTheMountServiceAndACardPulledOutReportTheState() {
		listen("touch_helper_switch_sd_volume_mount_change");
		SwitchHandler sdCard = registry.getHandler(app, 3);
		// With no card, toggling type 3 reports 0 at once; with a mounted card the status 1
		// arrives only after the looper advances, and 5 s is enough here.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		sdCard.toggle();
		idle();
		assertEquals(0, (int) states.get(states.size() - 1));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		sdCard.toggle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(1, (int) states.get(states.size() - 1));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_BAD_REMOVAL);
		// A bad removal broadcast for the card path makes the handler report 0 without any toggle.
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BAD_REMOVAL, Uri.parse("file:///sdcard")));
		idle();
		assertEquals(0, (int) states.get(states.size() - 1));
	}

	@Test
	public void rebootReportsWhetherItHasRootAsTheStatus() {
		listen("touch_helper_switch_reboot_change");
		registry.getHandler(app, 7).broadcastStatus();
		idle();
		// Status 0 is broadcast when root access is found and 1 when it is not, so the expected
		// value comes from the same check.
		assertEquals(RebootHandler.hasRootAccess() ? 0 : 1, (int) states.get(0));
	}

	@Test
	public void toastBroadcastOfAHandlerIsShown() {
		// no power usage screen on this device
		shadowOf(app).checkActivities(true);
		// With checkActivities(true), startActivity throws when nothing resolves. With no power
		// usage activity, the type 16 handler shows the bettery_circs_not_found toast instead.
		registry.getHandler(app, 16).toggle();
		idle();
		assertEquals(app.getString(R.string.bettery_circs_not_found), ShadowToast.getTextOfLatestToast());
		// hints shown through ToastActivity
		Intent hint = new Intent(app, ToastActivity.class).putExtra("stringId", R.string.gps_func_tips);
		// ToastActivity shows the string named by its stringId extra as a toast and finishes at
		// once.
		Activity toast = Robolectric.buildActivity(ToastActivity.class, hint).setup().get();
		assertEquals(app.getString(R.string.gps_func_tips), ShadowToast.getTextOfLatestToast());
		assertTrue(toast.isFinishing());
	}
}
