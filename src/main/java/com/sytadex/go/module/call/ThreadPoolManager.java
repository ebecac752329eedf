/*
 * Keeps one lazily created pool manager per non-blank name, each with four fixed threads and a
 * 16-slot work queue. execute hands tasks to a ThreadPoolExecutor. When all threads are busy and
 * the queue is full, PendingTaskRejectHandler stores the task in pendingTasks. Each manager's own
 * scheduler thread then resubmits one pending task per second through PendingTaskDrainer.
 * pendingTasks and lock are package-visible so that those two classes can share them.
 */
package com.sytadex.go.module.call;

import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
	//the wait time on idle threads
	private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;
	//name --- pool manager map
	private static HashMap pools = null;

	private ThreadPoolExecutor executor = null;

	private ScheduledExecutorService scheduler = null;

	private Thread queueDrainer = null;

	Queue pendingTasks = null;

	private RejectedExecutionHandler rejectionHandler = null;

	Object lock = new Object();

	private ThreadPoolManager() {
		// Core and maximum are both 4, so the pool never grows past four threads. The zero
		// keep-alive time only affects threads above the core count.
		this(4, 4, 0L, keepAliveUnit, false);
	}

	private ThreadPoolManager(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit keepAliveUnit, boolean usePriorityQueue) {
		super();

		pendingTasks = new ConcurrentLinkedQueue();
		queueDrainer = new PendingTaskDrainer(this);
		scheduler = Executors.newSingleThreadScheduledExecutor();
		// Draining starts at once, with no initial delay, and repeats every 1000 ms for the life
		// of the manager.
		scheduler.scheduleAtFixedRate(queueDrainer, 0L, 1000L, TimeUnit.MILLISECONDS);

		// The handler must exist before the executor is built, because it is passed to the
		// executor's constructor.
		initRejectionHandler();

		// In the linked-queue mode used here, 4 running tasks plus 16 queued tasks are accepted,
		// and the 21st task at once goes to pendingTasks. A PriorityBlockingQueue treats 16 only
		// as its starting capacity and grows, so it would reject nothing and would need Comparable
		// tasks.
		BlockingQueue workQueue = usePriorityQueue ? new PriorityBlockingQueue(16) : new LinkedBlockingQueue(16);

		executor = new ThreadPoolExecutor(
			corePoolSize,
			maximumPoolSize,
			keepAliveTime,
			keepAliveUnit,
			workQueue,
			rejectionHandler);
	}
	
	/**
	 * Because the method is static and synchronized, the map is created once and each name gets
	 * exactly one manager. Null or blank names return null.
	 */
	public synchronized static ThreadPoolManager getInstance(String name) {
		ThreadPoolManager manager = null;

		if (name == null || "".equals(name.trim())) {
			return null;
		}

		if (pools == null) {
			pools = new java.util.HashMap();
		}

		manager = (ThreadPoolManager)pools.get(name);

		if (manager == null) {
			manager = new ThreadPoolManager();
			pools.put(name, manager);
		}

		return manager;
	}
	
	private void initRejectionHandler() {
		rejectionHandler = new PendingTaskRejectHandler(this);
	}
	
	public boolean hasPendingTasks() {
		// This reads without the lock, but PendingTaskDrainer calls it while holding the lock.
		return pendingTasks != null && !pendingTasks.isEmpty();
	}
	
	public void execute(Runnable task) {
		if (executor != null && task != null) {
			executor.execute(task);
		}
	}

	/**
	 * Removes the task from the pending queue under the lock, then from the executor's queue. A
	 * task that is already running is not stopped.
	 */
	public void cancel(Runnable task) {
		if (task != null) {
			synchronized (lock) {
				if (pendingTasks != null && pendingTasks.contains(task)) {
					pendingTasks.remove(task);
				}
			}

			if (executor != null) {
				executor.remove(task);
			}
		}
	}
	
}
