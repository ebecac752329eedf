/*
 * Keeps in-memory caches of the device's external audio, video and images, each a map of
 * MediaGroup objects keyed by album name for audio and by the item's key for video and images.
 * Each cache stays null until requestLoad queues an init task, whose load method builds it from
 * scratch. After that, scanner-finished broadcasts call the refresh methods, which compare a fresh
 * query with the cache and report added and removed items to the MediaListener. The load, refresh,
 * clearAll and getAudioItems methods all synchronize on the engine, so they never interleave.
 * release stops the worker looper and clears everything on a separate thread.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.BaseColumns;
import android.provider.MediaStore.Audio;
import android.provider.MediaStore.Audio.AudioColumns;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.MediaColumns;
import android.provider.MediaStore.Video;
import android.provider.MediaStore.Video.VideoColumns;
import android.util.Log;

import com.sytadex.go.launcher.superwidget.util.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;

public class MediaFileEngine {

	/**
	 * The three caches start null; a refresh returns at once while its cache is null, and a
	 * queue*Init method only queues a load while it is null.
	 */
	private ConcurrentHashMap audioMap = null;

	private ConcurrentHashMap videoMap = null;

	private ConcurrentHashMap imageMap = null;

	/**
	 * Holds MediaTask objects; enqueueTask caps it at 10 entries, and isQueued scans it so the
	 * same init Runnable is not queued twice.
	 */
	ArrayList taskQueue = new ArrayList();

	public Object lock = new Object();

	private ImageObserver imageObserver;

	private AudioObserver audioObserver;

	private VideoObserver videoObserver;

	/**
	 * Paths here are not added when syncEntries meets them as new rows; syncEntries drops any path
	 * that the latest query no longer returns.
	 */
	private ArrayList imageExcludes = new ArrayList();

	private ArrayList audioExcludes = new ArrayList();

	private ArrayList videoExcludes = new ArrayList();

	/**
	 * Set true by the queue*Init methods through setScanState; setting one back to false makes
	 * setScanState call listener.onChanged.
	 */
	boolean audioLoading = false;

	boolean videoLoading = false;

	boolean imageLoading = false;

	/**
	 * True from a MEDIA_SCANNER_STARTED broadcast until the receiver gets any other action.
	 */
	boolean isScanning = false;

	/**
	 * Assigned on the worker thread after its Looper is prepared, so it can still be null just
	 * after the constructor returns; release checks for that.
	 */
	Handler workerHandler;

	private Context context;

	public MediaListener listener;

	ArrayList addedItems = null;

	ArrayList removedItems = null;

	Runnable audioRefreshTask = new AudioRefreshTask(this);

	Runnable videoRefreshTask = new VideoRefreshTask(this);

	Runnable imageRefreshTask = new ImageRefreshTask(this);

	/**
	 * Each init task is one shared instance, so isQueued can find a pending load by reference.
	 */
	private Runnable audioInitTask = new AudioInitTask(this);

	private Runnable imageInitTask = new ImageInitTask(this);

	private Runnable videoInitTask = new VideoInitTask(this);

	private TaskCallback taskListener = new MediaTaskListener(this);

	private TaskCallback taskCallback = new TaskCompleteCallback(this);

	/**
	 * Thread that owns a Looper and the workerHandler bound to it, running until release quits
	 * that Looper.
	 */
	private class FileEngineThread extends Thread {

		public FileEngineThread(final String threadName) {
			super(threadName);
		}

		@Override
		public void run() {
			// prepare must come before new Handler(), which binds to the calling thread's Looper;
			// loop then blocks until the Looper is quit.
			Looper.prepare();
			workerHandler = new Handler();
			Looper.loop();
		}
	}

	/**
	 * With the filter built in registerObservers, any action other than scanner-started is
	 * scanner-finished, which ends scanning and resyncs all three caches.
	 */
	private class ScannerReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			setScanning(intent.getAction().equals("android.intent.action.MEDIA_SCANNER_STARTED"));
			if (!isScanning) {
				refreshImage();
				refreshAudio();
				refreshVideo();
			}
		}

	}

	private ScannerReceiver scannerReceiver;

	/**
	 * Observers and the scanner receiver are registered at once, but no cache is loaded until
	 * requestLoad is called.
	 */
	public MediaFileEngine(final Context context, final MediaListener listener) {
		this.context = context;
		this.listener = listener;
		startWorkerThread();
		registerObservers();
	}

	private void startWorkerThread() {
		Thread workerThread = new FileEngineThread("FileEngine_asyn_thread");
		workerThread.start();
	}

	/**
	 * Maps are cleared rather than set to null, so the queue*Init methods will not queue a reload
	 * for them afterwards; pending tasks are cancelled before the queue is emptied.
	 */
	synchronized final void clearAll() {
		if (audioMap != null) {
			audioMap.clear();
		}
		if (videoMap != null) {
			videoMap.clear();
		}
		if (imageMap != null) {
			imageMap.clear();
		}
		if (taskQueue != null) {
			for (final MediaTask task : (ArrayList<MediaTask>) taskQueue) {
				task.cancel();
			}
			taskQueue.clear();
		}
		unregisterObservers();
		imageExcludes.clear();
		audioExcludes.clear();
		videoExcludes.clear();
	}

	/**
	 * Quits the worker Looper, then runs clearAll on a new thread, so the caller does not wait for
	 * the engine's monitor.
	 */
	public void release() {
		if (workerHandler != null) {
			workerHandler.getLooper().quit();
		}
		new Thread(new FlushTask(this)).start();
	}

	private void registerObservers() {
		final ContentResolver cr = this.context.getContentResolver();
		Uri uri = Audio.Media.getContentUri("external");
		audioObserver = new AudioObserver(this);
		// Passing true for notifyForDescendants means changes to single item URIs under the
		// collection also reach the observer.
		cr.registerContentObserver(uri, true, audioObserver);

		uri = Images.Media.getContentUri("external");
		imageObserver = new ImageObserver(this);
		cr.registerContentObserver(uri, true, imageObserver);

		uri = Video.Media.getContentUri("external");
		videoObserver = new VideoObserver(this);
		cr.registerContentObserver(uri, true, videoObserver);

		this.scannerReceiver = new ScannerReceiver();
		final IntentFilter inf = new IntentFilter();
		inf.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
		inf.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		// Scanner broadcasts carry a file URI, so without the file scheme this filter would match
		// none of them.
		inf.addDataScheme("file");
		this.context.registerReceiver(scannerReceiver, inf);
	}

	/**
	 * reload audios
	 */
	synchronized final void refreshAudio() {
		// A refresh only resyncs a cache that a load has already built.
		if (audioMap == null) {
			return;
		}

		final Uri uri = Audio.Media.getContentUri("external");
		final String[] columns = { BaseColumns._ID, MediaColumns.DATA, MediaColumns.DISPLAY_NAME,
				MediaColumns.SIZE, MediaColumns.DATE_ADDED, MediaColumns.DATE_MODIFIED, AudioColumns.DURATION,
				AudioColumns.ARTIST, AudioColumns.ALBUM, AudioColumns.ALBUM_ID, MediaColumns.MIME_TYPE,
				AudioColumns.TITLE };
		// Kind 1 yields a null selection, so every row of the audio collection is queried.
		final String selection = buildSelection(1);

		Cursor cursor = null;
		try {
			cursor = this.context.getContentResolver().query(uri, columns, selection, null, null);
			// When moveToFirst fails, because there are no rows, syncEntries is not called and the
			// cache is left as it was.
			if (cursor != null && cursor.moveToFirst()) {
				syncEntries(cursor, audioMap, audioExcludes, 1);
			}
		} catch (final SQLiteException e) {
			Logger.log("FileEngine", e);
		} catch (final Exception e) {
			Logger.log("FileEngine", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Same flow as refreshAudio, but only SQLiteException is caught, so other runtime errors reach
	 * the caller.
	 */
	synchronized final void refreshVideo() {
		if (videoMap == null) {
			return;
		}

		final Uri uri = Video.Media.getContentUri("external");
		final String[] columns = { BaseColumns._ID, MediaColumns.DATA, MediaColumns.DISPLAY_NAME,
				MediaColumns.SIZE, MediaColumns.DATE_ADDED, MediaColumns.DATE_MODIFIED, VideoColumns.DURATION,
				MediaColumns.MIME_TYPE };
		final String selection = buildSelection(2);

		Cursor cursor = null;
		try {
			cursor = this.context.getContentResolver().query(uri, columns, selection, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				syncEntries(cursor, videoMap, videoExcludes, 2);
			}
		} catch (final SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Same flow as refreshVideo, with groups keyed by item key and rows carrying the bucket
	 * display name.
	 */
	synchronized final void refreshImage() {
		if (imageMap == null) {
			return;
		}

		final Uri uri = Images.Media.getContentUri("external");
		final String[] columns = { BaseColumns._ID, MediaColumns.DATA, MediaColumns.DISPLAY_NAME,
				MediaColumns.SIZE, MediaColumns.DATE_ADDED, MediaColumns.DATE_MODIFIED,
				ImageColumns.BUCKET_DISPLAY_NAME, MediaColumns.MIME_TYPE };
		final String selection = buildSelection(3);

		Cursor cursor = null;
		try {
			cursor = this.context.getContentResolver().query(uri, columns, selection, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				syncEntries(cursor, imageMap, imageExcludes, 3);
			}
		} catch (final SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	// Compares the cursor rows with the cached groups and reports added and removed items.
	private void syncEntries(final Cursor cursor, final ConcurrentHashMap map,
			final ArrayList excludes, final int mediaType) {
		boolean found;
		final ArrayList addedItems = new ArrayList();
		final ArrayList removedItems = new ArrayList();
		// removes begins as a copy of every cached group, and each row found in it is struck out,
		// so whatever is left at the end is an item the query no longer returns. Example: group A
		// holds x and y and the query returns x and z, both keyed A; x is struck out, z is added
		// to the live group A and reported as added, and y is left over, so it is removed and
		// reported.
		final HashMap removes = new HashMap();
		for (final MediaGroup g : (Collection<MediaGroup>) map.values()) {
			final MediaGroup g2 = new MediaGroup();
			g2.key = g.key;
			// Cloning the item list lets entries be struck from the copy while the live group
			// stays whole.
			g2.items = (ArrayList) g.items.clone();
			g2.flag = g.flag;
			removes.put(g.key, g2);
		}
		final HashSet seenPaths = new HashSet();
		try {
			do {
				final MediaItem item = readItem(cursor, mediaType);
				// In a do-while, continue jumps to the moveToNext test, so a null row is skipped
				// and its path is not recorded in seenPaths.
				if (item == null) {
					continue;
				}
				found = false;
				if (removes.containsKey(keyOf(item, mediaType))) {
					final MediaGroup grp = (MediaGroup) removes.get(keyOf(item, mediaType));
					// The scan runs from the end and stops at the first item whose path matches,
					// so only one entry per row is struck out.
					for (int i = grp.items.size() - 1; i >= 0; i--) {
						final MediaItem objItem = (MediaItem) grp.items.get(i);
						if (objItem.dataPath.compareTo(item.dataPath) == 0) {
							grp.items.remove(i);
							found = true;
							break;
						}
					}

					// A row missing from its group's copy is new; it is reported only if the path
					// is not excluded and the live group's add returns true.
					if (!found) {
						if (excludes.contains(item.dataPath)) {
						} else if (((MediaGroup) map.get(keyOf(item, mediaType))).add(item)) {
							addedItems.add(item);
						}
					}
				} else if (map.containsKey(keyOf(item, mediaType))) {
					if (excludes.contains(item.dataPath)) {
					} else if (((MediaGroup) map.get(keyOf(item, mediaType))).add(item)) {
						addedItems.add(item);
					}
				} else {
					// An unseen key gets a new one-item group, built by createEntry, in the live
					// map.
					if (excludes.contains(item.dataPath)) {
					} else {
						final MediaGroup grp = createEntry(item, mediaType);
						addedItems.add(item);
						map.put(grp.key, grp);
					}
				}
				// Excluded paths are also recorded, so exclusions for files that still exist
				// survive the pruning below.
				seenPaths.add(item.dataPath);
			} while (cursor.moveToNext());
		} catch (final IllegalStateException e) {
			// An IllegalStateException from the cursor ends the scan early; rows not yet read stay
			// in removes and are then treated as removed.
			e.printStackTrace();
		}
		// Additions are reported before any removal is applied to the map.
		if (this.listener != null && addedItems != null && !addedItems.isEmpty()) {
			this.listener.onAdded(addedItems, mediaType);
		}

		final Object[] result = removes.values().toArray();
		for (final Object obj : result) {
			removedItems.addAll(((MediaGroup) obj).items);
		}

		// Each leftover item is removed from its live group by path, and a group left empty is
		// dropped from the map.
		for (final MediaItem item : (ArrayList<MediaItem>) removedItems) {
			final MediaGroup grp = (MediaGroup) map.get(keyOf(item, mediaType));
			if (grp != null) {
				grp.remove(item.dataPath);
				if (grp.items.isEmpty()) {
					map.remove(grp.key);
				}
			}
		}

		// Exclusions are pruned to the paths seen in this query.
		final Iterator itor = excludes.iterator();
		while (itor.hasNext()) {
			final Object path = itor.next();
			if (seenPaths.contains(path)) {
				continue;
			} else {
				itor.remove();
			}
		}
		if (this.listener != null && removedItems != null && !removedItems.isEmpty()) {
			this.listener.onRemoved(removedItems, mediaType);
		}
	}

	/**
	 * Type codes are 1 for audio, 2 for video and 3 for images; the key choice here must match
	 * keyOf. Video groups get no name, and label copies the key for every type.
	 */
	private MediaGroup createEntry(final MediaItem item, final int mediaType) {
		final MediaGroup group = new MediaGroup();
		switch (mediaType) {
		case 1:
			group.name = ((MusicTrack) item).albumName;
			group.key = ((MusicTrack) item).albumName;
			break;
		case 2:
			group.key = item.key;
			break;
		case 3:
			group.key = item.key;
			group.name = ((ImageItem) item).bucketName;
			break;
		default:
			break;
		}
		group.label = group.key;
		group.prepare();
		group.add(item);
		return group;
	}

	/**
	 * An unknown type gives null, and syncEntries skips a null item.
	 */
	private MediaItem readItem(final Cursor cursor, final int mediaType) {
		MediaItem item = null;
		switch (mediaType) {
		case 1:
			item = MusicTrack.fromCursor(cursor);
			break;
		case 2:
			item = VideoItem.fromCursor(cursor);
			break;
		case 3:
			item = ImageItem.fromCursor(cursor);
			break;
		default:
			break;
		}
		return item;
	}

	/**
	 * Must pick the same key as createEntry, or rows would miss their groups and be treated as new
	 * on every refresh.
	 */
	private String keyOf(final MediaItem item, final int mediaType) {
		String key = null;
		switch (mediaType) {
		case 1:
			key = ((MusicTrack) item).albumName;
			break;
		case 2:
			key = item.key;
			break;
		case 3:
			key = item.key;
			break;
		default:
			break;
		}
		return key;
	}

	/**
	 * The observers are unregistered on every call, but the receiver is unregistered only once,
	 * because its field is nulled after the first call.
	 */
	private void unregisterObservers() {
		final ContentResolver cr = this.context.getContentResolver();
		cr.unregisterContentObserver(audioObserver);
		cr.unregisterContentObserver(imageObserver);
		cr.unregisterContentObserver(videoObserver);

		if (this.scannerReceiver != null) {
			this.context.unregisterReceiver(scannerReceiver);
			this.scannerReceiver = null;
		}
	}

	/**
	 * Returns a new list of the live audio MediaGroup objects rather than tracks; the list is
	 * empty while audio is not loaded.
	 */
	public synchronized ArrayList getAudioItems() {
		final ArrayList items = new ArrayList();
		if (audioMap != null) {
			final Collection coll = audioMap.values();
			if (coll != null && !coll.isEmpty()) {
				try {
					items.addAll(coll);
				} catch (final NoSuchElementException e) {
					e.printStackTrace();
				}
			}
		}
		return items;
	}

	/**
	 * Only audio groups are flattened: each group's items are appended in map order.
	 */
	public ArrayList getAllMedia() {
		final ArrayList items = getAudioItems();
		if (items != null) {
			final int size = items.size();
			final ArrayList ret = new ArrayList();
			for (int i = 0; i < size; i++) {
				final MediaGroup group = (MediaGroup) items.get(i);
				ret.addAll(group.items);
			}
			return ret;
		}
		return null;
	}

	/**
	 * Appends one "(mime_type=='t') OR " term per audio type t, then cuts after the last ')' to
	 * drop the trailing " OR ". Example: types a and b give (mime_type=='a') OR (mime_type=='b').
	 */
	private String buildAudioMimeSelection() {
		final StringBuilder buf = new StringBuilder();
		for (final Object mime : MediaFileUtil.AUDIO_MIME_TYPES) {
			buf.append("(" + MediaColumns.MIME_TYPE + "=='" + (String) mime + "') OR ");
		}
		// With no types, lastIndexOf returns -1 and the result is an empty string.
		return buf.substring(0, buf.lastIndexOf(")") + 1);
	}

	// Only selection kinds 4, 5 and 6 yield a filter; any other kind gives null.
	private String buildSelection(final int mediaType) {
		String selection = null;
		switch (mediaType) {
		case 4:
			selection = buildAudioMimeSelection();
			break;
		case 5:
			selection = "(" + MediaColumns.MIME_TYPE + " == '" + MediaFileUtil.IMAGE_MIME_TYPE + "')";
			break;
		case 6:
			selection = "_data" + " LIKE '%.apk'";
			break;
		default:
			break;
		}
		return selection;
	}

	/**
	 * Queues an audio load only if none is pending and the audio cache was never built, and marks
	 * audio as loading first.
	 */
	private synchronized void queueAudioInit() {
		if (!isQueued(audioInitTask) && audioMap == null) {
			setScanState(1, true);
			enqueueTask(1, audioInitTask, taskCallback);
		}
	}

	private synchronized void queueImageInit() {
		if (!isQueued(imageInitTask) && imageMap == null) {
			setScanState(3, true);
			enqueueTask(3, imageInitTask, taskCallback);
		}
	}

	private synchronized void queueVideoInit() {
		if (!isQueued(videoInitTask) && videoMap == null) {
			setScanState(2, true);
			enqueueTask(2, videoInitTask, taskCallback);
		}
	}

	/**
	 * Every call adds and executes a new MediaTask.
	 */
	private synchronized void enqueueTask(final int category, final Runnable task, final TaskCallback callback) {
		// At 10 queued tasks, the oldest is removed and cancelled first. Example: the 11th call
		// cancels the first task, and the queue holds 10 again.
		if (this.taskQueue.size() >= 10) {
			final MediaTask mt = (MediaTask) this.taskQueue.remove(0);
			mt.cancel();
		}

		final MediaTask mt = new MediaTask(category, task, callback);
		this.taskQueue.add(mt);
		mt.execute();
	}

	final void onTaskStarted() {
	}

	final void onTaskFinished() {
	}

	/**
	 * The listener is notified on every call, even when the value does not change.
	 */
	private void setScanning(final boolean on) {
		this.isScanning = on;
		if (this.listener != null) {
			this.listener.onScanStateChanged(isScanning);
		}
	}

	/**
	 * Flag 1 is audio and 3 is images; any other value, 2 included, sets the video flag.
	 */
	public void setScanState(final int flag, final boolean on) {
		if (flag == 1) {
			audioLoading = on;
		} else if (flag == 3) {
			imageLoading = on;
		} else {
			videoLoading = on;
		}

		// Only switching a flag off calls onChanged.
		if (listener != null && !on) {
			listener.onChanged();
		}
	}

	/**
	 * Flags other than 1, 2 and 3 are ignored.
	 */
	public void requestLoad(final int flag) {
		switch (flag) {
		case 1:
			queueAudioInit();
			break;
		case 2:
			queueVideoInit();
			break;
		case 3:
			queueImageInit();
			break;
		}
	}

	/**
	 * Matches by reference on each task's work field, so only a shared Runnable instance such as
	 * an init task is found.
	 */
	private boolean isQueued(final Runnable r) {
		if (r == null) {
			return false;
		}

		for (final MediaTask task : (ArrayList<MediaTask>) this.taskQueue) {
			if (task.work == r) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Rebuilds the audio cache from scratch, grouping tracks by album name and creating a group
	 * the first time an album appears.
	 */
	public synchronized void loadAudio() {
		if (audioMap == null) {
			audioMap = new ConcurrentHashMap();
		}
		audioMap.clear();

		final Uri acUri = Audio.Media.EXTERNAL_CONTENT_URI;
		Cursor acCursor = null;
		final String[] acColumns = { BaseColumns._ID, MediaColumns.DATA, MediaColumns.DISPLAY_NAME,
				MediaColumns.SIZE, MediaColumns.DATE_ADDED, MediaColumns.DATE_MODIFIED, AudioColumns.DURATION,
				AudioColumns.ARTIST, AudioColumns.ALBUM, AudioColumns.ALBUM_ID, MediaColumns.MIME_TYPE,
				AudioColumns.TITLE };
		final String selection = buildSelection(1);
		try {
			acCursor = this.context.getContentResolver().query(acUri, acColumns, selection, null, null);

			if (acCursor != null && acCursor.moveToFirst()) {
				do {
					final MusicTrack item = MusicTrack.fromCursor(acCursor);
					if (item != null) {
						if (audioMap.containsKey(item.albumName)) {
							final MediaGroup grp = (MediaGroup) audioMap.get(item.albumName);
							grp.add(item);
						} else {
							final MediaGroup grp = new MediaGroup();
							grp.key = item.albumName;
							grp.label = grp.key;
							grp.name = item.albumName;
							grp.add(item);
							audioMap.put(grp.key, grp);
						}
					}
				} while (acCursor.moveToNext());
			}
		} catch (final SQLiteException e) {
			// Only SQLiteException is caught; the groups built before a failure stay in the map.
			Log.e("FileEngine", "init audio error");
		} finally {
			if (acCursor != null) {
				acCursor.close();
			}
		}
	}

	/**
	 * Rebuilds the image cache from scratch, grouping by item key and naming each new group after
	 * the item's bucket.
	 */
	public synchronized void loadImages() {
		if (imageMap == null) {
			imageMap = new ConcurrentHashMap();
		}
		imageMap.clear();

		final Uri imgUri = Images.Media.getContentUri("external");
		Cursor imgCursor = null;
		final String[] imgColumns = { BaseColumns._ID, MediaColumns.DATA, MediaColumns.DISPLAY_NAME,
				MediaColumns.SIZE, MediaColumns.DATE_ADDED, MediaColumns.DATE_MODIFIED,
				ImageColumns.BUCKET_DISPLAY_NAME, MediaColumns.MIME_TYPE };
		final String selection = buildSelection(3);

		try {
			imgCursor = this.context.getContentResolver().query(imgUri, imgColumns, selection, null, null);

			if (imgCursor != null && imgCursor.moveToFirst()) {
				do {
					final ImageItem item = ImageItem.fromCursor(imgCursor);
					if (item != null) {
						if (imageMap.containsKey(item.key)) {
							final MediaGroup grp = (MediaGroup) imageMap.get(item.key);
							grp.add(item);
						} else {
							final MediaGroup grp = new MediaGroup();
							grp.key = item.key;
							grp.label = grp.key;
							grp.name = item.bucketName;
							grp.prepare();
							grp.add(item);
							imageMap.put(item.key, grp);
						}
					}
				} while (imgCursor.moveToNext());
			}
		} catch (final SQLiteException e) {
			Log.e("FileEngine", "init image error");
		} finally {
			if (imgCursor != null) {
				imgCursor.close();
			}
		}
	}

	/**
	 * Rebuilds the video cache from scratch, grouping by item key; new groups get no name.
	 */
	public synchronized void loadVideos() {
		if (videoMap == null) {
			videoMap = new ConcurrentHashMap();
		}
		videoMap.clear();

		final Uri videoUri = Video.Media.getContentUri("external");
		Cursor videoCursor = null;
		final String[] videoColumns = { BaseColumns._ID, MediaColumns.DATA, MediaColumns.DISPLAY_NAME,
				MediaColumns.SIZE, MediaColumns.DATE_ADDED, MediaColumns.DATE_MODIFIED, VideoColumns.DURATION,
				MediaColumns.MIME_TYPE };
		final String selection = buildSelection(1);

		try {
			videoCursor = this.context.getContentResolver()
					.query(videoUri, videoColumns, selection, null, null);

			if (videoCursor != null && videoCursor.moveToFirst()) {
				do {
					final VideoItem item = VideoItem.fromCursor(videoCursor);
					if (item != null) {
						if (videoMap.containsKey(item.key)) {
							final MediaGroup grp = (MediaGroup) videoMap.get(item.key);
							grp.add(item);
						} else {
							final MediaGroup grp = new MediaGroup();
							grp.key = item.key;
							grp.label = grp.key;
							grp.prepare();
							grp.add(item);
							videoMap.put(item.key, grp);
						}
					}
				} while (videoCursor.moveToNext());
			}
		} catch (final SQLiteException e) {
			Log.e("FileEngine", "init video error");
		} finally {
			if (videoCursor != null) {
				videoCursor.close();
			}
		}
	}
}
