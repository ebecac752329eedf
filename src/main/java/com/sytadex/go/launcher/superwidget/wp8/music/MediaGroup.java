/*
 * Holds a set of media items keyed by data path, and keeps an ordered list, a lookup map and a
 * running total of item sizes in step with each other.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

import java.util.ArrayList;
import java.util.HashMap;

public class MediaGroup extends MediaItem {
    /**
     * Kept in insertion order; it must hold the same items as itemsByKey.
     */
    public ArrayList items = new ArrayList();
    private HashMap itemsByKey = new HashMap();
    /**
     * Sum of size over the items, updated by add and remove; the group's own size field is
     * separate from it.
     */
    public long totalSize = 0;
    public String label;
    public String name;
    public int flag;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Returns copy instead of calling super.clone, so it never throws
        // CloneNotSupportedException.
        return copy();
    }

    /**
     * Called on a new group once its key and names are set, before items are added. The items
     * list and the lookup map are built by the field initializers, so nothing is left to set up.
     */
    public void prepare() {
    }

    public boolean add(MediaItem item) {
        // Null items and data paths already present are rejected with false, so each path appears
        // once; adding items of size 100 and 50 gives a totalSize of 150.
        if (item == null || contains(item.dataPath)) {
            return false;
        }
        this.items.add(item);
        this.itemsByKey.put(item.dataPath, item);
        this.totalSize += item.size;
        return true;
    }

    public void remove(String key) {
        // Unknown keys do nothing; the list removes the item found through the key.
        if (contains(key)) {
            MediaItem item = get(key);
            this.items.remove(item);
            this.itemsByKey.remove(key);
            this.totalSize -= item.size;
        }
    }

    public boolean contains(String key) {
        return this.itemsByKey.containsKey(key);
    }

    public MediaItem get(String key) {
        return (MediaItem) this.itemsByKey.get(key);
    }

    /**
     * Copies fields one by one. items and itemsByKey are copied as new collections holding the
     * same items, so adding to or removing from one group leaves the other and its totalSize as
     * they were.
     */
    public MediaGroup copy() {
        MediaGroup other = new MediaGroup();
        other.title = this.title;
        other.canRead = this.canRead;
        other.canWrite = this.canWrite;
        other.trackNumber = this.trackNumber;
        other.dateAdded = this.dateAdded;
        other.mediaId = this.mediaId;
        other.itemsByKey = (HashMap) this.itemsByKey.clone();
        other.displayName = this.displayName;
        other.folderPath = this.folderPath;
        other.items = (ArrayList) this.items.clone();
        other.size = this.size;
        other.dataPath = this.dataPath;
        other.isDirectory = this.isDirectory;
        other.isHidden = this.isHidden;
        other.mimeType = this.mimeType;
        other.lastModified = this.lastModified;
        other.isSelected = this.isSelected;
        other.isFavorite = this.isFavorite;
        other.totalSize = this.totalSize;
        other.mediaType = this.mediaType;
        other.album = this.album;
        other.artist = this.artist;
        other.key = this.key;
        other.label = this.label;
        other.name = this.name;
        other.flag = this.flag;
        return other;
    }
}
