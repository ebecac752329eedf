/*
 * Runnable that makes the engine rebuild its image cache, grouped by item key, from the media
 * store.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

class ImageInitTask implements Runnable {

	final MediaFileEngine engine;

	ImageInitTask(final MediaFileEngine engine) {
		this.engine = engine;
	}

	@Override
	public void run() {
		engine.loadImages();
	}
}
