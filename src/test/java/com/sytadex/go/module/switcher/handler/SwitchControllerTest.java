package com.sytadex.go.module.switcher.handler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwitchControllerTest {

	private static int[] slots(int... head) {
		int[] ids = new int[28];
		System.arraycopy(head, 0, ids, 0, head.length);
		return ids;
	}

	private static int[] head(int[] ids, int n) {
		int[] h = new int[n];
		System.arraycopy(ids, 0, h, 0, n);
		return h;
	}

	@Test
	public void slotRules() {
		SwitchController c = new SwitchController(RuntimeEnvironment.getApplication(), false);
		// shown: 21 20 15; hidden from slot 9: 18 5
		c.setSlots(slots(21, 20, 15, 0, 0, 0, 0, 0, 18, 5));
		assertEquals(3, c.updateEnabledCount());
		assertEquals(9, c.indexOf(18));
		assertEquals(0, c.indexOf(16));
		assertEquals(15, c.getSlot(3));

		// within the shown row, both ways
		assertTrue(c.moveSlot(1, 3));
		assertArrayEquals(new int[] {20, 15, 21}, head(c.getSlots(), 3));
		assertTrue(c.moveSlot(3, 1));
		assertArrayEquals(new int[] {21, 20, 15}, head(c.getSlots(), 3));
		// a drop past the last shown one lands right after it
		assertTrue(c.moveSlot(1, 7));
		assertArrayEquals(new int[] {20, 15, 21, 0}, head(c.getSlots(), 4));

		// hidden to shown: inserted, the hidden rest closes up
		assertTrue(c.moveSlot(9, 2));
		assertEquals(4, c.updateEnabledCount());
		assertArrayEquals(new int[] {20, 18, 15, 21, 0, 0, 0, 0, 5, 0}, head(c.getSlots(), 10));

		// shown to hidden: the shown row closes up
		assertTrue(c.moveSlot(1, 9));
		assertEquals(3, c.updateEnabledCount());
		assertArrayEquals(new int[] {18, 15, 21, 0, 0, 0, 0, 0, 20, 5}, head(c.getSlots(), 10));

		// no move onto itself, none out of range
		assertFalse(c.moveSlot(2, 2));
		assertFalse(c.moveSlot(0, 2));
		assertFalse(c.moveSlot(2, 29));

		// a full row takes no ninth toggle
		c.setSlots(slots(1, 2, 3, 4, 5, 6, 9, 10, 11));
		assertEquals(8, c.updateEnabledCount());
		assertFalse(c.moveSlot(9, 1));
		assertEquals(11, c.getSlot(9));
	}
}
