/*
 * Runnable that, holding its own monitor, makes the engine resync its cached videos with the media
 * store.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

class VideoRefreshTask implements Runnable {
	final MediaFileEngine engine;

	VideoRefreshTask(final MediaFileEngine engine) {
		this.engine = engine;
	}

	@Override
	public synchronized void run() {
		engine.refreshVideo();
	}
}
