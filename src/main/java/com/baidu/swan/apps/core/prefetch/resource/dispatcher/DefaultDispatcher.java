/*
 * Schedules prefetch tasks with a cap on how many run at once. Added tasks enter a
 * priority-ordered wait queue, and execute moves them to the run queue and starts them on an
 * executor while the cap allows. Each task gets a listener on enqueue, so when it completes or is
 * cancelled it leaves the run queue and the next waiting task starts. The methods that change the
 * queues are synchronized on the dispatcher, which keeps the two queues consistent across worker
 * threads.
 */
package com.baidu.swan.apps.core.prefetch.resource.dispatcher;

import android.os.SystemClock;
import android.util.Log;

import com.baidu.searchbox.elasticthread.ExecutorUtilsExt;
import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.core.prefetch.resource.task.AbsPrefetchTask;
import com.baidu.swan.apps.core.prefetch.resource.task.PrefetchListener;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;

public class DefaultDispatcher implements IPrefetchDispatcher<AbsPrefetchTask> {
    private static final String TAG = "PrefetchExecutor";
    private static final boolean DEBUG = SwanAppLibConfig.DEBUG;
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * The most tasks that execute lets run at once. For example, with 4 processors this is 5.
     */
    private static final int SERIAL_ONE_TIME = CPU_COUNT + 1;
    // 是否串行
    private static final boolean IS_SERIAL = false;

    /**
     * Both queues order tasks by their natural ordering, so AbsPrefetchTask must be Comparable or
     * adding a task fails.
     */
    private PriorityBlockingQueue<AbsPrefetchTask> mWaitQueue;
    private PriorityBlockingQueue<AbsPrefetchTask> mRunQueue;
    private Executor mExecutor;
    /**
     * The time the current batch started, set when a task starts while nothing else is running. It
     * is used only for the debug timing log.
     */
    private long mStart = 0;

    public DefaultDispatcher() {
        mWaitQueue = new PriorityBlockingQueue<>();
        if (IS_SERIAL) {
            mRunQueue = new PriorityBlockingQueue<>(1);
        } else {
            mRunQueue = new PriorityBlockingQueue<>();
        }
        // This is the default pool, and setExecutor can replace it. Tasks already started keep the
        // executor they were given.
        mExecutor = ExecutorUtilsExt.getElasticExecutor("swan_prefetch", 2);
    }

    @Override
    public void addTask(AbsPrefetchTask task) {
        if (task != null) {
            enqueue(task);
            execute();
        }
    }

    @Override
    public void addTasks(List<AbsPrefetchTask> taskList) {
        if (taskList != null && taskList.size() > 0) {
            for (AbsPrefetchTask task : taskList) {
                enqueue(task);
            }
            execute();
        }
    }

    @Override
    public synchronized void cancel() {
        if (DEBUG) {
            Log.d(TAG, "cancel all task in wait queue");
        }
        mWaitQueue.clear();
    }

    @Override
    public void setExecutor(Executor executor) {
        if (executor != null) {
            mExecutor = executor;
        }
    }

    private synchronized void enqueue(AbsPrefetchTask task) {
        if (task == null) {
            return;
        }
        // The listener is attached before the task can be started, so a task that finishes quickly
        // still reports back to afterFinish.
        setTaskFinishAction(task);
        mWaitQueue.add(task);
    }

    private synchronized void execute() {
        // Fills free slots from the wait queue. For example, with a cap of 5, 3 running and 4
        // waiting, this starts 2 tasks and leaves 2 waiting.
        while (mWaitQueue.size() > 0 && (mRunQueue.size() < SERIAL_ONE_TIME)) {
            if (mRunQueue.size() == 0) {
                mStart = SystemClock.elapsedRealtime();
            }
            AbsPrefetchTask task = mWaitQueue.poll();
            mRunQueue.add(task);
            if (task != null) {
                task.executeOnExecutor(mExecutor);
                if (DEBUG) {
                    Log.d(TAG, "START TASK:" + task.getId() +
                            " TYPE:" + task.getType() + " RUN:" + mRunQueue.size() +
                            " WAIT:" + mWaitQueue.size());
                }
            }
        }
    }

    /**
     * Completion and cancellation both free the slot, so a cancelled task does not hold its slot.
     */
    private void setTaskFinishAction(final AbsPrefetchTask task) {
        task.setPrefetchListener(new PrefetchListener() {
            @Override
            public void onComplete() {
                afterFinish(task);
            }

            @Override
            public void onCancelled() {
                afterFinish(task);
            }
        });
    }

    private synchronized void afterFinish(AbsPrefetchTask task) {
        // The task must leave the run queue before executeNext runs, so the debug log reports the
        // updated run count.
        mRunQueue.remove(task);
        executeNext();
        if (DEBUG) {
            Log.d(TAG, "FINISH TASK:" + task.getId() +
                    " TYPE:" + task.getType() + " RUN:" + mRunQueue.size() +
                    " WAIT:" + mWaitQueue.size());
        }
    }

    /**
     * Starts at most one waiting task to replace the one that just finished, so the number of
     * running tasks stays the same while tasks are waiting.
     */
    private synchronized void executeNext() {
        AbsPrefetchTask task = mWaitQueue.poll();
        if (task != null) {
            mRunQueue.add(task);
            task.executeOnExecutor(mExecutor);
            if (DEBUG) {
                Log.d(TAG, "START TASK:" + task.getId() +
                        " TYPE:" + task.getType() + " RUN:" + mRunQueue.size() +
                        " WAIT:" + mWaitQueue.size());
            }
        } else {
            // The run queue is empty and no task is waiting, so the batch that began at mStart is
            // complete.
            if (mRunQueue.size() == 0){
                if (DEBUG) {
                    if (IS_SERIAL) {
                        Log.d(TAG, "串行: using " +
                                (SystemClock.elapsedRealtime() - mStart) + "ms");
                    } else {
                        Log.d(TAG, "并发: using " +
                                (SystemClock.elapsedRealtime() - mStart) + "ms");
                    }
                }
            }
        }
    }
}
