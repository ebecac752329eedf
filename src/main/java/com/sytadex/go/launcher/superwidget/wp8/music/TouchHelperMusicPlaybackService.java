/*
 * Runs a bound music player over a queue of MediaStore audio ids, keeping one cursor row for the
 * current track and feeding its content URI to a PlaybackEngine. Callers set the queue with
 * setPlayQueue or updatePlayQueue, then drive play, pause, playNext and playPrevious, which move
 * queueIndex by shuffle and repeatMode and call stopPlayback, reloadCursor and play in that order.
 * Each start refreshes a RemoteViews notification held in the foreground, whose buttons send
 * private broadcasts to receivers that are registered once and removed in releaseResources. State
 * changes go out as broadcasts carrying the current audio id and an end-of-playback flag.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RemoteViews;

import com.sytadex.go.launcher.superwidget.util.Logger;
import com.sytadex.go.launcher.touchhelper.R;

import java.util.ArrayList;

public class TouchHelperMusicPlaybackService extends Service {
	private final IBinder binder = new PlaybackBinder(this, this);
	
	private boolean shuffle = false;
	/**
	 * As used in playNext and playPrevious, 1 replays the current track, 2 wraps around the
	 * queue's ends, and 0 stops after the last entry.
	 */
	int repeatMode = 0;

	/**
	 * Audio ids in play order. queueSize mirrors its length and is 0 when there is no queue, and
	 * queueIndex -1 means no position has been set yet.
	 */
	private long[] playQueue = null;
	private int queueIndex = -1;
	private int queueSize = 0;

	/**
	 * Queue indices of tracks already played in shuffle mode, stored boxed as Integer. playNext
	 * caps it at 100 entries and skipBack pops from its end.
	 */
	private ArrayList history = new ArrayList(100);

	/**
	 * Id last reported in broadcasts; updatePlayQueue looks it up in a new queue to keep the same
	 * track playing.
	 */
	private long currentAudioId;

	private BroadcastReceiver ejectReceiver = null;
	private BroadcastReceiver mediaButtonReceiver = null;

	private BroadcastReceiver launcherStopReceiver = null;
	private BroadcastReceiver openSettingReceiver = null;
	private FolderWatcher folderWatcher = null;
	private BroadcastReceiver audioHideReceiver = null;

	private final ShuffleHelper shuffler = new ShuffleHelper();
	boolean playing = false;
	private boolean suppressAutoNext = false;

	/**
	 * The _id column is aliased so the cursor exposes it as "_id"; the getters below read these
	 * columns by name.
	 */
	private String[] queryColumns = new String[] { "audio._id AS _id", "artist", "album", "title", "_data", "mime_type", "album_id", "artist_id" };
	/**
	 * When false, play and pause skip updatePlayPauseButtons, so startForeground does not bring
	 * back a notification hidden by hideStatusBarNotification.
	 */
	private boolean foregroundActive = true;
	Handler handler = new PlaybackHandler(this);
	PlaybackEngine playback;

	AudioManager audioManager;
	private Object audioFocusListener;
	/**
	 * Static, so it is shared by every instance; this class only sets it, when a non-repeating
	 * queue reaches its end.
	 */
	static boolean playlistEnded;

	/**
	 * The audio focus API and the listener object exist only on API 8 and later, matching the
	 * guard in onCreate.
	 */
	private void requestAudioFocus() {
		if (Build.VERSION.SDK_INT >= 8) {
			if (audioManager != null) {
				audioManager.requestAudioFocus((AudioManager.OnAudioFocusChangeListener) audioFocusListener, AudioManager.STREAM_MUSIC,
						AudioManager.AUDIOFOCUS_GAIN);
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// The audio manager must be fetched before the focus listener and the media button
		// registration below use it.
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		if (Build.VERSION.SDK_INT >= 8) {
			createAudioFocusListener();

			audioManager.registerMediaButtonEventReceiver(new ComponentName(getPackageName(), MediaButtonIntentReceiver.class.getName()));
		}

		registerEjectReceiver();
		registerMediaButtonReceiver();
		registerLauncherStopReceiver();
		registerAudioHideReceiver();
		registerOpenSettingReceiver();

		// The engine is created last and given the handler, so it can post its events back to this
		// service.
		playback = new PlaybackEngine(this);
		playback.setHandler(handler);
	}

	public void registerEjectReceiver() {
		if (ejectReceiver == null) {
			ejectReceiver = new MediaEjectReceiver(this);
			IntentFilter ejectListener = new IntentFilter();
			ejectListener.addAction(Intent.ACTION_MEDIA_EJECT);
			// Eject broadcasts carry a file: data URI, and a filter with no data scheme would not
			// match them.
			ejectListener.addDataScheme("file");

			registerReceiver(ejectReceiver, ejectListener);
		}
	}

	/**
	 * 注册接收媒体按键事件的广播接收器
	 */
	private void registerMediaButtonReceiver() {
		if (mediaButtonReceiver == null) {
			mediaButtonReceiver = new MediaButtonEventReceiver(this);
			IntentFilter mediaButtonListener = new IntentFilter();
			mediaButtonListener.addAction("touchhelper_media_button_event");
			registerReceiver(mediaButtonReceiver, mediaButtonListener);
		}
	}

	private void createAudioFocusListener() {
		audioFocusListener = new AudioFocusListener(this);
	}

	private void registerOpenSettingReceiver() {
		if (openSettingReceiver == null) {
			openSettingReceiver = new OpenSettingReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("touchhelper_media_open_setting_activity_on_stop");
			registerReceiver(openSettingReceiver, filter);
		}
	}

	/**
	 * 注册一个接收桌面退出的广播
	 */
	private void registerLauncherStopReceiver() {
		if (launcherStopReceiver == null) {
			launcherStopReceiver = new LauncherStopReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.jiubang.intent.action.LAUNCHER_STOP.touchhelper");
			registerReceiver(launcherStopReceiver, filter);
		}
	}

	private void registerAudioHideReceiver() {
		if (audioHideReceiver == null) {
			audioHideReceiver = new AudioHideReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("touchhelper_audio_file_be_hide");
			registerReceiver(audioHideReceiver, filter);
		}
	}

	@Override
	public void onDestroy() {
		releaseResources();
		super.onDestroy();
	}

	final void abandonAudioFocus() {
		if (Build.VERSION.SDK_INT >= 8) {
			if ((audioManager != null) && (audioFocusListener != null))
				try {
					audioManager.abandonAudioFocus((AudioManager.OnAudioFocusChangeListener) audioFocusListener);
				} catch (Exception e) {
					Logger.log("TouchHelperMusicPlaybackService", e);
				}
		}
	}

	private void unregisterMediaButtonReceiver() {
		if (Build.VERSION.SDK_INT >= 8) {
			try {
				if (audioManager != null) {
					audioManager.unregisterMediaButtonEventReceiver(new ComponentName(getPackageName(), MediaButtonIntentReceiver.class.getName()));
				}
			} catch (Exception e) {
				Logger.log("TouchHelperMusicPlaybackService", e);
			}
		}
	}

	/**
	 * Runs once at destroy. Each receiver is nulled after it is unregistered, so the null checks
	 * keep a second unregister from happening. Audio focus is given up before the media button
	 * component is unregistered.
	 */
	private void releaseResources() {
		playback.release();

		if (cursor != null) {
			cursor.close();
			cursor = null;
		}

		if (folderWatcher != null) {
			folderWatcher.stopWatching();
			folderWatcher = null;
		}
		if (ejectReceiver != null) {
			unregisterReceiver(ejectReceiver);
			ejectReceiver = null;
		}
		if (mediaButtonReceiver != null) {
			unregisterReceiver(mediaButtonReceiver);
			mediaButtonReceiver = null;
		}
		abandonAudioFocus();
		unregisterMediaButtonReceiver();
		audioFocusListener = null;

		if (returnReceiver != null) {
			unregisterReceiver(returnReceiver);
			returnReceiver = null;
		}
		if (pauseReceiver != null) {
			unregisterReceiver(pauseReceiver);
			pauseReceiver = null;
		}
		if (prevReceiver != null) {
			unregisterReceiver(prevReceiver);
			prevReceiver = null;
		}
		if (nextReceiver != null) {
			unregisterReceiver(nextReceiver);
			nextReceiver = null;
		}
		if (closeReceiver != null) {
			unregisterReceiver(closeReceiver);
			closeReceiver = null;
		}
		if (launcherStopReceiver != null) {
			unregisterReceiver(launcherStopReceiver);
			launcherStopReceiver = null;
		}
		if (openSettingReceiver != null) {
			unregisterReceiver(openSettingReceiver);
			openSettingReceiver = null;
		}
		if (audioHideReceiver != null) {
			unregisterReceiver(audioHideReceiver);
			audioHideReceiver = null;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system will not restart this service after killing it; it lives through its bindings
		// and explicit starts.
		return Service.START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Returning true makes the system call onRebind when a client binds again.
		return true;
	}

	private void broadcastPlayChanged() {
		// Listeners get the current id and whether playback has reached its end; stopAndExit and
		// playNext set playover to true.
		Intent i = new Intent(MUSIC_PLAY_CHANGED_ACTION);
		i.putExtra("audioId", currentAudioId);
		i.putExtra("playover", playOver);
		sendBroadcast(i);
	}

	private void broadcastPlayClosed() {
		Intent i = new Intent(MUSIC_PLAY_CLOSED_ACTION);
		sendBroadcast(i);
	}

	/**
	 * 启动音乐子桌面
	 */
	final void openMusicApp() {
		Intent musicIntent = new Intent("com.sytadex.go.launcherex.MAIN");
		musicIntent.putExtra("touchhelper_destination_key", "touchhelper_destination_to_gomusic_action");
		musicIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(musicIntent);
	}

	/**
	 * Notification buttons are used only above API 10; older devices get the plain layout with a
	 * content intent.
	 */
	private boolean supportsRemoteViewsButtons() {
		return Build.VERSION.SDK_INT > 10;
	}

	/**
	 * The queue array is replaced only if its length or any element differs; an identical queue
	 * keeps the old array and only moves the index. position is not range-checked here, and
	 * shuffle history is cleared. reloadCursor then loads the track at that position.
	 */
	public void setPlayQueue(long[] queue, int position) {
		boolean differentQueue = false;
		final int queueSize = queue.length;

		if (this.queueSize == queueSize) {
			for (int i = 0; i < queueSize; i++) {
				if (queue[i] != playQueue[i]) {
					differentQueue = true;
					break;
				}
			}
		} else {
			differentQueue = true;
		}

		if (differentQueue) {
			playQueue = queue;
			this.queueSize = queue.length;
		}
		queueIndex = position;
		history.clear();

		reloadCursor();

		// getCurrentAudioId returns -1 until the engine reports prepared, so currentAudioId can
		// become -1 here.
		if (getCurrentAudioId() != currentAudioId) {
			currentAudioId = getCurrentAudioId();
		}
	}

	private Cursor cursor;
	private String currentPath;
	private String currentFolder;

	/**
	 * Replaces the single-row cursor for the track at queueIndex. With an empty queue the cursor
	 * stays null, so the getters return null or -1 and nothing is loaded.
	 */
	private void reloadCursor() {
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}

		if (queueSize == 0) {
			return;
		}

		String selection = String.valueOf(playQueue[queueIndex]);
		cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, queryColumns, "_id=" + selection, null, null);

		if (cursor != null) {
			cursor.moveToFirst();

			currentPath = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + selection;

			watchCurrentFolder();

			playback.loadSource(currentPath);
		}
	}

	/**
	 * Watches the directory of the track's _data path; for "/sdcard/Music/a.mp3" that is
	 * "/sdcard/Music". An existing watcher is replaced only when the folder differs from
	 * currentFolder.
	 */
	private void watchCurrentFolder() {
		String path = getDataPath();
		if ((path != null) && (path.length() > 0)) {
			String strFolder = path.substring(0, path.lastIndexOf("/"));
			if ((strFolder != null) && (!"".equals(strFolder))) {
				if (folderWatcher == null) {
					folderWatcher = new FolderWatcher(this, strFolder);
					folderWatcher.startWatching();
				} else if (!strFolder.equals(currentFolder)) {
					folderWatcher.stopWatching();
					folderWatcher = new FolderWatcher(this, strFolder);
					folderWatcher.startWatching();
					currentFolder = strFolder;
				}
			}
		}
	}

	/**
	 * Does nothing unless the engine has a prepared source. Otherwise it starts the audio, takes
	 * focus, refreshes the notification views, then broadcasts and reposts the notification.
	 */
	public void play() {
		if (playback.isPrepared()) {
			playback.start();
			requestAudioFocus();
			handler.removeMessages(4);
			handler.sendEmptyMessage(5);

			currentAudioId = getCurrentAudioId();
			if (supportsRemoteViewsButtons()) {
				updateRichStatusBar();
			} else
				updateBasicStatusBar();

			playOver = false;
			playing = true;
			broadcastPlayChanged();
			if (foregroundActive)
				updatePlayPauseButtons();
		}
	}

	static final String MUSIC_PLAY_CHANGED_ACTION = "touchhelper_media_play_changed";
	static final String MUSIC_PLAY_CLOSED_ACTION = "touchhelper_media_play_closed";

	/**
	 * The RemoteViews are built once and reused; each call sets the album art, or the default
	 * cover, and the "title--artist" text. Each button receiver is registered only while its field
	 * is null, so repeated plays do not register it twice.
	 */
	private void updateRichStatusBar() {
		if (remoteViews == null) {
			remoteViews = new RemoteViews(getPackageName(), R.layout.music_status_bar);
		}

		Bitmap icon = AlbumArtLoader.getArtwork(this, getCurrentAudioId(), getAlbumId());
		if (icon != null) {
			remoteViews.setImageViewBitmap(R.id.music_status_bar_icon, icon);
		} else {
			remoteViews.setImageViewResource(R.id.music_status_bar_icon, R.drawable.ic_mp_album_cover_default);
		}

		String title = getTitle();
		String artist = getArtist();
		// MediaStore's "<unknown>" artist is replaced by a localized name, giving text such as
		// "Song--Unknown artist".
		if ((artist == null) || (artist.equals("<unknown>"))) {
			artist = getString(R.string.unknown_artist_name);
		}

		String tarckName = title + "--" + artist;
		remoteViews.setTextViewText(R.id.trackname, tarckName);

		if (returnReceiver == null)
			registerReturnButton();
		if (prevReceiver == null)
			registerPrevButton();
		if (pauseReceiver == null)
			registerPauseButton();
		if (nextReceiver == null)
			registerNextButton();
		if (closeReceiver == null)
			registerCloseButton();
	}

	/**
	 * Plain layout with no buttons; tapping the notification uses the content intent set in
	 * updateForeground.
	 */
	private void updateBasicStatusBar() {
		if (remoteViews == null) {
			remoteViews = new RemoteViews(getPackageName(), R.layout.music_status_bar_bkup);
		}

		Bitmap icon = AlbumArtLoader.getArtwork(this, getCurrentAudioId(), getAlbumId());
		if (icon != null)
			remoteViews.setImageViewBitmap(R.id.music_status_bar_icon, icon);
		else {
			remoteViews.setImageViewResource(R.id.music_status_bar_icon, R.drawable.ic_mp_album_cover_default);
		}

		String title = getTitle();
		String artist = getArtist();
		if ((artist == null) || (artist.equals("<unknown>"))) {
			artist = getString(R.string.unknown_artist_name);
		}

		String tarckName = title + "--" + artist;
		remoteViews.setTextViewText(R.id.trackname, tarckName);
	}

	private BroadcastReceiver closeReceiver;
	private static final String CLOSE_ACTION = "touchhelper_status_bar_colse";
	private BroadcastReceiver nextReceiver;
	private static final String NEXT_ACTION = "touchhelper_status_bar_next";
	private BroadcastReceiver pauseReceiver;
	static final String STATUS_BAR_PAUSE_ACTION = "touchhelper_status_bar_pause";
	private BroadcastReceiver prevReceiver;
	private static final String PREV_ACTION = "touchhelper_status_bar_prev";

	/**
	 * Each button pairs a receiver for its own action string with a broadcast PendingIntent bound
	 * to a view. All use request code 0, but the different actions keep the PendingIntents
	 * distinct.
	 */
	private void registerCloseButton() {
		closeReceiver = new CloseButtonReceiver(this);
		IntentFilter closeListener = new IntentFilter();
		closeListener.addAction(CLOSE_ACTION);
		registerReceiver(closeReceiver, closeListener);

		PendingIntent deletePendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(CLOSE_ACTION), 0);
		remoteViews.setOnClickPendingIntent(R.id.colse_btn, deletePendingIntent);
	}

	private void registerNextButton() {
		nextReceiver = new NextButtonReceiver(this);
		IntentFilter nextListener = new IntentFilter();
		nextListener.addAction(NEXT_ACTION);
		registerReceiver(nextReceiver, nextListener);

		PendingIntent nextPendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(NEXT_ACTION), 0);
		remoteViews.setOnClickPendingIntent(R.id.next_btn, nextPendingIntent);
	}

	private void registerPauseButton() {
		pauseReceiver = new PauseButtonReceiver(this);
		IntentFilter pauseListener = new IntentFilter();
		pauseListener.addAction(STATUS_BAR_PAUSE_ACTION);
		registerReceiver(pauseReceiver, pauseListener);

		PendingIntent pausePendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(STATUS_BAR_PAUSE_ACTION), 0);
		remoteViews.setOnClickPendingIntent(R.id.pause_btn, pausePendingIntent);
		// Play and pause share one intent; updatePlayPauseButtons decides which of the two views
		// is shown.
		remoteViews.setOnClickPendingIntent(R.id.play_btn, pausePendingIntent);
	}

	/**
	 * Swaps which button is visible only when buttons are supported, then reposts the notification
	 * either way.
	 */
	protected void updatePlayPauseButtons() {
		if (supportsRemoteViewsButtons()) {
			if (playing) {
				remoteViews.setViewVisibility(R.id.pause_btn, View.VISIBLE);
				remoteViews.setViewVisibility(R.id.play_btn, View.GONE);
			} else {
				remoteViews.setViewVisibility(R.id.pause_btn, View.GONE);
				remoteViews.setViewVisibility(R.id.play_btn, View.VISIBLE);
			}
		}

		updateForeground();
	}

	private BroadcastReceiver returnReceiver;
	private Notification notification;
	private RemoteViews remoteViews;
	private static final String RETURN_ACTION = "touchhelper_status_bar_return";
	private boolean playOver;

	private void registerReturnButton() {
		returnReceiver = new ReturnButtonReceiver(this);
		IntentFilter returnListener = new IntentFilter();
		returnListener.addAction(RETURN_ACTION);
		registerReceiver(returnReceiver, returnListener);

		PendingIntent returnPendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(RETURN_ACTION), 0);
		remoteViews.setOnClickPendingIntent(R.id.music_status_bar_icon, returnPendingIntent);
		remoteViews.setOnClickPendingIntent(R.id.trackname, returnPendingIntent);
	}

	private void registerPrevButton() {
		prevReceiver = new PrevButtonReceiver(this);
		IntentFilter prevListener = new IntentFilter();
		prevListener.addAction(PREV_ACTION);
		registerReceiver(prevReceiver, prevListener);

		PendingIntent prevPendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(PREV_ACTION), 0);
		remoteViews.setOnClickPendingIntent(R.id.prev_btn, prevPendingIntent);
	}

	/**
	 * The notification is built once around remoteViews, so remoteViews must exist before the
	 * first call. Later calls only switch the icon between play and pause, and startForeground
	 * with id 1 replaces the posted notification.
	 */
	private void updateForeground() {
		if (notification == null) {
			notification = new Notification();
			notification.contentView = remoteViews;

			notification.flags |= Notification.FLAG_ONGOING_EVENT;

			if (!supportsRemoteViewsButtons()) {
				Intent intent = new Intent("com.sytadex.go.launcherex.MAIN");
				intent.putExtra("touchhelper_destination_key", "touchhelper_destination_to_gomusic_action");
				notification.contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
			}
		}

		if (playing) {
			notification.icon = R.drawable.music_statusbar_notifiy_play;
		} else {
			notification.icon = R.drawable.music_statusbar_notifiy_pause;
		}
		startForeground(1, notification);
	}

	/**
	 * With goToIdle false the notification stays up and the service keeps running for the next
	 * track; true removes the notification and stops the service.
	 */
	private void stopPlayback(boolean goToIdle) {
		playing = false;

		if (playback.isPrepared()) {
			playback.reset();
		}
		currentPath = null;

		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		stopForeground(goToIdle);
		if (goToIdle)
			stopSelf();
	}

	public void stopAndExit() {
		// The playover=true broadcast goes out before the closed broadcast and before the cursor
		// is dropped.
		playOver = true;
		broadcastPlayChanged();
		broadcastPlayClosed();
		stopPlayback(true);
	}

	public void pause() {
		if (playing) {
			playback.pause();
			playing = false;
			broadcastPlayChanged();

			if (foregroundActive)
				updatePlayPauseButtons();
		}
	}

	public long getAlbumId() {
		return cursor == null ? -1L : cursor.getLong(cursor.getColumnIndexOrThrow("album_id"));
	}

	public boolean isPlaying() {
		return playing;
	}

	/**
	 * Outside repeat-one, a press within 5 s of the previous one goes to the prior track;
	 * otherwise the current track restarts. For example, presses at 1000 and 3000 ms differ by
	 * 2000 < 5000, so the second one skips back.
	 */
	public void playPrevious() {
		if (repeatMode == 1) {
			seekTo(0L);
			play();
		} else if (isRapidRepeat()) {
			skipBack();
		} else {
			seekTo(0L);
			play();
		}
	}

	private float lastPressTime;

	private boolean isRapidRepeat() {
		float last = lastPressTime;
		lastPressTime = SystemClock.uptimeMillis();

		// The first press ever, when last is still 0, never counts as a rapid repeat.
		return (last != 0.0F) && (lastPressTime - last < 5000.0F);
	}

	/**
	 * Shuffle returns to the most recent history entry, or picks at random when history is empty.
	 * Sequential mode steps back, and at index 0 it wraps to the end only in repeat mode 2;
	 * otherwise it posts message 7 and reloads the same index.
	 */
	private void skipBack() {
		if (shuffle) {
			int size = history.size();
			if (size == 0) {
				queueIndex = shuffler.nextRandomIndex(queueSize);
			} else
				queueIndex = ((Integer) history.remove(size - 1)).intValue();
		} else if (queueIndex > 0) {
			queueIndex -= 1;
		} else if (2 == repeatMode) {
			queueIndex = queueSize - 1;
		} else {
			handler.sendEmptyMessage(7);
		}

		stopPlayback(false);
		reloadCursor();
		play();
	}

	/**
	 * Repeat-one restarts the track. In shuffle, the current index goes into history before a
	 * random one is drawn. Sequential mode steps forward; at the last entry, mode 0 ends playback
	 * and keeps that track loaded at 0, mode 2 wraps to index 0, and any other value reloads the
	 * last track.
	 */
	public void playNext() {
		if (queueSize <= 0) {
			Logger.log("TouchHelperMusicPlaybackService", "No play queue");
			return;
		}
		if (repeatMode == 1) {
			seekTo(0L);
			play();
			return;
		}
		if (shuffle) {
			if (queueIndex >= 0)
				history.add(queueIndex);
			// After the 101st add, the oldest entry is removed, keeping 100.
			if (history.size() > 100) {
				history.remove(0);
			}

			queueIndex = shuffler.nextRandomIndex(queueSize);
		} else if (queueIndex >= queueSize - 1) {
			if (repeatMode == 0) {
				playOver = true;
				playlistEnded = true;

				pause();
				abandonAudioFocus();
				seekTo(0L);

				handler.sendEmptyMessage(6);
				return;
			}
			if (repeatMode == 2)
				queueIndex = 0;
		} else {
			queueIndex += 1;
		}

		stopPlayback(false);
		reloadCursor();

		play();
	}

	public void setShuffle(boolean shuffle) {
		this.shuffle = shuffle;
	}

	public boolean isShuffle() {
		return shuffle;
	}

	public void setRepeatMode(int mode) {
		this.repeatMode = mode;
	}

	public int getRepeatMode() {
		return repeatMode;
	}

	public String getCurrentPath() {
		return currentPath;
	}

	/**
	 * Returns -1 unless a queue exists, the index is inside it and the engine has a prepared
	 * source.
	 */
	public long getCurrentAudioId() {
		if ((playQueue != null) && (queueIndex >= 0) && (queueIndex < playQueue.length) && (playback.isPrepared()))
			return playQueue[queueIndex];
		return -1L;
	}

	public int getQueueIndex() {
		return queueIndex;
	}

	public long[] getPlayQueue() {
		return playQueue;
	}

	/**
	 * An empty or null queue ends playback. If the contents differ and the current id is still
	 * present, the index moves to its new slot. Otherwise the index is stepped back so that
	 * playNext lands on the entry that replaced the removed one.
	 */
	public void updatePlayQueue(long[] queue) {
		if ((queue == null) || (queue.length == 0)) {
			playQueue = null;
			queueSize = 0;
			queueIndex = 0;
			stopAndExit();
			return;
		}

		boolean differentQueue = false;

		if (queueSize == queue.length) {
			for (int i = 0; i < queue.length; i++) {
				if (queue[i] != playQueue[i]) {
					differentQueue = true;
					break;
				}
			}
		} else {
			differentQueue = true;
		}

		if (differentQueue) {
			int position = -1;
			for (int i = 0; i < queue.length; i++) {
				if (currentAudioId == queue[i]) {
					queueIndex = i;
					position = i;
					break;
				}
			}

			if (position != -1) {
				playQueue = queue;
				queueSize = playQueue.length;
			} else {
				// For example, removing d at index 3 from [a,b,c,d,e] gives index 2, and playNext
				// in sequential mode then plays e at 3. Removing e at index 4 gives 3, which is
				// the new last index, so playback stops.
				queueIndex -= 1;
				playQueue = queue;
				queueSize = playQueue.length;

				if (queueIndex == queueSize - 1) {
					playQueue = null;
					queueSize = 0;
					queueIndex = 0;
					stopAndExit();
				} else {
					playNext();
				}
			}
		}
	}

	public String getArtist() {
		return cursor == null ? null : cursor.getString(cursor.getColumnIndexOrThrow("artist"));
	}

	public String getDataPath() {
		if (cursor != null) {
			try {
				// Any failure to read the column, such as a cursor with no row, yields null.
				return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
			} catch (Exception e) {
			}
		}
		return null;
	}

	public String getAlbum() {
		return cursor == null ? null : cursor.getString(cursor.getColumnIndexOrThrow("album"));
	}

	/**
	 * Only stored and returned here.
	 */
	private long seekPosition;

	public void setSeekPosition(long pos) {
		seekPosition = pos;
	}

	public long getSeekPosition() {
		return seekPosition;
	}

	public void setSuppressAutoNext(boolean suppress) {
		suppressAutoNext = suppress;
	}

	public boolean isSuppressAutoNext() {
		return suppressAutoNext;
	}

	public String getTitle() {
		return cursor == null ? null : cursor.getString(cursor.getColumnIndexOrThrow("title"));
	}

	public long getDuration() {
		return playback.isPrepared() ? playback.getDuration() : -1L;
	}

	public long getPosition() {
		return playback.isPrepared() ? playback.getPosition() : -1L;
	}

	/**
	 * Clamps to the range from 0 to the duration; for a 180000 ms track, -500 becomes 0 and 200000
	 * becomes 180000. Returns -1 when nothing is prepared.
	 */
	public long seekTo(long position) {
		long result = -1;
		if (playback.isPrepared()) {
			if (position < 0L)
				position = 0L;
			if (position > playback.getDuration()) {
				position = playback.getDuration();
			}
			result = playback.seekTo(position);
		}

		return result;
	}

	/**
	 * 显示状态栏通知（前台）
	 */
	public void showStatusBarNotification() {
		foregroundActive = true;
		// Redraws only after play has built the views once; before that there is nothing to show.
		if (remoteViews != null) {
			updatePlayPauseButtons();
		}
	}

	/**
	 * 隐藏状态栏通知
	 */
	public void hideStatusBarNotification() {
		foregroundActive = false;
		// Removes the notification; the cleared flag keeps later play and pause calls from posting
		// it again.
		stopForeground(true);
	}

	// 空实现
	public void notifyMetaChanged() {
	}

	// 空实现
	public void notifyQueueChanged() {
	}
}
