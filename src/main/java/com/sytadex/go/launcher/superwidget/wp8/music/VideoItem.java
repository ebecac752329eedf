/*
 * Builds a video entry from a media cursor, returning null for a null cursor or when loading the
 * shared MediaItem fields fails.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

import android.database.Cursor;

public class VideoItem extends MediaItem {
    public long duration;

    public static VideoItem fromCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        VideoItem item = new VideoItem();
        if (!item.loadFromCursor(cursor)) {
            return null;
        }
        item.duration = CursorUtils.getLong(cursor, "duration");
        // Video rows fill the audio fields: title from the display name, artist and album from the
        // data path, and mediaType from the media id.
        item.title = item.displayName;
        item.artist = item.dataPath;
        item.mediaType = item.mediaId;
        item.album = item.dataPath;
        return item;
    }
}
