/*
 * Tests the wp8 panel's music bar against the real playback service. Two 20 s tracks are scanned,
 * the service is started and the panel is opened, after which the bar binds and the scanned queue
 * reaches the service. Clicks on the bar's buttons go through the service, and the bar's first
 * child TextView shows the current title, which is empty once paused. The test ends by destroying
 * the content and clearing the static AlbumArtLoader state.
 */
package com.sytadex.go.launcher.superwidget.wp8.ui;

import static com.sytadex.go.launcher.superwidget.wp8.Wp8TestMedia.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytadex.go.launcher.superwidget.wp8.Wp8TestMedia;
import com.sytadex.go.launcher.superwidget.wp8.music.AlbumArtLoader;
import com.sytadex.go.launcher.superwidget.wp8.music.MediaFileEngine;
import com.sytadex.go.launcher.superwidget.wp8.music.TouchHelperMusicPlaybackService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MusicItemBarTest {

	@Test
	public void theBarPlaysTheScannedQueueAndShowsTheTitle() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Wp8TestMedia.registerMediaStore();
		Wp8TestMedia.addTrack(app, "First", 20000);
		Wp8TestMedia.addTrack(app, "Second", 20000);
		MediaFileEngine engine = Wp8TestMedia.scanLibrary(app);
		TouchHelperMusicPlaybackService service = Wp8TestMedia.musicService(app);

		Activity activity = Wp8ContentViewTest.openPanel().get();
		Wp8ContentView content = Wp8ContentViewTest.content(activity);
		MusicItemBar bar = bar(content);
		// bound, and the scanned queue handed to the service
		waitFor(() -> bar.musicService != null && service.getPlayQueue() != null);
		assertEquals(2, service.getPlayQueue().length);
		assertFalse(service.isPlaying());

		bar.playButton.performClick();
		// 200 ms lets the title update posted to the main looper run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(service.isPlaying());
		assertEquals("First", title(bar));
		bar.nextButton.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals("Second", title(bar));
		bar.previousButton.performClick();
		// Two quick presses: the first restarts Second and the second steps back to First.
		bar.previousButton.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals("First", title(bar));
		bar.playButton.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertFalse(service.isPlaying());
		// A paused bar shows an empty title.
		assertEquals("", title(bar));

		content.onDestroy();
		// onDestroy unbinds, which clears the static service.
		assertEquals(null, AlbumArtLoader.service);
		// The static ids are cleared so that later tests start from their own scan.
		AlbumArtLoader.ids = null;
		engine.release();
	}

	/**
	 * Depth-first search that returns the first MusicItemBar in the tree, or null if there is
	 * none.
	 */
	private static MusicItemBar bar(View view) {
		if (view instanceof MusicItemBar) {
			return (MusicItemBar) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				MusicItemBar bar = bar(((ViewGroup) view).getChildAt(i));
				if (bar != null) {
					return bar;
				}
			}
		}
		return null;
	}

	private static String title(MusicItemBar bar) {
		return ((TextView) bar.getChildAt(0)).getText().toString();
	}
}
