/*
 * Drives the favourites row of the call panel under Robolectric. Contacts are seeded into
 * ProviderStandIn providers, and a CallContainer is built as an activity's content. Its
 * settingView is then exercised by clicks, picker results fed to onActivityResult, long presses,
 * raw touches and scroll dispatches. Assertions check both the row's views and what persists,
 * through CallDataHandler and SettingsManager, often by rebuilding the container with open to show
 * the saved state is read back. SettingsManager, ScrollDispatcher and SuperWidgetManager are
 * shared instances, so setUp resets their flags and listeners before each test.
 */
package com.sytadex.go.module.call;

import static com.sytadex.go.module.call.CallContainerTest.field;
import static com.sytadex.go.module.call.CallContainerTest.waitFor;
import static com.sytadex.go.module.call.CallContainerTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.sytadex.go.launcher.superwidget.data.SettingsManager;
import com.sytadex.go.launcher.superwidget.data.call.CallDataHandler;
import com.sytadex.go.launcher.superwidget.manager.ScrollDispatcher;
import com.sytadex.go.launcher.superwidget.manager.SuperWidgetManager;
import com.sytadex.utils.components.blend.BlendResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import standin.ProviderStandIn;

/**
 * NATIVE graphics give bitmaps real pixels, which centre samples with getPixel to compare
 * favourite pictures.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallSettingViewTest {
	private Activity activity;
	private SettingsManager settings;

	@Before
	public void setUp() {
		// Registers ProviderStandIn under the call_log and contacts authorities, so the resolver
		// inserts below land in it.
		Robolectric.buildContentProvider(ProviderStandIn.class).create("call_log");
		Robolectric.buildContentProvider(ProviderStandIn.class).create("com.android.contacts");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		ContentResolver resolver = activity.getContentResolver();
		// One small solid-colour bitmap, encoded as PNG, gives the photo bytes written into every
		// contact's photo Data row.
		Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xFF00FF00);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.PNG, 100, png);
		// Seeds contacts 1 to 5 named "Friend N" with lookup key "kN" and number "555000N"; for
		// example id 3 gets 5550003, the number the dial check expects, and its photo Data row has
		// id 103.
		for (int id = 1; id <= 5; id++) {
			ContentValues v = new ContentValues();
			v.put(ContactsContract.Contacts._ID, id);
			v.put(ContactsContract.Contacts.DISPLAY_NAME, "Friend " + id);
			// Only the contact's PHOTO_ID link is left out; the loop still inserts a photo Data
			// row with id 100 + id for 4 and 5.
			if (id < 4) { // 4 and 5 have no photo
				v.put(ContactsContract.Contacts.PHOTO_ID, 100 + id);
			}
			v.put(ContactsContract.Contacts.HAS_PHONE_NUMBER, 1);
			v.put(ContactsContract.Contacts.LOOKUP_KEY, "k" + id);
			resolver.insert(ContactsContract.Contacts.CONTENT_URI, v);
			v = new ContentValues();
			v.put(ContactsContract.Data._ID, 100 + id);
			v.put(ContactsContract.CommonDataKinds.Photo.PHOTO, png.toByteArray());
			resolver.insert(ContactsContract.Data.CONTENT_URI, v);
			v = new ContentValues();
			v.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, id);
			v.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "555000" + id);
			resolver.insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, v);
		}
		// The test expects exactly two favourites right after picking two, so the state left here
		// must hold none.
		new CallDataHandler(activity).saveContacts(null);
		settings = SettingsManager.getInstance(activity);
		// Both flags go back to false so each test starts with the add tip and the slide guide due
		// again.
		settings.setAddTipDismissed(false);
		settings.setSlideGuideDone(false);
		// Listeners and the enabled flag live in shared instances; without this a container from
		// an earlier test could still receive scrolls or leave edit mode switched on.
		ScrollDispatcher.getInstance().clearListeners();
		SuperWidgetManager.getInstance().clearListeners();
		SuperWidgetManager.getInstance().setEnabled(false);
	}

	/**
	 * Builds a new CallContainer from whatever is saved, makes it the activity's content and waits
	 * through CallContainerTest.waitFor for settingView to hold the given number of cells; calling
	 * it mid-test shows what a fresh panel reads back.
	 */
	private CallContainer open(int cells) throws Exception {
		CallContainer container = new CallContainer(activity);
		container.setId(2);
		activity.setContentView(container);
		waitFor(container.settingView, cells);
		return container;
	}

	private static Intent picked(int... ids) {
		ArrayList<String> uris = new ArrayList<String>();
		for (int id : ids) {
			uris.add(ContactsContract.Contacts.CONTENT_URI + "/" + id);
		}
		return new Intent().putStringArrayListExtra("Uris", uris);
	}

	/**
	 * Sends one single-pointer event in the view's own coordinates, with down time equal to event
	 * time, straight to the view rather than through the window.
	 */
	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	@Test
	public void addTapEditAndDeleteFavourites() throws Exception {
		// A fresh row with no favourites holds two cells: the "+" (769) and the add tip (770).
		CallContainer container = open(2);
		CallSettingView row = container.settingView;
		assertNotNull(row.findViewById(770));

		// "+" opens the picker for a result, with the current favourites to leave out
		row.findViewById(769).performClick();
		shadowOf(activity.getMainLooper()).idle();
		Intent request = shadowOf(activity).getNextStartedActivity();
		assertEquals(SelectContactActivity.class.getName(), request.getComponent().getClassName());
		// No favourites are saved yet, so the exclusion list is empty.
		assertEquals(0, request.getIntegerArrayListExtra("had_checked_contacts").size());

		// the picker's result is saved and shown with photo and name; the tip goes away
		container.onActivityResult(100, Activity.RESULT_OK, picked(2, 3));
		// Two cells become three: the tip goes (2 - 1) and the two picks join (1 + 2).
		waitFor(row, 3);
		assertNull(row.findViewById(770));
		assertTrue(settings.isAddTipDismissed());
		assertEquals(2, new CallDataHandler(activity).getAllContacts().size());
		// Child 1 is the second favourite, Friend 3; its label and info are read through
		// CallContainerTest.field.
		CallCellSettingItem favourite = (CallCellSettingItem) row.getChildAt(1);
		assertEquals(771, favourite.getId());
		assertEquals("Friend 3", field(favourite, "label"));
		assertNotNull(((BlendResult) field(favourite, "info")).bitmap);

		// the picker is now told to leave these two out
		row.findViewById(769).performClick();
		shadowOf(activity.getMainLooper()).idle();
		assertEquals("[2, 3]", shadowOf(activity).getNextStartedActivity()
				.getIntegerArrayListExtra("had_checked_contacts").toString());

		// a tap dials the favourite's number
		favourite.performClick();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:5550003", dial.getDataString());

		// long press: edit mode, and Back leaves it instead of closing the panel
		favourite.performLongClick();
		// SuperWidgetManager being enabled is the test's sign of edit mode; Back dispatched
		// through it switches it off.
		assertTrue(SuperWidgetManager.getInstance().isEnabled());
		SuperWidgetManager.getInstance().dispatchKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(SuperWidgetManager.getInstance().isEnabled());

		// in edit mode the badge deletes the favourite from the row and the table
		favourite.performLongClick();
		// The badge sits near the cell's upper right, so the touch lands three quarters across and
		// about a quarter down.
		float x = favourite.getWidth() * 0.75f;
		float y = favourite.getHeight() * 0.27f;
		// a press on the badge dragged away and lifted there deletes nothing
		touch(favourite, MotionEvent.ACTION_DOWN, x, y);
		// Moving 200 pixels down before lifting takes the touch off the badge, so the UP does not
		// count as a tap on it.
		touch(favourite, MotionEvent.ACTION_MOVE, x, y + 200);
		touch(favourite, MotionEvent.ACTION_UP, x, y + 200);
		// Idling runs any posted delete before the table is checked; the count must stay 2.
		shadowOf(activity.getMainLooper()).idle();
		assertEquals(2, new CallDataHandler(activity).getAllContacts().size());
		touch(favourite, MotionEvent.ACTION_DOWN, x, y);
		touch(favourite, MotionEvent.ACTION_UP, x, y);
		shadowOf(activity.getMainLooper()).idle();
		// The row drops from three cells to two, the table from two favourites to one, and edit
		// mode ends with the delete.
		assertEquals(2, row.getChildCount());
		assertEquals(1, new CallDataHandler(activity).getAllContacts().size());
		assertFalse(SuperWidgetManager.getInstance().isEnabled());

		// two without a photo: a default background each, unlike its neighbour's, and the same once reopened
		container.onActivityResult(100, Activity.RESULT_OK, picked(4, 5));
		// Friends 4 and 5 join the remaining favourite and the "+": four cells.
		waitFor(row, 4);
		int four = centre(row, "Friend 4");
		int five = centre(row, "Friend 5");
		// Neither has a PHOTO_ID, so both pictures are generated backgrounds, and their colours
		// must differ.
		assertTrue(four != five);
		// A rebuilt row must give each the same colour, so the background follows the contact and
		// not the build.
		row = open(4).settingView;
		assertEquals(four, centre(row, "Friend 4"));
		assertEquals(five, centre(row, "Friend 5"));
	}

	/** the colour at the middle of the named favourite's picture */
	private static int centre(CallSettingView row, String name) throws Exception {
		for (int i = 0; i < row.getChildCount(); i++) {
			if (name.equals(field(row.getChildAt(i), "label"))) {
				Bitmap picture = ((BlendResult) field(row.getChildAt(i), "info")).bitmap;
				return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
			}
		}
		throw new AssertionError(name);
	}

	@Test
	public void slideGuideShowsUntilTheUpperAreaIsTouched() throws Exception {
		// The scroll dispatched for the container removes view 65535 from the tip and saves the
		// done flag, so a rebuilt container's tip is made without it.
		CallContainer container = open(2);
		View tip = container.settingView.findViewById(770);
		assertNotNull(tip.findViewById(65535));
		ScrollDispatcher.getInstance().dispatchScroll(container, 10, 10);
		assertNull(tip.findViewById(65535));
		assertTrue(settings.isSlideGuideDone());
		assertNull(open(2).settingView.findViewById(770).findViewById(65535));
	}

	@Test
	public void rowHoldsAtMostFourFavourites() throws Exception {
		CallContainer container = open(2);
		// Three picks give 2 - 1 + 3 = 4 cells, three favourites and the "+", which stays while
		// there is room for one more.
		container.onActivityResult(100, Activity.RESULT_OK, picked(1, 2, 3));
		waitFor(container.settingView, 4);
		assertNotNull(container.settingView.findViewById(769));
		// The fourth favourite fills the row: the "+" is removed and all four cells are
		// favourites.
		container.onActivityResult(100, Activity.RESULT_OK, picked(4));
		waitUntil(() -> container.settingView.findViewById(769) == null);
		assertNull(container.settingView.findViewById(769));
		assertEquals(4, container.settingView.getChildCount());

		// four saved favourites with the first-use tip still due: no "+", and the row still builds
		settings.setAddTipDismissed(false);
		CallSettingView row = open(5).settingView;
		assertNull(row.findViewById(769));
		assertNotNull(row.findViewById(770));
	}
}
