/*
 * Three-stage hook for a MediaTask: main thread before, worker thread during, main thread after.
 * MediaTask ignores the value doInBackground returns.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

public interface TaskCallback {
	
	/**
	* Posted to the main thread before the task's work runs.
	*/
	public void onPreExecute(MediaTask task);

	/**
	* Runs on the worker thread right after the task's work.
	*/
	public Object doInBackground(MediaTask task);

	/**
	* Posted to the main thread after the task's work has run.
	*/
	public void onPostExecute(MediaTask task);
}
