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
	private static MediaPlayer player = new MediaPlayer();

	public static MusicTrack fromCursor(Cursor c) {
		if (c == null) {
			return null;
		}

		MusicTrack t = new MusicTrack();
		if (!t.loadFromCursor(c)) {
			return null;
		}

		long duration = CursorUtils.getLong(c, MediaStore.Audio.AudioColumns.DURATION);
		if (duration <= 0 || duration > 1000 * 60 * 10) {
			// 数据库中的时长不可信时，用MediaPlayer重新获取
			try {
				player.reset();
				player.setDataSource(t.dataPath);
				player.prepare();

				duration = player.getDuration();
			} catch (Exception e) {
			} finally {
				player.reset();
			}
		}

		if (duration < 10 * 1000L) {
			return null;
		}
		t.durationMs = duration;
		t.artist = CursorUtils.getString(c, MediaStore.Audio.AudioColumns.ARTIST);
		t.albumName = CursorUtils.getString(c, MediaStore.Audio.AudioColumns.ALBUM);
		if (t.albumName == null) {
			t.albumName = "unknown";
		}
		t.albumId = CursorUtils.getInt(c, MediaStore.Audio.AudioColumns.ALBUM_ID);

		t.title = CursorUtils.getString(c, MediaStore.Audio.AudioColumns.TITLE);
		if (t.title == null) {
			t.title = "unknown";
		}
		t.displayName = t.title;

		return t;
	}
}
