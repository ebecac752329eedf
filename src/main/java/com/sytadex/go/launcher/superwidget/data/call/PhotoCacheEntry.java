/*
 * Cache slot per photo: state 0 queued, 1 loading, 2 loaded.
 */
package com.sytadex.go.launcher.superwidget.data.call;

import java.lang.ref.SoftReference;

class PhotoCacheEntry {
    int state;
    SoftReference bitmapRef;
}
