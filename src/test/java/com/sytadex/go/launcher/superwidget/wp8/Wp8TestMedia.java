/*
 * Sets up the device the wp8 panel tests need. It registers a content provider under the media
 * authority and writes music files with matching media-store rows and player metadata. It also
 * installs launcher apps with icons, draws two-colour pictures, runs the library scan and binds
 * the playback service. addTrack inserts through the resolver, so registerMediaStore has to run
 * first, and scanLibrary reads what addTrack inserted. waitFor is the shared way to wait for
 * background work that posts back to the main looper.
 */
package com.sytadex.go.launcher.superwidget.wp8;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.sytadex.go.launcher.superwidget.wp8.music.AlbumArtLoader;
import com.sytadex.go.launcher.superwidget.wp8.music.MediaFileEngine;
import com.sytadex.go.launcher.superwidget.wp8.music.MediaItem;
import com.sytadex.go.launcher.superwidget.wp8.music.MediaListener;
import com.sytadex.go.launcher.superwidget.wp8.music.TouchHelperMusicPlaybackService;
import com.sytadex.go.launcher.touchhelper.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import standin.ProviderStandIn;

/**
 * The device around the wp8 panel for its tests: the media store through the provider stand-in, real files,
 * the player's data, installed apps, the library scan and the playback service.
 */
public final class Wp8TestMedia {
	private Wp8TestMedia() {
	}

	public static void registerMediaStore() {
		// Creates the provider under the "media" authority, the one MediaStore content URIs use,
		// so resolver inserts and queries reach it.
		Robolectric.buildContentProvider(ProviderStandIn.class).create("media");
	}

	/** A music file of the given length in one album, its media-store row, and what the player reads from it. */
	public static long addTrack(Context context, String title, int durationMs) throws IOException {
		// The 2048 zero bytes are never decoded; they only give the file a real size for the row.
		File file = writeFile(new File(context.getFilesDir(), "Music"), title + ".mp3", new byte[2048]);
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
		values.put(MediaStore.MediaColumns.SIZE, file.length());
		// Fixed date values keep the rows identical on every run.
		values.put(MediaStore.MediaColumns.DATE_ADDED, 1L);
		values.put(MediaStore.MediaColumns.DATE_MODIFIED, 1L);
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
		values.put(MediaStore.Audio.AudioColumns.DURATION, durationMs);
		values.put(MediaStore.Audio.AudioColumns.TITLE, title);
		values.put(MediaStore.Audio.AudioColumns.ARTIST, "Artist");
		values.put(MediaStore.Audio.AudioColumns.ALBUM, "Album");
		// Every track gets album id 7, so all tracks share one album.
		values.put(MediaStore.Audio.AudioColumns.ALBUM_ID, 7);
		Uri row = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
		// Registers the duration under the row's content URI, so a shadow player given that URI
		// reports durationMs; a source with no registered info has none.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, row),
				new ShadowMediaPlayer.MediaInfo(durationMs, 0));
		// The new row's id is the last path segment of the returned URI.
		return Long.parseLong(row.getLastPathSegment());
	}

	/** An installed app with a launcher activity "pkg.Main" named label. */
	public static void addLauncherApp(Context context, String pkg, String label) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = pkg;
		info.activityInfo.name = pkg + ".Main";
		// The label is set on both the activity info and the resolve info, so either lookup finds
		// it.
		info.activityInfo.nonLocalizedLabel = label;
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = pkg;
		info.nonLocalizedLabel = label;
		info.activityInfo.icon = R.drawable.app_music;
		// Registers the drawable for the package, so loading the activity's icon resource yields
		// the app_music bitmap.
		shadowOf(context.getPackageManager()).addDrawableResolution(pkg, R.drawable.app_music,
				new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(), R.drawable.app_music)));
		Intent launcher = new Intent(Intent.ACTION_MAIN, null);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// Makes the app show up in queries for MAIN and LAUNCHER activities.
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(launcher, info);
		PackageInfo packageInfo = new PackageInfo();
		packageInfo.packageName = pkg;
		packageInfo.applicationInfo = info.activityInfo.applicationInfo;
		// Also installs the package, so lookups by package name find it.
		shadowOf(context.getPackageManager()).installPackage(packageInfo);
	}

	/** A picture file, its left half red and its right half blue. */
	public static File picture(File file, int width, int height, Bitmap.CompressFormat format) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				// x < width / 2 puts the middle column of an odd width on the blue side: width 5
				// gives red at x 0 and 1 and blue at x 2 to 4.
				bitmap.setPixel(x, y, x < width / 2 ? Color.RED : Color.BLUE);
			}
		}
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// Quality 100 keeps lossy formats as close to the two colours as they allow.
		bitmap.compress(format, 100, out);
		out.close();
		return file;
	}

	/** The library scan; its listener hands the ids on as the floating point's service does. */
	public static MediaFileEngine scanLibrary(Context context) throws InterruptedException {
		// A one-element array, so the anonymous listener can set the flag.
		final boolean[] scanned = { false };
		MediaFileEngine engine = new MediaFileEngine(context, new MediaListener() {
			public void onScanStateChanged(boolean scan) {
			}

			public void onRemoved(ArrayList<MediaItem> items, int position) {
			}

			public void onReplaced(ArrayList<MediaItem> files, ArrayList<MediaItem> old) {
			}

			public void onAdded(ArrayList<MediaItem> items, int position) {
			}

			public void onChanged() {
				// Only onChanged marks the scan as done; the other callbacks are ignored.
				scanned[0] = true;
			}
		});
		engine.requestLoad(1);
		// waitFor pumps the main looper until onChanged has fired.
		waitFor(() -> scanned[0]);
		ArrayList items = engine.getAllMedia();
		// Replaces AlbumArtLoader.ids with the media ids in scan order.
		AlbumArtLoader.ids = new long[items.size()];
		for (int i = 0; i < items.size(); i++) {
			AlbumArtLoader.ids[i] = ((MediaItem) items.get(i)).mediaId;
		}
		return engine;
	}

	/** The playback service as the system creates it, handed out to AlbumArtLoader's binding. */
	public static TouchHelperMusicPlaybackService musicService(Context context) {
		TouchHelperMusicPlaybackService service = Robolectric.buildService(TouchHelperMusicPlaybackService.class).create().get();
		// Every bind to this component gets the created service's binder, so binding reaches this
		// instance instead of a new one.
		shadowOf((Application) context.getApplicationContext()).setComponentNameAndServiceForBindService(
				new ComponentName(context, TouchHelperMusicPlaybackService.class), service.onBind(null));
		return service;
	}

	public static File writeFile(File dir, String name, byte[] data) throws IOException {
		dir.mkdirs();
		File file = new File(dir, name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
		return file;
	}

	/** Lets the main looper run the posts of background threads until the condition holds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 3000 rounds of 10 ms, about 30 s; each round first runs the tasks that are due on
		// the main looper.
		for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// Checked again after the loop, so a timeout fails the test instead of returning quietly.
		assertTrue(condition.getAsBoolean());
	}
}
