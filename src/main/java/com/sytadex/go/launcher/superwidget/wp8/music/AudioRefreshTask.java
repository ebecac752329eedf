/*
 * Runnable that, holding its own monitor, makes the engine resync its cached audio with the media
 * store.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

class AudioRefreshTask implements Runnable {
	final MediaFileEngine engine;

	AudioRefreshTask(final MediaFileEngine engine) {
		this.engine = engine;
	}

	@Override
	public synchronized void run() {
		engine.refreshAudio();
	}
}
