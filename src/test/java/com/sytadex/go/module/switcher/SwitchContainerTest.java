/*
 * Puts a SwitchContainer into a plain activity and checks the strip of quick toggles it builds
 * from the saved order. A tap on a toggle writes its setting, and the icon is redrawn once the
 * main looper runs. Two buttons start the edit and reorder screens for a result, and
 * onActivityResult or onResume rebuild the strip from a new order. The strip shows the ids ahead
 * of the first zero, eight at most, and keeps its views when the order is unchanged.
 */
package com.sytadex.go.module.switcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.sytadex.go.launcher.superwidget.data.switches.SwitchDataHandler;
import com.sytadex.go.launcher.touchhelper.R;
import com.sytadex.go.module.switcher.handler.ShadowSyncContentResolver;
import com.sytadex.go.module.switcher.handler.SwitchRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSyncContentResolver.class)
public class SwitchContainerTest {
	private Activity activity;
	private SwitchContainer strip;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Rotation is switched off before the container reads it, so the rotation toggle starts on
		// its off icon.
		Settings.System.putInt(activity.getContentResolver(), "accelerometer_rotation", 0);
		strip = new SwitchContainer(activity);
		activity.setContentView(strip);
		// the saved ids are read on a worker thread and handed back to the main looper
		for (int i = 0; i < 1500 && strip.detailContainer.getChildCount() == 0; i++) {
			// Polls for up to 1500 rounds of 20 ms, about 30 s, and stops once the detail
			// container has children; without this wait each test would see an empty strip.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@After
	public void tearDown() {
		SwitchRegistry.getInstance().clearCache();
	}

	private Drawable iconOf(View item) {
		// The toggle view keeps its drawable in a private field named icon, which is read by
		// reflection.
		return (Drawable) ReflectionHelpers.getField(item, "icon");
	}

	private boolean shows(View item, int drawableId) {
		return iconOf(item).getConstantState() == activity.getResources().getDrawable(drawableId).getConstantState();
	}

	@Test
	public void stripShowsSavedTogglesTogglesThemAndOpensTheEditScreens() {
		SwitchDetailContainer detail = strip.detailContainer;
		// first use: the first five toggles of the default order
		assertEquals(5, detail.getChildCount());
		// Child 3, the fourth toggle of the default order, is the rotation toggle.
		View rotation = detail.getChildAt(3);
		assertTrue(shows(rotation, R.drawable.auto_rotation_off));

		rotation.performClick();
		// The setting is written at once, while the old icon stays at alpha 85 until the posted
		// refresh runs; after the idle the on icon shows at full alpha 255.
		assertEquals("1", Settings.System.getString(activity.getContentResolver(), "accelerometer_rotation"));
		assertEquals(85, iconOf(rotation).getAlpha());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shows(rotation, R.drawable.auto_rotation_on));
		assertEquals(255, iconOf(rotation).getAlpha());

		ShadowActivity shadow = shadowOf(activity);
		// The view with id 255 starts EditActivity for a result with request code 16, passing all
		// 28 saved ids and widget id 1.
		strip.findViewById(255).performClick();
		ShadowActivity.IntentForResult edit = shadow.getNextStartedActivityForResult();
		assertEquals(EditActivity.class.getName(), edit.intent.getComponent().getClassName());
		assertEquals(16, edit.requestCode);
		assertEquals(28, edit.intent.getIntArrayExtra("switchIds").length);
		assertEquals(1, edit.intent.getIntExtra("widgetId", 0));
		// the edit screen goes on to the reorder screen, which saves; the panel comes back
		int[] saved = edit.intent.getIntArrayExtra("switchIds");
		// Saves an order whose fifth id is zero, as the reorder screen would; onResume rereads the
		// saved order, and the strip drops to the four ids before the zero.
		saved[4] = 0;
		new SwitchDataHandler(activity).updateSwitches(saved);
		strip.onResume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, detail.getChildCount());

		strip.findViewById(SwitchSettingView.ID_EDIT_SETTING).performClick();
		ShadowActivity.IntentForResult drag = shadow.getNextStartedActivityForResult();
		assertEquals(DragActivity.class.getName(), drag.intent.getComponent().getClassName());
		assertEquals(16, drag.requestCode);

		// the reorder screen's result comes back through the panel
		int[] result = new int[28];
		result[0] = 5;
		result[1] = 18;
		// An order of 5 and 18 followed by zeros gives two toggles, the first of them showing the
		// ringer icon.
		strip.onActivityResult(16, Activity.RESULT_OK, new Intent().putExtra("switchIds", result));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, detail.getChildCount());
		assertTrue(shows(detail.getChildAt(0), R.drawable.ringer_on));
	}

	@Test
	public void resultIsTrimmedToTheLeadingEightAndAnUnchangedOrderKeepsTheStrip() {
		SwitchDetailContainer detail = strip.detailContainer;
		int[] result = new int[28];
		// The first 18 ids of the default toggle order, far past the strip's limit of eight.
		for (int i = 0; i < 18; i++) {
			result[i] = ToggleRegistry.toggleOrder[i];
		}
		strip.onActivityResult(16, Activity.RESULT_OK, new Intent().putExtra("switchIds", result));
		assertEquals(8, detail.getChildCount());
		View first = detail.getChildAt(0);
		// Delivering the same order again must reuse the views, so the first child is the very
		// same object.
		strip.onActivityResult(16, Activity.RESULT_OK, new Intent().putExtra("switchIds", result));
		assertSame(first, detail.getChildAt(0));
		// the battery gets its own view, tapping it opens the power usage screen
		strip.onActivityResult(16, Activity.RESULT_OK, new Intent().putExtra("switchIds", new int[] {16, 0}));
		// Id 16 gets a BatteryView rather than a plain toggle; its click starts the system power
		// usage screen through the application context.
		assertEquals(1, detail.getChildCount());
		assertTrue(detail.getChildAt(0) instanceof BatteryView);
		detail.getChildAt(0).performClick();
		Intent power = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals("com.android.settings.fuelgauge.PowerUsageSummary", power.getComponent().getClassName());
	}
}
