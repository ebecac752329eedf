/*
 * Builds an ImageItem from the cursor's current row. It returns null when the cursor is null or
 * when loadFromCursor reports failure. On success it reads the bucket name, using "unknown" when
 * the value is absent. It then copies already-loaded fields into title, artist, mediaType and
 * album.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

import android.database.Cursor;

/**
 * Represents an image item from the media database.
 */
public class ImageItem extends MediaItem {
    /**
     * The name of the images bucket.
     */
    public String bucketName;

    /**
     * Given a cursor, this method attempts to return an ImageItem.
     * 
     * @param cursor
     *            the cursor to get data from.
     * @return an image if this method is successful; otherwise, null.
     */
    public static ImageItem fromCursor(Cursor cursor) {
        ImageItem image = null;

        if (cursor != null) {

            image = new ImageItem();

            // loadFromCursor fills the inherited fields that are read below, and they are copied
            // only when it returns true.
            if (image.loadFromCursor(cursor)) {
                image.bucketName = CursorUtils.getString(cursor, "bucket_display_name");
                // A missing value becomes the literal "unknown", so a returned item never has a
                // null bucketName.
                if (image.bucketName == null)
                    image.bucketName = "unknown";

                image.title = image.displayName;
                image.artist = image.dataPath;
                image.mediaType = image.mediaId;
                image.album = image.dataPath;
            } else {
                // Discards the partly filled object, so callers get null rather than partial data.
                image = null;
            }
        }

        return image;
    }
}
