/*
 * Checks that a contact with a Chinese name gets a pinyin sort key and lands in the Latin letter
 * section that key starts with, beside Latin names. Two contacts are inserted into a
 * ProviderStandIn contacts provider. SelectContactActivity is then started with an empty exclusion
 * list, and the adapter's header and contact items are read in order.
 */
package com.sytadex.go.module.call;

import static com.sytadex.go.module.call.CallContainerTest.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.sytadex.go.launcher.superwidget.data.call.ContactItem;
import com.sytadex.go.launcher.superwidget.data.call.ContactsLoader;
import com.sytadex.go.launcher.touchhelper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import standin.ProviderStandIn;

@RunWith(RobolectricTestRunner.class)
public class ChineseContactNameTest {

	@Test
	public void aChineseNameIsSortedByItsPinyinBesideLatinNames() throws Exception {
		Robolectric.buildContentProvider(ProviderStandIn.class).create("com.android.contacts");
		String[] names = { "Zoe", "张伟" };
		for (int i = 0; i < names.length; i++) {
			ContentValues v = new ContentValues();
			v.put(ContactsContract.Contacts._ID, i + 1);
			v.put(ContactsContract.Contacts.DISPLAY_NAME, names[i]);
			v.put(ContactsContract.Contacts.PHOTO_ID, 0);
			v.put(ContactsContract.Contacts.LOOKUP_KEY, "k" + i);
			RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, v);
		}
		// Drops the shared ContactsLoader so the activity loads the two contacts inserted just
		// above instead of an earlier instance's data.
		ContactsLoader.getInstance(RuntimeEnvironment.getApplication()).destroyInstance();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectContactActivity.class)
				.putIntegerArrayListExtra("had_checked_contacts", new ArrayList<Integer>());
		SelectContactActivity activity = Robolectric.buildActivity(SelectContactActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.contact_list);
		// Loading completes after setup, so the test waits until the adapter has rows before
		// reading them.
		waitUntil(() -> list.getAdapter().getCount() > 0);

		// the section Z holds 张伟 (zhang wei) before Zoe
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Z", ((ContactItem) list.getAdapter().getItem(0)).nameInfo.mValue);
		ContactItem chinese = (ContactItem) list.getAdapter().getItem(1);
		assertEquals("张伟", chinese.nameInfo.mValue);
		assertEquals("zhang张wei伟", chinese.nameInfo.mSortKey);
		assertEquals("Zoe", ((ContactItem) list.getAdapter().getItem(2)).nameInfo.mValue);
	}
}
