/*
 * Drives EditActivity from the saved toggle order. It checks that each filled slot of the
 * seven-by-four grid carries its toggle's title, and that a tap on the rotation cell flips its
 * icon. It also checks that the four volume sliders mirror and set their audio streams, and that
 * clearing the ring-volume checkbox reveals the notification row. Pressing OK must start
 * DragActivity with the same ids and widget id and finish the edit screen.
 */
package com.sytadex.go.module.switcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sytadex.go.launcher.superwidget.data.switches.SwitchDataHandler;
import com.sytadex.go.launcher.touchhelper.R;
import com.sytadex.go.module.switcher.handler.ShadowSyncContentResolver;
import com.sytadex.go.module.switcher.handler.SwitchController;
import com.sytadex.go.module.switcher.handler.SwitchRegistry;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSyncContentResolver.class)
public class EditActivityTest {

	@After
	public void tearDown() {
		// SwitchRegistry is reached through a static getInstance, so its cached handlers would
		// otherwise carry one test's state into the next.
		SwitchRegistry.getInstance().clearCache();
	}

	/** the cell of a 1-based slot: seven rows of four */
	static ViewGroup cell(android.app.Activity activity, int slot) {
		// Slot to cell: the row index is (slot - 1) / 4 and the column is (slot - 1) % 4, so slot
		// 9 is the first child of line3 and slot 28 the last child of line7.
		int[] rows = {R.id.line1, R.id.line2, R.id.line3, R.id.line4, R.id.line5, R.id.line6, R.id.line7};
		return (ViewGroup) ((ViewGroup) activity.findViewById(rows[(slot - 1) / 4])).getChildAt((slot - 1) % 4);
	}

	static boolean shows(ViewGroup cell, int drawableId) {
		// Drawables loaded from one resource share a ConstantState, so reference equality tells
		// whether the cell's first child, its icon, shows that drawable.
		return ((ImageView) cell.getChildAt(0)).getDrawable().getConstantState()
				== cell.getResources().getDrawable(drawableId).getConstantState();
	}

	static Intent savedOrder(Context context) {
		// Builds the extras the edit screen is launched with: the order currently saved by
		// SwitchDataHandler, widget id 1 and the phone layout.
		return new Intent().putExtra("switchIds", new SwitchDataHandler(context).loadSwitches())
				.putExtra("widgetId", 1).putExtra("gowidget_is_tablet", false);
	}

	@Test
	public void editScreenShowsEveryToggleWithItsStateTheVolumesAndGoesOnToReorder() {
		Context app = RuntimeEnvironment.getApplication();
		// Rotation and Bluetooth are set off before launch so the first icons are known; the
		// one-second idle lets state reads posted during setup arrive.
		Settings.System.putInt(app.getContentResolver(), "accelerometer_rotation", 0);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_OFF);
		Intent start = savedOrder(app).setClass(app, EditActivity.class);
		EditActivity activity = Robolectric.buildActivity(EditActivity.class, start).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		int[] ids = start.getIntArrayExtra("switchIds");
		SwitchController titles = new SwitchController(activity, false);
		for (int slot = 1; slot <= 28; slot++) {
			int type = ids[slot - 1];
			if (type > 0) {
				TextView label = (TextView) cell(activity, slot).getChildAt(1);
				assertEquals(activity.getString(titles.getItem(type).titleRes), label.getText().toString());
			}
		}
		// A SwitchController fed the same ids gives the 1-based slot holding toggle 18, the same
		// numbering that cell() takes.
		titles.setSlots(ids);
		int rotationSlot = titles.indexOf(18);
		assertTrue(shows(cell(activity, rotationSlot), R.drawable.auto_rotation_off));
		// The icon changes only after the main looper runs, hence the idle before checking for the
		// on icon.
		cell(activity, rotationSlot).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shows(cell(activity, rotationSlot), R.drawable.auto_rotation_on));

		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		int[] sliders = {R.id.slider1, R.id.slider2, R.id.slider3, R.id.slider4};
		int[] streams = {AudioManager.STREAM_RING, AudioManager.STREAM_MUSIC, AudioManager.STREAM_ALARM,
				AudioManager.STREAM_NOTIFICATION};
		for (int i = 0; i < 4; i++) {
			SeekBar slider = (SeekBar) activity.findViewById(sliders[i]);
			assertEquals(audio.getStreamMaxVolume(streams[i]), slider.getMax());
			assertEquals(audio.getStreamVolume(streams[i]), slider.getProgress());
		}
		SeekBar music = (SeekBar) activity.findViewById(R.id.slider2);
		music.setProgress(music.getMax() / 2);
		// The listener's onStopTrackingTouch is called directly, as a finger lift would call it;
		// after it, the music stream must sit at half its maximum.
		shadowOf(music).getOnSeekBarChangeListener().onStopTrackingTouch(music);
		assertEquals(music.getMax() / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// notifications follow the ring volume: their slider is hidden until the box is cleared
		CheckBox sameAsRing = (CheckBox) activity.findViewById(R.id.instead_check);
		// Clearing the box shows the notification row and writes 0 to
		// notifications_use_ring_volume; the -1 default only marks a missing key.
		View notifyRow = activity.findViewById(R.id.notifyVolumeRect);
		assertTrue(sameAsRing.isChecked());
		assertEquals(View.GONE, notifyRow.getVisibility());
		sameAsRing.performClick();
		assertEquals(View.VISIBLE, notifyRow.getVisibility());
		assertEquals(0, Settings.System.getInt(activity.getContentResolver(), "notifications_use_ring_volume", -1));

		// OK passes the order on to DragActivity with the rotation toggle still in its slot and
		// widget id 1, and the edit screen finishes itself.
		activity.findViewById(R.id.okText).performClick();
		Intent drag = shadowOf(activity).getNextStartedActivity();
		assertEquals(DragActivity.class.getName(), drag.getComponent().getClassName());
		assertEquals(18, drag.getIntArrayExtra("switchIds")[rotationSlot - 1]);
		assertEquals(1, drag.getIntExtra("widgetId", 0));
		assertTrue(activity.isFinishing());
	}
}
