/*
 * Drives DragActivity, where toggles are rearranged by long-press drags between slots, with a
 * shadowed content resolver. start hands the activity a switch id array and widget extras. order
 * builds such arrays with a chosen number of toggles in the first eight slots, and drag replays a
 * real gesture through the window. Tests check the labels that move, the refusals shown as toasts,
 * the order saved and returned on OK, and the confirm dialog that Back raises after a change.
 */
package com.sytadex.go.module.switcher;

import static com.sytadex.go.module.switcher.EditActivityTest.cell;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.sytadex.go.launcher.superwidget.data.switches.SwitchDataHandler;
import com.sytadex.go.launcher.touchhelper.R;
import com.sytadex.go.module.switcher.handler.ShadowSyncContentResolver;
import com.sytadex.go.module.switcher.handler.SwitchRegistry;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSyncContentResolver.class)
public class DragActivityTest {

	/**
	 * SwitchRegistry is a shared instance; clearing its cache keeps one test's switches out of the
	 * next.
	 */
	@After
	public void tearDown() {
		SwitchRegistry.getInstance().clearCache();
	}

	private DragActivity start(int[] ids) {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, DragActivity.class).putExtra("switchIds", ids).putExtra("widgetId", 1)
				.putExtra("gowidget_is_tablet", false).putExtra("from_super_widget_key", true);
		DragActivity activity = Robolectric.buildActivity(DragActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Lays out a 28-entry id array: the first shown ids of toggleOrder fill indexes 0 to shown -
	 * 1, the rest of indexes 0 to 7 stay 0, and the remaining toggleOrder ids start at index 8.
	 * For shown = 5, indexes 5 to 7 are 0 and toggleOrder[5] sits at 8. toggleOrder may hold at
	 * most 20 + shown ids before the array overflows.
	 */
	private static int[] order(int shown) {
		int[] ids = new int[28];
		for (int i = 0; i < shown; i++) {
			ids[i] = ToggleRegistry.toggleOrder[i];
		}
		for (int i = shown; i < ToggleRegistry.toggleOrder.length; i++) {
			ids[i + 8 - shown] = ToggleRegistry.toggleOrder[i];
		}
		return ids;
	}

	/**
	 * Every event of one gesture shares downTime and goes to the decor view, so x and y are window
	 * coordinates; each event is recycled after dispatch.
	 */
	private static void touch(Activity activity, long downTime, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		activity.getWindow().getDecorView().dispatchTouchEvent(event);
		event.recycle();
	}

	/** long-presses the cell of one slot, moves over another and lets go there */
	private static void drag(DragActivity activity, int fromSlot, int toSlot) {
		View from = cell(activity, fromSlot);
		View to = cell(activity, toSlot);
		int[] a = new int[2];
		int[] b = new int[2];
		from.getLocationInWindow(a);
		to.getLocationInWindow(b);
		// The centres of both cells in window coordinates are where the press starts and where the
		// drop lands.
		float x0 = a[0] + from.getWidth() / 2f, y0 = a[1] + from.getHeight() / 2f;
		float x1 = b[0] + to.getWidth() / 2f, y1 = b[1] + to.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		touch(activity, down, MotionEvent.ACTION_DOWN, x0, y0);
		// Waiting past the long-press timeout lets the long press fire before any move; the first
		// move stays at the start point before jumping to the target.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		touch(activity, down, MotionEvent.ACTION_MOVE, x0, y0);
		touch(activity, down, MotionEvent.ACTION_MOVE, x1, y1);
		touch(activity, down, MotionEvent.ACTION_UP, x1, y1);
		// 500 ms lets the drop settle before labels are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private static String label(Activity activity, int slot) {
		// Child 1 of a cell is its text label.
		return ((TextView) cell(activity, slot).getChildAt(1)).getText().toString();
	}

	@Test
	public void dragMovesAToggleAndOkSavesTheNewOrder() throws Exception {
		// the edit cell of the strip hands over the saved order
		DragActivity activity = start(new SwitchDataHandler(RuntimeEnvironment.getApplication()).loadSwitches());
		String wifi = label(activity, 1);
		String gprs = label(activity, 2);
		assertEquals(activity.getString(R.string.wifi), wifi);

		// Moving slot 1 to slot 3 shifts the second toggle up into slot 1 and puts Wi-Fi in slot
		// 3.
		drag(activity, 1, 3);
		assertEquals(gprs, label(activity, 1));
		assertEquals(wifi, label(activity, 3));

		// OK shows a progress dialog while saving; the loop idles every 20 ms, up to 1500 rounds,
		// until the activity finishes.
		activity.findViewById(R.id.okText).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		for (int i = 0; i < 1500 && !activity.isFinishing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(activity.isFinishing());
		int[] saved = new SwitchDataHandler(activity).loadSwitches();
		assertEquals(shadowOf(activity).getResultCode(), Activity.RESULT_OK);
		// The result Intent carries the same array that was saved.
		assertArrayEquals(saved, shadowOf(activity).getResultIntent().getIntArrayExtra("switchIds"));
		assertEquals(20, saved[0]);
		assertEquals(21, saved[2]);
		activity.finish();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void mainAreaNeitherTakesANinthToggleNorGivesUpItsLast() {
		// Eight toggles fill the main area; dragging slot 9 into it is refused with a toast and
		// nothing moves.
		DragActivity full = start(order(8));
		String ninth = label(full, 9);
		drag(full, 9, 2);
		assertEquals(full.getString(R.string.main_screen_full), ShadowToast.getTextOfLatestToast());
		assertEquals(ninth, label(full, 9));

		// With one toggle, dragging it out to slot 10 would empty the main area, so that is
		// refused too.
		DragActivity lone = start(order(1));
		String only = label(lone, 1);
		drag(lone, 1, 10);
		assertEquals(lone.getString(R.string.main_screen_empty), ShadowToast.getTextOfLatestToast());
		assertEquals(only, label(lone, 1));
	}

	@Test
	public void backWithChangesAsksAndKeepsTheScreenUntilAnswered() {
		DragActivity activity = start(order(5));
		// With no change, Back finishes at once.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());

		activity = start(order(5));
		drag(activity, 2, 1);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// After a change, Back only opens the confirm dialog; the negative button then closes the
		// screen with no result Intent.
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		assertFalse(activity.isFinishing());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getResultIntent());
	}
}
