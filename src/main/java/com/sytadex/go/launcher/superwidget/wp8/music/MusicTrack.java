/*
 * Builds a track from the current row of a MediaStore audio cursor. A row yields null if the
 * cursor is null, if the base item fails to load, or if the track lasts under ten seconds. When
 * the stored duration is missing or over ten minutes, the file is opened with the shared player to
 * measure it again.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

import android.database.Cursor;
import android.media.MediaPlayer;
import android.provider.MediaStore;

public class MusicTrack extends MediaItem {
	public String albumName;
	public int albumId;
	public String title;
	public String artist;
	public long durationMs;
	/**
	 * One player, shared by every call; it is reset before and after each probe so that it never
	 * keeps a data source between calls.
	 */
	private static MediaPlayer player = new MediaPlayer();

	public static MusicTrack fromCursor(Cursor cursor) {
		if (cursor == null) {
			return null;
		}

		MusicTrack track = new MusicTrack();
		if (!track.loadFromCursor(cursor)) {
			return null;
		}

		long duration = CursorUtils.getLong(cursor, MediaStore.Audio.AudioColumns.DURATION);
		// 1000 * 60 * 10 = 600000 ms, so a stored 0 or 700000 is measured again. If the probe
		// throws, the value from the column is kept, and a 0 is then rejected below.
		if (duration <= 0 || duration > 1000 * 60 * 10) {
			// 数据库中的时长不可信时，用MediaPlayer重新获取
			try {
				player.reset();
				player.setDataSource(track.dataPath);
				player.prepare();

				duration = player.getDuration();
			} catch (Exception e) {
			} finally {
				player.reset();
			}
		}

		// For example, 9500 ms is dropped here, while 10000 ms passes.
		if (duration < 10 * 1000L) {
			return null;
		}
		track.durationMs = duration;
		track.artist = CursorUtils.getString(cursor, MediaStore.Audio.AudioColumns.ARTIST);
		track.albumName = CursorUtils.getString(cursor, MediaStore.Audio.AudioColumns.ALBUM);
		if (track.albumName == null) {
			track.albumName = "unknown";
		}
		track.albumId = CursorUtils.getInt(cursor, MediaStore.Audio.AudioColumns.ALBUM_ID);

		track.title = CursorUtils.getString(cursor, MediaStore.Audio.AudioColumns.TITLE);
		if (track.title == null) {
			track.title = "unknown";
		}
		track.displayName = track.title;

		return track;
	}
}
