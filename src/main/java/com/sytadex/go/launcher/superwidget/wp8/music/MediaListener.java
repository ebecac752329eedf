/*
 * Contract for hearing about media list changes: scan state toggles, items added or removed at a
 * position, replacements, and general changes.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

import java.util.ArrayList;

public interface MediaListener {

	void onScanStateChanged(boolean scan);
	void onRemoved(ArrayList<MediaItem> items, int position);
	void onReplaced(ArrayList<MediaItem> files, ArrayList<MediaItem> old);
	void onAdded(ArrayList<MediaItem> items, int position);
	void onChanged();
}
