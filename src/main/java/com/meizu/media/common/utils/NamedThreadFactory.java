/*
 * Creates threads named prefix-0, prefix-1 and so on from one atomic counter. Each thread applies
 * the given Android process priority to itself before running its task.
 */
package com.meizu.media.common.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
	private final AtomicInteger counter = new AtomicInteger();
	private final String namePrefix;
	private final int priority;

	public NamedThreadFactory(final String namePrefix, final int priority) {
		this.namePrefix = namePrefix;
		this.priority = priority;
	}

	@Override
	public Thread newThread(final Runnable runnable) {
		return new Thread(runnable, namePrefix + "-" + counter.getAndIncrement()) {
			@Override
			public void run() {
				// Set inside run because Process.setThreadPriority(int) affects the calling
				// thread, so it must execute on the new thread.
				android.os.Process.setThreadPriority(priority);
				super.run();
			}
		};
	}
}
