/*
 * Tests the music playback service end to end. setUp registers a media store, adds four tracks,
 * scans them with MediaFileEngine, starts the service and binds through AlbumArtLoader, whose
 * static fields hold the queue ids and the bound MusicService. The tests drive playback through
 * direct calls, app broadcasts, media-button intents and audio-focus callbacks. They check track
 * names, the playing state, notification icons, toasts and the count of
 * "touchhelper_media_play_closed" broadcasts. tearDown unbinds, clears the static ids and releases
 * the engine so that each test starts from a new scan.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

import static com.sytadex.go.launcher.superwidget.wp8.Wp8TestMedia.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.view.KeyEvent;

import com.sytadex.go.launcher.superwidget.wp8.Wp8TestMedia;
import com.sytadex.go.launcher.touchhelper.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TouchHelperMusicPlaybackServiceTest {
	private Application app;
	private MediaFileEngine engine;
	private TouchHelperMusicPlaybackService service;
	private MusicService music;
	/**
	 * Queue ids the scan produced, read from AlbumArtLoader.ids.
	 */
	private long[] ids;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Wp8TestMedia.registerMediaStore();
		Wp8TestMedia.addTrack(app, "First", 20000);
		Wp8TestMedia.addTrack(app, "Second", 20000);
		Wp8TestMedia.addTrack(app, "Third", 20000);
		// Jingle lasts 5000 ms against the others' 20000 ms, which is why ids ends up with three
		// entries.
		Wp8TestMedia.addTrack(app, "Jingle", 5000);

		engine = Wp8TestMedia.scanLibrary(app);
		ids = AlbumArtLoader.ids;
		service = Wp8TestMedia.musicService(app);
		// Connection ignores its callbacks; the bound service is read from AlbumArtLoader.service
		// instead.
		AlbumArtLoader.bindToService(app, new Connection());
		// Binding completes later, so setUp polls until the static field is set.
		waitFor(() -> AlbumArtLoader.service != null);
		music = AlbumArtLoader.service;
	}

	@After
	public void tearDown() {
		AlbumArtLoader.unbindFromService(app);
		// ids is static and would otherwise carry this test's queue into the next test.
		AlbumArtLoader.ids = null;
		engine.release();
	}

	@Test
	public void queueFromTheScanPlaysAndTheStatusBarButtonsWork() throws Exception {
		// tracks under 10 s are left out of the queue
		assertEquals(3, ids.length);
		// Starts the queue at index 0, which is "First".
		AlbumArtLoader.openQueue(ids, 0, true);
		assertTrue(music.isPlaying());
		assertEquals("First", music.getTrackName());
		Notification notification = shadowOf(service).getLastForegroundNotification();
		assertNotNull(notification.contentView);
		// The notification icon follows the playing state: the play drawable here, the pause
		// drawable once paused.
		assertEquals(R.drawable.music_statusbar_notifiy_play, notification.icon);

		music.next();
		assertEquals("Second", music.getTrackName());
		// previous restarts the track; pressed again soon after, it steps back
		music.previous();
		assertEquals("Second", music.getTrackName());
		music.previous();
		assertEquals("First", music.getTrackName());

		broadcast("touchhelper_status_bar_next");
		assertEquals("Second", music.getTrackName());
		broadcast("touchhelper_status_bar_prev");
		// The two presses mirror the two previous() calls: the first restarts Second and the
		// second steps back to First.
		broadcast("touchhelper_status_bar_prev");
		assertEquals("First", music.getTrackName());
		broadcast("touchhelper_status_bar_pause");
		assertFalse(music.isPlaying());
		assertEquals(R.drawable.music_statusbar_notifiy_pause,
				shadowOf(service).getLastForegroundNotification().icon);
		// The same action toggles, so sending it a second time resumes playback.
		broadcast("touchhelper_status_bar_pause");
		assertTrue(music.isPlaying());
		broadcast("touchhelper_status_bar_colse");
		assertFalse(music.isPlaying());
		assertTrue(shadowOf(service).isStoppedBySelf());
		// Only the close action sends the closed broadcast; the two pauses did not.
		assertEquals(1, broadcastCount("touchhelper_media_play_closed"));
	}

	@Test
	public void endOfQueueRepeatAndShuffle() throws Exception {
		AlbumArtLoader.openQueue(ids, 0, true);
		// before the first track there is nothing: it restarts, with a toast
		music.previous();
		music.previous();
		// The toast is posted to the main looper, so it appears only after idling.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("First", music.getTrackName());
		assertEquals(app.getString(R.string.play_to_first_song), ShadowToast.getTextOfLatestToast());

		// a track that ends goes on to the next one
		finishTrack();
		assertEquals("Second", music.getTrackName());
		assertTrue(music.isPlaying());
		// after the last one, without repeat, playback stops there with a toast
		music.next();
		finishTrack();
		assertEquals("Third", music.getTrackName());
		assertFalse(music.isPlaying());
		assertEquals(app.getString(R.string.play_to_last_song), ShadowToast.getTextOfLatestToast());

		// repeat all wraps round; repeat one plays the track again
		music.setRepeatMode(2);
		music.next();
		assertEquals("First", music.getTrackName());
		assertEquals(2, music.getPlayMode());
		music.setRepeatMode(1);
		finishTrack();
		assertEquals("First", music.getTrackName());
		assertTrue(music.isPlaying());

		// shuffle picks another track than the current one
		music.setRepeatMode(0);
		music.setShuffle(true);
		assertTrue(music.isShuffle());
		// After setRepeatMode(0), isRepeating is false while shuffle stays on.
		assertFalse(music.isRepeating());
		music.next();
		// With three tracks, shuffle may land on Second or Third.
		assertNotEquals("First", music.getTrackName());

		// a library rescanned empty leaves no current track, and a new queue plays again
		music.enqueue(new long[0]);
		// An empty queue reports -1 as the audio id.
		assertEquals(-1L, music.getAudioId());
		AlbumArtLoader.openQueue(ids, 0, true);
		assertTrue(music.isPlaying());
	}

	@Test
	public void mediaKeysAudioFocusAndTheStops() throws Exception {
		AlbumArtLoader.openQueue(ids, 0, true);
		mediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
		assertEquals("Second", music.getTrackName());
		// HEADSETHOOK toggles playback just as PLAY_PAUSE does below.
		mediaKey(KeyEvent.KEYCODE_HEADSETHOOK);
		assertFalse(music.isPlaying());
		mediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
		assertTrue(music.isPlaying());
		mediaKey(KeyEvent.KEYCODE_MEDIA_PAUSE);
		assertFalse(music.isPlaying());
		mediaKey(KeyEvent.KEYCODE_MEDIA_PLAY);
		assertTrue(music.isPlaying());

		// a call takes the audio for a while: paused, then playing again
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// The listener from the service's last focus request; calling it directly plays the part
		// of the system.
		AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(music.isPlaying());
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(music.isPlaying());

		// each of these ends the playback
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		assertStopped(1);
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, Uri.parse("file:///sdcard")));
		assertStopped(2);
		app.sendBroadcast(new Intent("touchhelper_audio_file_be_hide"));
		assertStopped(3);
		// Removing the file at getDataPath also ends playback; assertStopped waits because this
		// may be noticed later.
		new File(service.getDataPath()).delete();
		assertStopped(4);
	}

	/** Plays the first track again and waits for the next stop. */
	private void assertStopped(int stops) throws Exception {
		// Waits for the running total, then restarts playback so that the next trigger has
		// something to stop.
		waitFor(() -> broadcastCount("touchhelper_media_play_closed") == stops);
		assertFalse(music.isPlaying());
		AlbumArtLoader.openQueue(ids, 0, true);
		assertTrue(music.isPlaying());
	}

	private void finishTrack() {
		// 21 s is just past the 20 s tracks, so the current track ends once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
	}

	private void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void mediaKey(int keyCode) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
		intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		// The receiver is called directly with a key-down event rather than through a broadcast.
		new MediaButtonIntentReceiver().onReceive(app, intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int broadcastCount(String action) {
		int count = 0;
		// getBroadcastIntents lists every broadcast the app sent, the test's own included, so only
		// matching actions are counted.
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				count++;
			}
		}
		return count;
	}

	private static class Connection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	}
}
