/*
 * Pool-thread body of a MediaTask. Pre-execute is only posted, not awaited, so onPreExecute may
 * run after the work has already started.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

class TaskRunnable implements Runnable {

	final MediaTask task;

	TaskRunnable(MediaTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.dispatchPreExecute();
		task.runInBackground();
		task.dispatchPostExecute();
	}
}
