package com.sytadex.go.launcher.superwidget.wp8.music;

class MediaTaskListener implements TaskCallback {
	final MediaFileEngine engine;
	MediaTaskListener(final MediaFileEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onTaskStarted(final MediaTask task) {
		engine.onTaskStarted();
	}

	@Override
	public Object getResult(final MediaTask task) {
		return null;
	}

	@Override
	public void onTaskFinished(final MediaTask task) {
		if (engine.listener != null) {
			engine.listener.onSyncComplete(engine.removedItems, engine.addedItems);
		}
		engine.onTaskFinished();
		if (engine.taskQueue != null) {
			engine.taskQueue.remove(task);
		}
	}
}
