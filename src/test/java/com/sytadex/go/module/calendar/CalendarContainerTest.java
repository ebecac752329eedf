/*
 * Tests CalendarContainer, which shows upcoming calendar instances as cards in a detail view (id
 * 256), along with a new-event button (id 514) and a day-number icon (id 255). setUp registers
 * ProviderStandIn under the "com.android.calendar" authority, so both the test's inserts and the
 * container's queries reach it. open attaches the container and polls until cards exist. field
 * reads private state by reflection, and at builds event times from the current local calendar.
 */
package com.sytadex.go.module.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.sytadex.go.launcher.superwidget.SuperWidgetTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Calendar;

import standin.ProviderStandIn;

@RunWith(RobolectricTestRunner.class)
public class CalendarContainerTest {
	private Activity activity;

	@Before
	public void setUp() {
		Robolectric.buildContentProvider(ProviderStandIn.class).create("com.android.calendar");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private void event(long eventId, String title, long begin) {
		ContentValues v = new ContentValues();
		v.put(CalendarContract.Instances.EVENT_ID, eventId);
		v.put(CalendarContract.Instances.TITLE, title);
		v.put(CalendarContract.Instances.BEGIN, begin);
		// Every event lasts exactly one hour.
		v.put(CalendarContract.Instances.END, begin + 3600000L);
		v.put(CalendarContract.Instances.ALL_DAY, 0);
		v.put(CalendarContract.Instances.EVENT_LOCATION, "Room " + eventId);
		activity.getContentResolver().insert(CalendarContract.Instances.CONTENT_URI, v);
	}

	private CalendarContainer open() throws Exception {
		CalendarContainer container = new CalendarContainer(activity);
		container.setId(6);
		activity.setContentView(container);
		ViewGroup detail = (ViewGroup) container.findViewById(256);
		// Polls at most 3000 times, 10 ms apart, until the first card is added.
		for (int i = 0; i < 3000 && detail.getChildCount() == 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return container;
	}

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, so fields declared in a
		// superclass are not found here.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/**
	 * Returns hour:minute on the day that is days from today. Seconds and milliseconds keep their
	 * current values, so at(7, 23, 0) is 23:00 seven days ahead.
	 */
	private static long at(int days, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		return c.getTimeInMillis();
	}

	@Test
	public void upcomingWeekOfEventsDayNumberAndNewEvent() throws Exception {
		long soon = System.currentTimeMillis() + 3600000L;
		event(1, "Lunch", soon);
		// Day 7 at 23:00 is still inside the week, day 8 at 00:30 is outside it, and yesterday's
		// event is over, so only two cards should remain.
		event(2, "Last day", at(7, 23, 0));
		event(3, "Too late", at(8, 0, 30));
		event(4, "Over", at(-1, 9, 0));
		CalendarContainer container = open();

		// only the next seven days, soonest first, each card with its place in the row
		ViewGroup detail = (ViewGroup) container.findViewById(256);
		assertEquals(2, detail.getChildCount());
		CalendarDetailItem first = (CalendarDetailItem) detail.getChildAt(0);
		assertEquals("Lunch", ((CalendarEventInfo) field(first, "event")).title);
		// The duration text gives the card's place among all the cards: first of two.
		assertEquals("(1/2)", field(first, "duration"));
		assertEquals("Last day", ((CalendarEventInfo) field(detail.getChildAt(1), "event")).title);
		// the cards go round: back from the first comes the last
		int w = detail.getWidth(), y = detail.getHeight() / 2;
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i <= 4; i++) {
			MotionEvent e = MotionEvent.obtain(down, down + i * 16, i == 0 ? MotionEvent.ACTION_DOWN
					: i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, w * (0.1f + i * 0.2f), y, 0);
			detail.dispatchTouchEvent(e);
			e.recycle();
		}
		SuperWidgetTest.frames(detail.getRootView(), 1000);
		assertEquals(1, field(detail, "index"));

		first.performClick();
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		// The intent's URI is the events URI plus the event id, and it carries the instance's
		// begin time as an extra.
		assertEquals(CalendarContract.Events.CONTENT_URI + "/1", open.getDataString());
		assertEquals(soon, open.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));

		container.findViewById(514).performClick();
		assertEquals(Intent.ACTION_INSERT, shadowOf(activity).getNextStartedActivity().getAction());

		// today's day number on the handle, refreshed when the date changes
		CalendarIcon icon = (CalendarIcon) container.findViewById(255);
		// Drawing into a 10×10 bitmap runs the icon's draw path, which sets dayText.
		icon.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(10, 10,
				android.graphics.Bitmap.Config.ARGB_8888)));
		String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		assertEquals(today, field(icon, "dayText"));
		Field dayText = CalendarIcon.class.getDeclaredField("dayText");
		dayText.setAccessible(true);
		// A day of the month is never 0, so setting "0" makes the refresh after the broadcast
		// observable.
		dayText.set(icon, "0");
		activity.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
		// Idling delivers the DATE_CHANGED broadcast to the icon's receiver.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(today, field(icon, "dayText"));
		icon.performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void noEventInTheWeekShowsTheNoEventCard() throws Exception {
		// An event nine days away falls outside the week, so the container shows one no-event
		// card. Clicking it starts nothing.
		event(3, "Too late", at(9, 10, 0));
		ViewGroup detail = (ViewGroup) open().findViewById(256);
		assertEquals(1, detail.getChildCount());
		CalendarDetailItem card = (CalendarDetailItem) detail.getChildAt(0);
		assertNull(field(card, "event"));
		assertEquals(activity.getString(com.sytadex.go.launcher.touchhelper.R.string.calendar_no_upcoming_event),
				field(card, "noEventText"));
		card.performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
