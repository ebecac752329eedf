/*
 * Tests CallContainer, which lists recent calls in rightList and dials the number of a tapped
 * cell. setUp registers ProviderStandIn for the call log and contacts authorities, so rows added
 * by call feed the container's queries. open attaches the container and waits for the expected
 * cell count. waitFor, waitUntil and field are static polling and reflection helpers, and dialled
 * consumes the next started activity and checks that it dials.
 */
package com.sytadex.go.module.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;

import com.sytadex.go.launcher.touchhelper.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import standin.ProviderStandIn;

@RunWith(RobolectricTestRunner.class)
public class CallContainerTest {
	private Activity activity;
	private ContentResolver resolver;
	/**
	 * now is incremented on every insert, so each row gets a distinct DATE and later inserts count
	 * as newer.
	 */
	private long now = System.currentTimeMillis();

	@Before
	public void setUp() {
		Robolectric.buildContentProvider(ProviderStandIn.class).create("call_log");
		Robolectric.buildContentProvider(ProviderStandIn.class).create("com.android.contacts");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		resolver = activity.getContentResolver();
	}

	private void call(String number, String name, int type) {
		ContentValues v = new ContentValues();
		v.put(CallLog.Calls.NUMBER, number);
		v.put(CallLog.Calls.CACHED_NAME, name);
		v.put(CallLog.Calls.TYPE, type);
		v.put(CallLog.Calls.DATE, now++);
		v.put(CallLog.Calls.DURATION, 10L);
		resolver.insert(CallLog.Calls.CONTENT_URI, v);
	}

	/** The container as WidgetFrame adds it, with its loader threads' results delivered. */
	private CallContainer open(int expectedCells) throws Exception {
		CallContainer container = new CallContainer(activity);
		container.setId(2);
		activity.setContentView(container);
		waitFor(container.rightList, expectedCells);
		return container;
	}

	static void waitFor(android.view.ViewGroup group, int childCount) throws Exception {
		// The assertion after polling turns a timeout into a failure that reports the actual
		// count.
		waitUntil(() -> group.getChildCount() == childCount);
		assertEquals(childCount, group.getChildCount());
	}

	/** Lets the loader threads finish and their messages run on the main looper. */
	static void waitUntil(java.util.function.BooleanSupplier done) throws Exception {
		// Waits at most 3000 times 10 ms. The sleep lets loader threads run and idle() runs their
		// messages.
		for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static Object field(Object owner, String name) throws Exception {
		// Walks from the runtime class up through its superclasses and returns the first field
		// with that name. When the search reaches a class with no superclass, the last
		// NoSuchFieldException is rethrown.
		for (Class c = owner.getClass(); ; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				if (c.getSuperclass() == null) {
					throw e;
				}
			}
		}
	}

	private String dialled() {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, intent.getAction());
		// The scheme-specific part of a bare "tel:" URI is "", which is what the handle's dial
		// returns.
		return intent.getData().getSchemeSpecificPart();
	}

	@Test
	public void recentCallsShowDialAndUpdateLive() throws Exception {
		call("5550001", "Ann", CallLog.Calls.INCOMING_TYPE);
		call("5550002", null, CallLog.Calls.MISSED_TYPE);
		CallContainer container = open(2);

		CallBean newest = (CallBean) field(container.rightList.getChildAt(0), "record");
		// 5550002 was inserted after 5550001, so it is newest and listed first.
		assertEquals("5550002", newest.mNumber);
		assertEquals(CallLog.Calls.MISSED_TYPE, newest.mType);
		assertTrue(field(container.rightList.getChildAt(0), "callTypeIcon") != null);
		assertTrue(container.rightList.getScroller().isCustomScroll());
		assertEquals("Ann", ((CallBean) field(container.rightList.getChildAt(1), "record")).mName);

		container.findViewById(255).performClick();
		// The handle (id 255) dials with no number.
		assertEquals("", dialled());
		container.rightList.getChildAt(1).performClick();
		assertEquals("5550001", dialled());

		// a call that comes in while the strip is open shows up first
		call("5550003", "Bob", CallLog.Calls.OUTGOING_TYPE);
		// The list grows to three without being reopened, so the container picks up the new row
		// while it is shown.
		waitFor(container.rightList, 3);
		assertEquals("Bob", ((CallBean) field(container.rightList.getChildAt(0), "record")).mName);
	}

	@Test
	public void listKeepsTwentyDistinctNumbersAndWithheldOneCannotBeCalled() throws Exception {
		// 25 numbers, then five of them again, then a withheld one
		for (int i = 0; i < 30; i++) {
			// Indices 0–24 give 5551000–5551024, and 25–29 repeat 5551020–5551024. Newest first
			// and deduplicated, that leaves -1, 5551024 down to 5551020, then 5551019 down to
			// 5551006, twenty in all, so the last cell is 5551006.
			call(String.valueOf(5551000 + (i < 25 ? i : i - 5)), null, CallLog.Calls.INCOMING_TYPE);
		}
		call("-1", null, CallLog.Calls.INCOMING_TYPE);
		CallContainer container = open(20);

		java.util.HashSet numbers = new java.util.HashSet();
		for (int i = 0; i < 20; i++) {
			numbers.add(((CallBean) field(container.rightList.getChildAt(i), "record")).mNumber);
		}
		assertEquals(20, numbers.size());
		assertTrue(numbers.contains("-1"));
		assertEquals("5551006", ((CallBean) field(container.rightList.getChildAt(19), "record")).mNumber);

		// The first cell is the withheld "-1". Tapping it shows the cannot_call toast and starts
		// no activity.
		container.rightList.getChildAt(0).performClick();
		assertEquals(activity.getString(R.string.cannot_call), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}
}
