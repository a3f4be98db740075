package com.cyrerex.supr.http.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs work off the main thread: requests, downloads and cache clean-up.
 */
public final class TaskExecutor {

	private static final AtomicInteger COUNT = new AtomicInteger();

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {

		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "supr-task-" + COUNT.incrementAndGet());
			// Pending work never keeps the process alive.
			t.setDaemon(true);
			return t;
		}
	});

	private TaskExecutor() {
	}

	public static void start(Runnable runnable) {
		EXECUTOR.execute(runnable);
	}
}
