/*
 * Bridges a media task to its MediaFileEngine. Start is reported to the engine, and doInBackground
 * adds no work. On completion it clears the task's scan state, signals finish, then drops the task
 * from the engine's queue.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

/**
 * 任务结束时，设置任务已经被处理 
 *
 */
class TaskCompleteCallback implements TaskCallback {
	
	TaskCompleteCallback(MediaFileEngine engine) {
		fileEngine = engine;
	}
	@Override
	public void onPreExecute(MediaTask task) {
		fileEngine.onTaskStarted();
	}

	@Override
	public Object doInBackground(MediaTask task) {
		return null;
	}

	@Override
	public void onPostExecute(MediaTask task) {
		fileEngine.setScanState(task.taskId, false);
		fileEngine.onTaskFinished();
		fileEngine.taskQueue.remove(task);
	}

	final MediaFileEngine fileEngine;
	
}
