/*
 * Exercises the settings screen reached from the setting strip. Each row is clicked, and the
 * change is checked in SettingsManager, in SuspendedService's static state or in the Intent the
 * screen starts. The upgrade prompt depends on a saved last-check time and an interval in minutes.
 * A wallpaper path runs the pick, crop and save chain across three activities with real bitmaps.
 * setUp calls ProcessRestart.freshInstall so the first visit in each test prompts for the upgrade.
 */
package com.sytadex.go.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.sytadex.go.launcher.cropimage.CropImageActivity;
import com.sytadex.go.launcher.superwidget.data.ProcessRestart;
import com.sytadex.go.launcher.superwidget.data.SettingsManager;
import com.sytadex.go.launcher.superwidget.superposedLayer.SuspendedService;
import com.sytadex.go.launcher.superwidget.update.UpgradeActivity;
import com.sytadex.go.launcher.touchhelper.R;
import com.sytadex.go.module.apps.APPsContainerTest;
import com.sytadex.go.util.DensityUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * NATIVE graphics make drawn and decoded bitmaps carry real pixels, which the wallpaper test
 * samples.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TouchHelperSettingActivityTest {
	private SettingsManager settings;

	@Before
	public void setUp() throws Exception {
		ProcessRestart.freshInstall(RuntimeEnvironment.getApplication());
		settings = SettingsManager.getInstance(RuntimeEnvironment.getApplication());
	}

	/**
	 * Idles the main looper after setup so work posted during creation has run before the caller
	 * inspects started activities.
	 */
	private TouchHelperSettingActivity open() {
		TouchHelperSettingActivity activity = Robolectric.buildActivity(TouchHelperSettingActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void settingStripOpensTheScreenWhoseRowsChangeTheSettings() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		SettingContainer strip = new SettingContainer(host);
		host.setContentView(strip);
		// Both strip cells, 4095 and 4096, must open the same screen.
		strip.findViewById(4095).performClick();
		assertEquals(TouchHelperSettingActivity.class.getName(),
				shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		strip.findViewById(4096).performClick();
		assertEquals(TouchHelperSettingActivity.class.getName(),
				shadowOf(host).getNextStartedActivity().getComponent().getClassName());

		// Current values are read first so the checks hold whatever defaults a fresh install has.
		boolean suspend = settings.isSuspendEnabled();
		boolean gaussian = settings.isGaussianEnabled();
		TouchHelperSettingActivity activity = open();
		// the first visit asks about the upgrade once
		assertEquals(UpgradeActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(suspend, ((CheckBox) activity.findViewById(R.id.suspend)).isChecked());

		activity.findViewById(R.id.suspend_layout).performClick();
		assertEquals(!suspend, settings.isSuspendEnabled());
		// Toggling suspend also sets the service's static compactMode to the new value.
		assertEquals(!suspend, (boolean) (Boolean) ReflectionHelpers.getStaticField(SuspendedService.class, "compactMode"));
		activity.findViewById(R.id.gaussian_layout).performClick();
		assertEquals(!gaussian, settings.isGaussianEnabled());

		// theme: a list dialog, the pick is saved and shown
		activity.findViewById(R.id.choose_theme_layout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ListView list = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, list.getCount());
		// Item 1 of the two-entry list is the wp8 theme; picking it closes the dialog, saves the
		// name and updates the current-theme text.
		list.performItemClick(null, 1, 1);
		assertFalse(dialog.isShowing());
		assertEquals("com.sytadex.go.launcher.superwidget.theme.wp8", settings.getThemeName());
		assertEquals(activity.getString(R.string.wp8_theme),
				((TextView) activity.findViewById(R.id.current_theme)).getText().toString());

		// upgrade row: the store page of the new app, then no badge
		activity.findViewById(R.id.upgrade_layout).performClick();
		// The store page is started through the application, so it is read from the application's
		// shadow, not the activity's.
		Intent store = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertTrue(store.getDataString().contains("com.sytadex.go.touchhelperex"));
		assertTrue(settings.isUpgradeViewed());
		assertEquals(View.GONE, activity.findViewById(R.id.upgrade_new_icon).getVisibility());
		assertTrue(settings.isUpgradePrompted());

		// uninstall: the system prompt for this package
		activity.findViewById(R.id.one_key_uninstall_layout).performClick();
		Intent delete = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:" + activity.getPackageName(), delete.getDataString());

		// later visits ask again only once the check interval has passed since the last check
		long interval = settings.getUpdateInterval() * 60000L;
		settings.setUpgradeDialogTime(System.currentTimeMillis() - interval + 60000);
		assertEquals(null, shadowOf(open()).getNextStartedActivity());
		settings.setUpgradeDialogTime(System.currentTimeMillis() - interval);
		assertEquals(UpgradeActivity.class.getName(),
				shadowOf(open()).getNextStartedActivity().getComponent().getClassName());

		// once the new app is installed the row goes when the screen comes back
		ActivityController<TouchHelperSettingActivity> screen = Robolectric
				.buildActivity(TouchHelperSettingActivity.class).setup();
		APPsContainerTest.install(activity, "com.sytadex.go.touchhelperex");
		screen.pause().resume();
		assertEquals(View.GONE, screen.get().findViewById(R.id.upgrade_layout).getVisibility());
	}

	@Test
	public void wallpaperIsPickedCroppedToTheScreenAndRestored() throws Exception {
		TouchHelperSettingActivity activity = open();
		File wallpaper = new File(activity.getFilesDir(), "wall_paper_bg.png");
		ShadowActivity shadow = shadowOf(activity);
		// Drains the upgrade prompt from the first visit so the next read sees the picker.
		shadow.getNextStartedActivity();

		activity.findViewById(R.id.choose_wallpaper_layout).performClick();
		ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
		Intent offered = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, offered.getAction());

		// a 400x100 picture: left half red, right half blue
		Bitmap picture = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		canvas.drawColor(Color.RED);
		// clipRect limits the second fill to the right half, x 200 to 400.
		canvas.clipRect(200, 0, 400, 100);
		canvas.drawColor(Color.BLUE);
		File file = new File(activity.getCacheDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Returning the picked file makes the screen start the crop activity for a result.
		shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
		// The cropper runs as its own activity from the captured Intent; after OK the wallpaper
		// file is read back.
		CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
		clickOk(cropper);
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		FileInputStream in = new FileInputStream(wallpaper);
		Bitmap saved = BitmapFactory.decodeStream(in);
		in.close();
		// The saved image is sized to DensityUtil's screen metrics rather than the 400x100 source.
		assertEquals(DensityUtil.metricsWidth, saved.getWidth());
		assertEquals(DensityUtil.metricsHeight, saved.getHeight());
		// the middle of the picture, in the screen's shape
		assertEquals(Color.RED, saved.getPixel(5, saved.getHeight() / 2));
		assertEquals(Color.BLUE, saved.getPixel(saved.getWidth() - 5, saved.getHeight() / 2));

		// Feeding the crop result back finishes the settings screen.
		shadow.receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
		assertTrue(activity.isFinishing());

		TouchHelperSettingActivity again = open();
		// Restore deletes the saved wallpaper and finishes the screen.
		again.findViewById(R.id.one_key_restroe_layout).performClick();
		assertFalse(wallpaper.exists());
		assertTrue(again.isFinishing());
	}

	/** the crop screen: the preview above OK and Cancel */
	private static void clickOk(Activity cropper) {
		// The content's first child is the crop root; its child 1 holds the buttons, and child 0
		// of that is OK.
		ViewGroup root = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
		((ViewGroup) root.getChildAt(1)).getChildAt(0).performClick();
	}
}
