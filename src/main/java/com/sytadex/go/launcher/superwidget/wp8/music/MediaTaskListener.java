/*
 * TaskCallback that tells the engine when a media task starts and, after it ends, passes the
 * engine's added and removed lists to the listener. It then takes the task out of the engine's
 * queue, so isQueued no longer finds it.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

class MediaTaskListener implements TaskCallback {
	final MediaFileEngine engine;
	MediaTaskListener(final MediaFileEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onPreExecute(final MediaTask task) {
		engine.onTaskStarted();
	}

	@Override
	public Object doInBackground(final MediaTask task) {
		return null;
	}

	@Override
	public void onPostExecute(final MediaTask task) {
		if (engine.listener != null) {
			engine.listener.onReplaced(engine.addedItems, engine.removedItems);
		}
		engine.onTaskFinished();
		if (engine.taskQueue != null) {
			engine.taskQueue.remove(task);
		}
	}
}
