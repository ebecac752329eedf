/*
 * Tests the multi-choice app picker with seven launcher apps installed in the Robolectric package
 * manager. Rows are clicked to check them and the confirm button is pressed. Confirming seven
 * shows the overflow toast and stores nothing. Confirming six finishes with RESULT_OK and stores
 * six apps through AppDatabaseHandler, and reopening shows those six checked. The helpers look up
 * the layout from the content root on every call instead of keeping view references.
 */
package com.sytadex.go.launcher.superwidget.wp8.data;

import static com.sytadex.go.launcher.superwidget.wp8.Wp8TestMedia.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sytadex.go.launcher.superwidget.wp8.Wp8TestMedia;
import com.sytadex.go.launcher.superwidget.wp8.layout.AppListMultipleLayout;
import com.sytadex.go.launcher.superwidget.wp8.layout.MultiChoiceItemLayout;
import com.sytadex.go.launcher.touchhelper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppListMultipleTest {

	@Test
	public void checkedAppsAreSavedAtMostSix() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		for (int i = 1; i <= 7; i++) {
			Wp8TestMedia.addLauncherApp(app, "com.example.app" + i, "App " + i);
		}
		// open() returns only once the list has an adapter, because the list is filled after
		// setup.
		AppListMultiple picker = open();

		// seven checked: refused with the toast, nothing saved
		for (int i = 1; i <= 7; i++) {
			row(picker, "App " + i).performClick();
		}
		confirm(picker);
		assertEquals(app.getString(R.string.overflow_tip), ShadowToast.getTextOfLatestToast());
		assertFalse(picker.isFinishing());
		// A new AppDatabaseHandler reads what was stored, so this checks what was persisted, not
		// the picker's own state.
		assertEquals(0, new AppDatabaseHandler(app).getInstalledApps().size());

		// one unchecked again: the six are saved and the picker closes with RESULT_OK
		MultiChoiceItemLayout seventh = row(picker, "App 7");
		seventh.performClick();
		assertFalse(seventh.getCheckBox().isChecked());
		// a second confirm within a second of the first is taken as a double click
		Thread.sleep(1100);
		confirm(picker);
		// Finishing can happen after the click returns, so the test polls for it.
		waitFor(() -> picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(6, new AppDatabaseHandler(app).getInstalledApps().size());

		// opened again, the six come checked
		AppListMultiple again = open();
		for (int i = 1; i <= 7; i++) {
			// i < 7 is true for App 1 to App 6, so only the App 7 row is expected unchecked.
			assertEquals(i < 7, row(again, "App " + i).getCheckBox().isChecked());
		}
	}

	private static AppListMultiple open() throws Exception {
		AppListMultiple picker = Robolectric.buildActivity(AppListMultiple.class).setup().get();
		// Without this wait, row() would call getCount on a null adapter.
		waitFor(() -> list(picker).getAdapter() != null);
		return picker;
	}

	private static AppListMultipleLayout layout(AppListMultiple picker) {
		// The picker's layout is the first child of android.R.id.content.
		return (AppListMultipleLayout) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static ListView list(AppListMultiple picker) {
		return layout(picker).getListView();
	}

	private static void confirm(AppListMultiple picker) {
		layout(picker).getConfirmButton().performClick();
		// Runs the main-looper tasks the click posted, such as the toast, before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The list row of the app with this label, as the adapter makes it. */
	private static MultiChoiceItemLayout row(AppListMultiple picker, String label) {
		ListView list = list(picker);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Adapter position i is matched by the label at the same index of picker.resolvedApps,
			// so rows must follow that list's order.
			if (label.equals(((ResolveInfo) picker.resolvedApps.get(i)).nonLocalizedLabel)) {
				// A null convertView makes getView build a new row each call, so a row's checked
				// state must come from the data behind the adapter.
				return (MultiChoiceItemLayout) list.getAdapter().getView(i, null, list);
			}
		}
		// The label is the failure message when no row matches.
		throw new AssertionError(label);
	}
}
