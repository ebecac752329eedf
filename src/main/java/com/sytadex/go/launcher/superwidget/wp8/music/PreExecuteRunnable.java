/*
 * Delivers a task to its callback's onPreExecute when run on the main thread.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

class PreExecuteRunnable implements Runnable {

	final MediaTask task;
	
	PreExecuteRunnable(MediaTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.callback.onPreExecute(task);
	}

}
