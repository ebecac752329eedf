/*
 * Runs once a second on a ThreadPoolManager's scheduler. Under the manager's lock, it resubmits at
 * most one task that the executor had rejected. The scheduler calls run directly, so this Thread
 * is never started. If the task is rejected again, the reject handler takes the same lock; Java
 * monitors are reentrant, so that call does not block.
 */
package com.sytadex.go.module.call;

class PendingTaskDrainer extends Thread {
	final ThreadPoolManager manager;

	PendingTaskDrainer(ThreadPoolManager poolManager) {
		super();
		manager = poolManager;
	}

	@Override
	public void run() {
		synchronized (manager.lock) {
			if(manager.hasPendingTasks()) {
				Runnable task = (Runnable)manager.pendingTasks.poll();

				if (task != null) {
					manager.execute(task);
				}
			}
		}
	}
}
