/*
 * A unit of work run on the shared "FileManageTask_pool" with optional callbacks. execute()
 * submits a TaskRunnable. That runnable posts onPreExecute to the main thread, runs work and then
 * doInBackground on the pool thread, and finally posts onPostExecute.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

import android.os.Handler;
import android.os.Looper;

import com.sytadex.go.module.call.ThreadPoolManager;

public class MediaTask {

	public int taskId;
	public Runnable work;
	public TaskCallback callback;

	private Runnable workRunnable;
	/**
	 * Static, so the background bodies of all tasks are serialized, even when they run on
	 * different pool threads.
	 */
	private static final byte[] lock = new byte[0];
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	
	public MediaTask(int taskId, Runnable work, TaskCallback callback) {
		this.taskId = taskId;
		this.work = work;
		this.callback = callback;
	}
	
	final void dispatchPreExecute() {
		if (callback != null) {
			mainHandler.post(new PreExecuteRunnable(this));
		}
	}
	
	final void runInBackground() {
		synchronized (lock) {
			if (work != null) {
				work.run();
			}
			if (callback != null) {
				callback.doInBackground(this);
			}
		}		
	}
	
	final void dispatchPostExecute() {
		if (callback != null) {
			mainHandler.post(new PostExecuteRunnable(this));
		}
	}
	
	public void execute() {
		// With no work nothing is submitted, so a set callback never fires.
		if (work != null) {
			workRunnable = new TaskRunnable(this);
			ThreadPoolManager.getInstance("FileManageTask_pool").execute(workRunnable);
		}
	}
	
	public void cancel() {
		// Does nothing until execute() has created a runnable.
		if (workRunnable != null) {
			ThreadPoolManager.getInstance("FileManageTask_pool").cancel(workRunnable);
		}
	}
}
