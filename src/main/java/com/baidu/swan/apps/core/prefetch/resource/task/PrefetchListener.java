package com.baidu.swan.apps.core.prefetch.resource.task;

/**
 * Told, from the task's thread, that a task has finished: it completed, or it never ran.
 */
public interface PrefetchListener {
    /**
     * Called after prefetch returned or threw, on the executor's thread.
     */
    void onComplete();

    /**
     * Called when the executor refused the task, so prefetch never ran.
     */
    void onCancelled();
}
