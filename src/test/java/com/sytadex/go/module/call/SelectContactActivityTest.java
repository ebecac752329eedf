/*
 * Exercises SelectContactActivity, which picks contacts from a sectioned, letter-indexed list.
 * setUp inserts seven contacts, marks Carl as an existing favourite through the
 * had_checked_contacts extra and waits for the PinnedHeaderListView to fill. Tests then tap rows,
 * drive the letter ruler, cycle the lifecycle and read back the selection count and result Intent.
 * tearDown destroys the activity and checks that the static selection is empty again, so each test
 * ends by proving that.
 */
package com.sytadex.go.module.call;

import static com.sytadex.go.module.call.CallContainerTest.field;
import static com.sytadex.go.module.call.CallContainerTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sytadex.go.launcher.superwidget.data.call.ContactItem;
import com.sytadex.go.launcher.superwidget.data.call.ContactsLoader;
import com.sytadex.go.launcher.touchhelper.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import standin.ProviderStandIn;

@RunWith(RobolectricTestRunner.class)
public class SelectContactActivityTest {
	/**
	 * Mixed case and a name starting with a digit exercise case-insensitive ordering and the #
	 * section; ids are index + 1, so Bob is 1 and Eve is 7.
	 */
	private static final String[] NAMES = { "Bob", "anna", "Carl", "bill", "9 Lives", "Dora", "Eve" };

	private ActivityController<SelectContactActivity> controller;
	private SelectContactActivity activity;
	private PinnedHeaderListView list;

	@Before
	public void setUp() throws Exception {
		Robolectric.buildContentProvider(ProviderStandIn.class).create("com.android.contacts");
		for (int i = 0; i < NAMES.length; i++) {
			ContentValues v = new ContentValues();
			v.put(ContactsContract.Contacts._ID, i + 1);
			v.put(ContactsContract.Contacts.DISPLAY_NAME, NAMES[i]);
			v.put(ContactsContract.Contacts.PHOTO_ID, 0);
			v.put(ContactsContract.Contacts.LOOKUP_KEY, "k" + i);
			RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, v);
		}
		// Drops the shared loader so the new activity reads these seven contacts.
		ContactsLoader.getInstance(RuntimeEnvironment.getApplication()).destroyInstance();
		// Carl (3) is a favourite already
		ArrayList<Integer> favourites = new ArrayList<Integer>();
		favourites.add(3);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectContactActivity.class)
				.putIntegerArrayListExtra("had_checked_contacts", favourites);
		controller = Robolectric.buildActivity(SelectContactActivity.class, intent).setup();
		activity = controller.get();
		list = (PinnedHeaderListView) activity.findViewById(R.id.contact_list);
		waitUntil(() -> list.getAdapter().getCount() > 0);
	}

	@After
	public void tearDown() {
		// leaving the screen clears the selection
		controller.pause().stop().destroy();
		assertEquals(0, SelectContactActivity.getSelectedContacts().size());
	}

	/**
	 * Header rows have rank -1 and get a leading "[" so the whole list can be compared as one
	 * string.
	 */
	private String row(int position) {
		ContactItem item = (ContactItem) list.getAdapter().getItem(position);
		return (item.rank == -1 ? "[" : "") + item.nameInfo.mValue;
	}

	/**
	 * Scrolls the row into view and idles so a child view exists for it; the child index is the
	 * adapter position minus the first visible one. An unknown name fails the test.
	 */
	private void tap(String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (row(i).equals(name)) {
				list.setSelection(i);
				shadowOf(activity.getMainLooper()).idle();
				list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
				return;
			}
		}
		throw new AssertionError(name);
	}

	@Test
	public void pickContactsFromTheSectionedAddressBook() throws Exception {
		ArrayList rows = new ArrayList();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(row(i));
		}
		// Carl is left out, so there is no C section; bill sorts before Bob ignoring case; 9 Lives
		// falls under # at the end. The outer brackets come from ArrayList.toString.
		assertEquals("[[A, anna, [B, bill, Bob, [D, Dora, [E, Eve, [#, 9 Lives]", rows.toString());
		assertTrue((Boolean) field(list, "headerVisible"));
		assertEquals("A", ((TextView) ((View) field(list, "headerView")).findViewById(R.id.top_alpha_text)).getText());

		// the ruler jumps to a section and shows the floating letter for a while
		View ruler = activity.findViewById(R.id.contact_ruler);
		long t = SystemClock.uptimeMillis();
		// The ruler is split into 27 equal rows; y at 3.5 rows is the middle of the fourth, which
		// must show D.
		float rowHeight = ruler.getHeight() / 27f;
		ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, rowHeight * 3.5f, 0));
		View letter = activity.findViewById(R.id.appfunc_search_navigation_bar_icon);
		assertEquals(View.VISIBLE, letter.getVisibility());
		assertEquals("D", field(letter, "letter"));
		shadowOf(activity.getMainLooper()).idle();
		int first = list.getFirstVisiblePosition();
		// Position 6 is Dora (0 [A, 1 anna, 2 [B, 3 bill, 4 Bob, 5 [D), so the jump must bring it
		// into view.
		assertTrue(first > 0 && first <= 6 && 6 <= list.getLastVisiblePosition());
		// After 800 ms the floating letter must be hidden again.
		shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(800));
		assertEquals(View.GONE, letter.getVisibility());

		tap("Bob");
		tap("Eve");
		// the screen turned off and on again keeps the choice
		controller.pause().stop().restart().start().resume();
		assertEquals("2", ((TextView) activity.findViewById(R.id.select_number)).getText().toString());
		activity.findViewById(R.id.large_ok).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The URIs follow contact ids, Bob 1 then Eve 7.
		ArrayList<String> uris = shadowOf(activity).getResultIntent().getStringArrayListExtra("Uris");
		assertEquals("[content://com.android.contacts/contacts/1, content://com.android.contacts/contacts/7]",
				uris.toString());
	}

	@Test
	public void favouritesAndPastFourAreRefused() throws Exception {
		// Carl, passed in as an existing favourite, never appears.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			assertFalse(row(i).equals("Carl"));
		}
		tap("anna");
		tap("Bob");
		tap("Dora");
		// Three picks plus the one existing favourite leave no room, so tapping Eve only shows the
		// tip toast and the count stays 3; the reset makes the latest toast this tap's.
		ShadowToast.reset();
		tap("Eve");
		shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(200));
		// the select_contact_tip toast
		assertSame(activity.tipToast, ShadowToast.getLatestToast());
		assertEquals("3", ((TextView) activity.findViewById(R.id.select_number)).getText().toString());
		// a second tap deselects, and then there is room again
		tap("Bob");
		tap("Eve");
		assertEquals("3", ((TextView) activity.findViewById(R.id.select_number)).getText().toString());
	}
}
