/*
 * Runnable that makes the engine rebuild its video cache, grouped by item key, from the media
 * store.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

class VideoInitTask implements Runnable {

	final MediaFileEngine engine;

	VideoInitTask(final MediaFileEngine engine) {
		this.engine = engine;
	}

	@Override
	public void run() {
		engine.loadVideos();
	}
}
