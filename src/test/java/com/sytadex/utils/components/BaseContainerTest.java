/*
 * Tests through Robolectric that a BaseContainer opens and closes its setting row and that a fling
 * moves the row by its distance. The row's right edge is the measure throughout: 0 when closed,
 * with the handle's left edge following it. Each scroll is driven by drawing frames while
 * advancing the main looper's clock.
 */
package com.sytadex.utils.components;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.FrameLayout;

import com.sytadex.utils.components.blend.BlendResult;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseContainerTest {

	/** the container's drawing drives its scroll: one draw per 16 ms frame, as the display does */
	private static void frames(BaseContainer container, int millis) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 200, Bitmap.Config.ARGB_8888));
		// 600 ms gives 38 frames, enough for a 500 ms scroll to finish.
		for (int t = 0; t < millis; t += 16) {
			container.draw(canvas);
			// Advancing the looper clock between draws lets time-based scrolling move on each
			// frame.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	@Test
	public void drawerOpensClosesAndAFlingCoversItsDistance() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BaseContainer container = new BaseContainer(activity);
		BaseIcon handle = new BaseIcon(activity);
		handle.viewWidth = 80;
		handle.viewHeight = 100;
		container.setHandleView(handle);
		container.setContentView(new FrameLayout(activity));
		BaseSettingView row = new BaseSettingView(activity);
		row.setItemSize(80, 100);
		ArrayList<BlendResult> items = new ArrayList<BlendResult>();
		for (int i = 0; i < 3; i++) {
			items.add(new BlendResult());
		}
		row.setItems(items);
		container.setSettingView(row);
		activity.setContentView(container);
		shadowOf(Looper.getMainLooper()).idle();
		// Three items 80 wide make 240; a right edge of 0 means the row starts closed.
		assertEquals(240, row.totalWidth);
		assertEquals(0, row.getRight());
		assertEquals(80, handle.getWidth());

		container.scrollToEnd(500);
		frames(container, 600);
		// The 3-pixel tolerance allows for frame rounding.
		assertEquals(240, row.getRight(), 3);
		assertEquals(row.getRight(), handle.getLeft());

		container.scrollToStart(500);
		frames(container, 600);
		assertEquals(0, row.getRight());

		container.startFling(60);
		frames(container, 600);
		// A fling of 60 should leave the right edge at 60, within 2 pixels.
		assertEquals(60, row.getRight(), 2);
	}
}
