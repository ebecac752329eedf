/*
 * Debounces audio content changes. Each notification cancels any pending audioRefreshTask and
 * reposts it 2000 ms later on the worker handler, so a burst of changes leads to a single refresh.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

import android.database.ContentObserver;

class AudioObserver extends ContentObserver {

	final MediaFileEngine fileEngine;
	
	public AudioObserver(MediaFileEngine engine) {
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
		// Ignored while audio is loading, during a scan, or before the worker thread has created
		// its handler.
		if (!fileEngine.audioLoading && !fileEngine.isScanning && fileEngine.workerHandler != null) {
			fileEngine.workerHandler.removeCallbacks(fileEngine.audioRefreshTask);
			fileEngine.workerHandler.postDelayed(fileEngine.audioRefreshTask, 2000L);
		}
	}
	
	
}
