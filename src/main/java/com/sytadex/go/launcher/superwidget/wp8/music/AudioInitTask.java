/*
 * Runnable that makes the engine rebuild its album-grouped audio cache from the media store.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

class AudioInitTask implements Runnable {

	final MediaFileEngine engine;

	AudioInitTask(final MediaFileEngine engine) {
		this.engine = engine;
	}

	@Override
	public void run() {
		engine.loadAudio();
	}
}
