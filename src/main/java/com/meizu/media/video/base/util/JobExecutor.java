/*
 * Adds no behaviour to the bounded executor. The constructor passes it the policy and the running
 * limit, and the executor then does all the queueing and running.
 */
package com.meizu.media.video.base.util;

import com.meizu.media.common.utils.BoundedTaskExecutor;
import com.meizu.media.common.utils.DefaultTaskPolicy;

/**
 * TaskExecutor for ThreadPool jobs: runs them through a DefaultTaskPolicy with at most maxRunning
 * at a time (1 = in submit order); the others wait in a queue.
 */
public class JobExecutor extends BoundedTaskExecutor {
    public JobExecutor(DefaultTaskPolicy policy, int maxRunning, boolean lifo, int priority, boolean daemon) {
        super(policy, maxRunning);
    }
}
