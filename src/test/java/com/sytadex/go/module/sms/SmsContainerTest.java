/*
 * Fills ProviderStandIn sms and contacts providers, shows an SmsContainer and checks that its
 * SmsDetailView lists the ten newest of twelve inbox messages, with a contact's name in place of a
 * known number. It also checks that view 255 starts an Intent of the mms-sms directory type.
 */
package com.sytadex.go.module.sms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ProviderStandIn;

@RunWith(RobolectricTestRunner.class)
public class SmsContainerTest {

	@Test
	public void latestInboxMessagesWithContactNames() throws Exception {
		Robolectric.buildContentProvider(ProviderStandIn.class).create("sms");
		Robolectric.buildContentProvider(ProviderStandIn.class).create("com.android.contacts");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ContentValues v = new ContentValues();
		v.put(ContactsContract.PhoneLookup.NUMBER, "5550100");
		v.put(ContactsContract.PhoneLookup.DISPLAY_NAME, "Ann");
		// A PhoneLookup row maps 5550100 to Ann, so that sender shows by name.
		activity.getContentResolver().insert(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, v);
		// Twelve unread inbox messages with dates 1000 to 1011; only the last, i = 11, comes from
		// Ann's number, the others from "55502" + i.
		for (int i = 0; i < 12; i++) {
			v = new ContentValues();
			v.put("address", i == 11 ? "5550100" : "55502" + i);
			v.put("body", "text " + i);
			v.put("date", 1000L + i);
			v.put("type", 1);
			v.put("read", 0);
			activity.getContentResolver().insert(Uri.parse("content://sms/inbox"), v);
		}

		SmsContainer container = new SmsContainer(activity);
		container.setId(3);
		activity.setContentView(container);
		SmsDetailView detail = (SmsDetailView) container.getChildAt(1);
		// Rows appear later, so the loop idles every 10 ms, for up to 3000 rounds, until there are
		// ten.
		for (int i = 0; i < 3000 && detail.getChildCount() != 10; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// the ten newest, newest first, the sender by name where a contact has the number
		assertEquals(10, detail.getChildCount());
		assertEquals("Ann\ntext 11", ((TextView) detail.getChildAt(0)).getText().toString());
		// Newest first gives messages 11, 10, 9, so child 2 is message 9 from 555029, a number
		// with no contact.
		assertEquals("555029\ntext 9", ((TextView) detail.getChildAt(2)).getText().toString());

		container.findViewById(255).performClick();
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", open.getType());
	}
}
