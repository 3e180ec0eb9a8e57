package com.baidu.swan.apps.core.prefetch.resource.task;

import com.baidu.swan.apps.core.prefetch.resource.data.PrefetchData;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Prefetches one resource. Tasks are ordered by creation, so queues run them first come, first
 * served. Subclasses need a public no-argument constructor.
 */
public abstract class AbsPrefetchTask implements Comparable<AbsPrefetchTask> {
    private static final AtomicLong SEQUENCE = new AtomicLong();

    /**
     * The number comes from a shared atomic counter, so every task gets a distinct one, rising in
     * creation order, from any thread.
     */
    private final long mSequence = SEQUENCE.getAndIncrement();
    private PrefetchData mData;
    private PrefetchListener mListener;

    public static TaskBuilder newBuilder() {
        return new TaskBuilder();
    }

    public static class TaskBuilder {
        private PrefetchData mData;

        public TaskBuilder data(PrefetchData data) {
            mData = data;
            return this;
        }
    }

    public void bindData(TaskBuilder builder) {
        // A builder without data leaves the task's data null, and download tasks then skip it.
        mData = builder.mData;
    }

    public abstract ResType getType();

    /**
     * Does the work, on the executor's thread.
     */
    protected abstract void prefetch(PrefetchData data);

    public String getId() {
        return mData == null ? null : mData.getDataId();
    }

    public void setPrefetchListener(PrefetchListener listener) {
        mListener = listener;
    }

    /**
     * Runs the work on the executor, then tells the listener; a task the executor refuses is
     * cancelled.
     */
    public void executeOnExecutor(Executor executor) {
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The listener is told in finally, so onComplete comes even when prefetch
                        // throws. The exception still reaches the executor.
                        prefetch(mData);
                    } finally {
                        if (mListener != null) {
                            mListener.onComplete();
                        }
                    }
                }
            });
        } catch (RejectedExecutionException e) {
            if (mListener != null) {
                // A refused task is reported on the caller's thread, since it never ran.
                mListener.onCancelled();
            }
        }
    }

    @Override
    public int compareTo(AbsPrefetchTask other) {
        // Earlier tasks sort first. Two tasks compare equal only when they are the same task.
        return Long.compare(mSequence, other.mSequence);
    }
}
