/*
 * Delivers a task to its callback's onPostExecute when run on the main thread.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

class PostExecuteRunnable implements Runnable {

	final MediaTask task;
	
	PostExecuteRunnable(MediaTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.callback.onPostExecute(task);
	}

}
