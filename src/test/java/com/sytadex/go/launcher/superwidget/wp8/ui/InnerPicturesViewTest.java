/*
 * Tests the picture cells of the wp8 panel with native graphics, so JPEG and PNG decoding and EXIF
 * rotation produce real pixels. A tap on a cell starts DataTempActivity for a result. pick() runs
 * that activity, answers its ACTION_GET_CONTENT request with a media-store URI and hands the
 * result back to the panel. The panel then shows the stored path's bitmap from bitmapCache.
 * cellPaths maps cell view ids to stored paths, with "" for an empty cell.
 */
package com.sytadex.go.launcher.superwidget.wp8.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.sytadex.go.launcher.superwidget.wp8.Wp8TestMedia;
import com.sytadex.go.launcher.superwidget.wp8.data.AppDatabaseHandler;
import com.sytadex.go.launcher.touchhelper.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InnerPicturesViewTest {
	private Application app;
	private Activity activity;
	private Wp8ContentView content;
	private InnerPicturesView pictures;
	private AppDatabaseHandler store;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Registered so that image() can insert media-store rows.
		Wp8TestMedia.registerMediaStore();
		store = new AppDatabaseHandler(app);
		activity = Wp8ContentViewTest.openPanel().get();
		content = Wp8ContentViewTest.content(activity);
		pictures = Wp8ContentViewTest.frame(content).pictures;
	}

	@Test
	public void aTapPicksAPictureTheTileShowsItTurnedALongPressRemovesIt() throws Exception {
		View cell = pictures.findViewById(pictures.cellPaths.keyAt(0));
		// "-1" is the curruri value the test expects from an empty cell.
		String turned = pick(cell, "-1", image("turned.jpg", true));
		// The store keeps the file path, not the content URI.
		assertEquals(Arrays.asList(turned), store.getImageUris());
		// shown on a cell, turned upright by its EXIF orientation: the left half (red) is now on top
		Bitmap shown = (Bitmap) pictures.bitmapCache.get(turned);
		int size = shown.getWidth();
		// For a width of 40, these samples are (10, 10) in the top half and (10, 30) in the bottom
		// half.
		assertEquals(Color.RED, dominant(shown.getPixel(size / 4, size / 4)));
		assertEquals(Color.BLUE, dominant(shown.getPixel(size / 4, size * 3 / 4)));

		// a tap on that picture replaces it
		cell = pictures.findViewById(pictures.cellPaths.keyAt(Wp8ContentViewTest.indexOfValue(pictures, turned)));
		// The current path goes to the picker as curruri, so the new picture replaces it.
		String plain = pick(cell, turned, image("plain.jpg", false));
		assertEquals(Arrays.asList(plain), store.getImageUris());
		shown = (Bitmap) pictures.bitmapCache.get(plain);
		// Unturned, the bottom-left quarter lies in the red left half.
		assertEquals(Color.RED, dominant(shown.getPixel(size / 4, size * 3 / 4)));

		// a long press removes it
		cell = pictures.findViewById(pictures.cellPaths.keyAt(Wp8ContentViewTest.indexOfValue(pictures, plain)));
		// performLongClick returns true when the long press is handled.
		assertTrue(cell.performLongClick());
		assertTrue(store.getImageUris().isEmpty());
		assertEquals("", pictures.cellPaths.get(cell.getId()));
		assertEquals(app.getString(R.string.del_image_succed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void atMostSixPictures() throws Exception {
		for (int i = 0; i < 7; i++) {
			File file = Wp8TestMedia.picture(new File(app.getFilesDir(), i + ".png"), 40, 20, Bitmap.CompressFormat.PNG);
			// Each file is added with a null old value, which adds it rather than replacing one.
			store.replaceImageUri(null, file.getPath());
		}
		// Seven adds leave six stored.
		assertEquals(6, store.getImageUris().size());
		// Delivers the picture request code with no data, which makes the panel reload from the
		// store.
		content.handleActivityResult(65536, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(6, pictures.bitmapCache.size());
	}

	/** Taps the cell, picks the image in the picker it opens, and hands the result back to the panel. */
	private String pick(View cell, String current, Uri image) {
		cell.performClick();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(65536, started.requestCode);
		assertEquals(DataTempActivity.class.getName(), started.intent.getComponent().getClassName());
		// The curruri extra carries the cell's current path.
		assertEquals(current, started.intent.getStringExtra("curruri"));

		DataTempActivity picker = Robolectric.buildActivity(DataTempActivity.class, started.intent).setup().get();
		Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(image));
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

		// The panel gets no data, so the new path must already be in the store when it reloads.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The "name" parameter added in image() gives the file name, so the expected path is the
		// files directory plus that name.
		return new File(app.getFilesDir(), image.getQueryParameter("name")).getPath();
	}

	/** A 40x20 photo in the media store; turned says its EXIF orientation is a quarter turn. */
	private Uri image(String name, boolean turned) throws Exception {
		File file = Wp8TestMedia.picture(new File(app.getFilesDir(), name), 40, 20, Bitmap.CompressFormat.JPEG);
		if (turned) {
			ExifInterface exif = new ExifInterface(file.getPath());
			// ROTATE_90 is the quarter turn that pick is expected to undo.
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
			exif.saveAttributes();
		}
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, file.getPath());
		Uri row = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		return row.buildUpon().appendQueryParameter("name", name).build();
	}

	private static int dominant(int pixel) {
		// Reduces a pixel to whichever of red or blue is stronger, so small shifts from JPEG
		// compression don't matter.
		return Color.red(pixel) > Color.blue(pixel) ? Color.RED : Color.BLUE;
	}
}
