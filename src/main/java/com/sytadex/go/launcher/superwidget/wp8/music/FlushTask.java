/*
 * Runnable that release starts on a new thread to empty the engine's caches, cancel queued tasks
 * and unregister its observers.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

class FlushTask implements Runnable {
	final MediaFileEngine engine;

	FlushTask(final MediaFileEngine engine) {
		this.engine = engine;
	}

	@Override
	public void run() {
		engine.clearAll();
	}
}
