/*
 * Parks tasks rejected by the pool's executor in the manager's pending queue instead of throwing,
 * so that PendingTaskDrainer can resubmit them later.
 */
package com.sytadex.go.module.call;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

class PendingTaskRejectHandler implements RejectedExecutionHandler {
	final ThreadPoolManager manager;

	PendingTaskRejectHandler(ThreadPoolManager poolManager) {
		manager = poolManager;
	}

	@Override
	public void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
		synchronized (manager.lock) {
			manager.pendingTasks.offer(task);
		}
	}
}
