/*
 * Stand-in for the elastic thread pool library (outside code): each name gets one pool that
 * grows with demand, whose threads carry the name; priority 1 (low) to 3 (high) sets their
 * thread priority.
 */
package com.baidu.searchbox.elasticthread;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class ExecutorUtilsExt {
    private static final Map<String, Executor> executors = new HashMap<>();

    private ExecutorUtilsExt() {
    }

    public static synchronized Executor getElasticExecutor(String name, int priority) {
        Executor executor = executors.get(name);
        if (executor == null) {
            AtomicInteger count = new AtomicInteger();
            int threadPriority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, Thread.NORM_PRIORITY + 2 * (priority - 2)));
            executor = Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
                thread.setPriority(threadPriority);
                thread.setDaemon(true);
                return thread;
            });
            executors.put(name, executor);
        }
        return executor;
    }
}
