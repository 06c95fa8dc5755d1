/*
 * Lazily created process-wide thread pool that runs submitted Runnables on non-daemon,
 * normal-priority threads. getInstance uses double-checked locking on a volatile field, so
 * concurrent first calls still build one instance. Core and maximum sizes are equal, so the pool
 * never grows past its core size. Its queue is an unbounded LinkedBlockingQueue, so extra tasks
 * wait instead of being rejected.
 */
package com.quavetec.student.phone.manager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {

	private static volatile TaskExecutor instance;

	private ThreadPoolExecutor executor;

	private long keepAliveTime = 1;

	private TimeUnit keepAliveUnit = TimeUnit.HOURS;
	/**
	 * Two threads per available processor plus one; on a 4-core device that is 9 threads.
	 */
	private int corePoolSize = 2 * Runtime.getRuntime().availableProcessors() + 1;
	private int maxPoolSize = corePoolSize;

	private TaskExecutor() {

		executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, keepAliveUnit,
				new LinkedBlockingQueue<>(), new NamedThreadFactory(Thread.NORM_PRIORITY, "zjyz-pool-"), new ThreadPoolExecutor.AbortPolicy());
	}

	public static TaskExecutor getInstance() {
		if (instance == null) {
			synchronized (TaskExecutor.class) {
				if (instance == null) {

					instance = new TaskExecutor();
				}
			}
		}

		return instance;
	}

	public void execute(Runnable runnable) {

		if (executor == null) {

			executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, TimeUnit.SECONDS,
					new LinkedBlockingQueue<>(), new NamedThreadFactory(Thread.NORM_PRIORITY, "zjyz-pool-"), new ThreadPoolExecutor.AbortPolicy());
		}

		// A null runnable is ignored rather than passed to the pool.
		if (runnable != null) {

			executor.execute(runnable);
		}
	}

	/**
	 * Each factory takes the next pool number when it is constructed, and each new thread takes
	 * the next thread number. This gives names such as zjyz-pool-1-thread-1, and threads join the
	 * thread group of the code that created the factory.
	 */
	private static class NamedThreadFactory implements ThreadFactory {

		private static final AtomicInteger poolNumber = new AtomicInteger(1);

		private final ThreadGroup group;

		private final AtomicInteger threadNumber = new AtomicInteger(1);

		private final String namePrefix;

		private final int priority;

		NamedThreadFactory(int priority, String namePrefix) {

			this.priority = priority;

			group = Thread.currentThread().getThreadGroup();

			this.namePrefix = namePrefix + poolNumber.getAndIncrement() + "-thread-";
		}

		@Override
		public Thread newThread(Runnable runnable) {

			Thread t = new Thread(group, runnable, namePrefix + threadNumber.getAndIncrement(), 0);

			if (t.isDaemon()) {
				t.setDaemon(false);
			}

			t.setPriority(priority);

			return t;
		}
	}

}
