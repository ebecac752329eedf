/*
 * Debounces image content changes. Each notification cancels any pending imageRefreshTask and
 * reposts it 2000 ms later on the worker handler, so a burst of changes leads to a single refresh.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

import android.database.ContentObserver;

class ImageObserver extends ContentObserver {

	final MediaFileEngine fileEngine;
	
	public ImageObserver(MediaFileEngine engine) {
		super(null);
		this.fileEngine = engine;
	}

	@Override
	public boolean deliverSelfNotifications() {
		return true;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// Ignored while images are loading, during a scan, or before the worker thread has created
		// its handler.
		if (!fileEngine.imageLoading && !fileEngine.isScanning && fileEngine.workerHandler != null) {
			fileEngine.workerHandler.removeCallbacks(fileEngine.imageRefreshTask);
			fileEngine.workerHandler.postDelayed(fileEngine.imageRefreshTask, 2000L);
		}
	}
	
	
}
