/*
 * Runnable that, holding its own monitor, makes the engine resync its cached images with the media
 * store.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

class ImageRefreshTask implements Runnable {
	final MediaFileEngine engine;

	ImageRefreshTask(final MediaFileEngine engine) {
		this.engine = engine;
	}

	@Override
	public synchronized void run() {
		engine.refreshImage();
	}
}
