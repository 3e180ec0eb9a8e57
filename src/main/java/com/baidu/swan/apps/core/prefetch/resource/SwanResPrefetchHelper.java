/*
 * A process-wide registry that maps each resource type to a prefetch task class and sends prefetch
 * requests through one dispatcher. At construction it registers every task the collector supplies.
 * Each prefetch call then creates a fresh instance of the class registered for the data's type,
 * binds the data through a builder, and hands the task to the dispatcher, which schedules and runs
 * it.
 */
package com.baidu.swan.apps.core.prefetch.resource;

import android.util.Log;

import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.core.prefetch.resource.data.PrefetchData;
import com.baidu.swan.apps.core.prefetch.resource.dispatcher.DefaultDispatcher;
import com.baidu.swan.apps.core.prefetch.resource.dispatcher.IPrefetchDispatcher;
import com.baidu.swan.apps.core.prefetch.resource.task.AbsPrefetchTask;
import com.baidu.swan.apps.core.prefetch.resource.task.ResType;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SwanResPrefetchHelper {
    private static final String TAG = "SwanResPrefetchHelper";
    private static final boolean DEBUG = SwanAppLibConfig.DEBUG;

    private IPrefetchDispatcher<AbsPrefetchTask> mDispatcher;
    /**
     * A concurrent map, so register can be called from other threads after construction.
     */
    private Map<ResType, Class<? extends AbsPrefetchTask>> mTaskTemplates;

    /**
     * The nested holder class creates the instance the first time get() is called, and class
     * initialisation makes that creation happen once.
     */
    public static SwanResPrefetchHelper get() {
        return Holder.sInstance;
    }

    private static class Holder {
        static SwanResPrefetchHelper sInstance = new SwanResPrefetchHelper();
    }

    private SwanResPrefetchHelper() {
        mDispatcher = new DefaultDispatcher();
        mTaskTemplates = new ConcurrentHashMap<>();
        // Runs last in the constructor, so the dispatcher and template map already exist when
        // registration starts.
        autoRegister();
    }

    /**
     * Data whose type is NONE, unregistered, or whose class cannot be instantiated is dropped
     * without notice. Each call makes a new task, so the same data prefetched twice runs twice.
     */
    public void prefetch(PrefetchData data) {
        if (data == null) {
            return;
        }
        AbsPrefetchTask task = createTask(data.getType());
        if (task != null) {
            AbsPrefetchTask.TaskBuilder builder = AbsPrefetchTask.newBuilder();
            builder.data(data);
            task.bindData(builder);
            mDispatcher.addTask(task);
        }
    }

    public void prefetch(Collection<PrefetchData> dataList) {
        if (dataList != null && dataList.size() > 0) {
            for (PrefetchData data : dataList) {
                prefetch(data);
            }
        }
    }

    /**
     * The first class registered for a type wins, and later registrations for that type are
     * ignored. For example, if the collector registered a class for a type, a manual register for
     * the same type has no effect.
     */
    public void register(ResType type, Class<? extends AbsPrefetchTask> template) {
        if (type == ResType.NONE || template == null) {
            if (DEBUG) {
                Log.w(TAG, "register task type or template is none");
            }
            return;
        }
        if (DEBUG) {
            Log.d(TAG, "register a task - " + template.getSimpleName());
        }
        if (mTaskTemplates.containsKey(type)) {
            if (DEBUG) {
                Log.w(TAG, "register task duplicate");
            }
            return;
        }
        mTaskTemplates.put(type, template);
    }

    private void autoRegister() {
        ResPrefetchCollector collector = new ResPrefetchCollector();
        if (collector.prefetchTasks == null) {
            return;
        }
        List<AbsPrefetchTask> list = collector.prefetchTasks.getList();
        // Registers the class of each listed task, so each class needs a public no-argument
        // constructor for createTask to succeed.
        for (AbsPrefetchTask task : list) {
            register(task.getType(), task.getClass());
        }
        if (DEBUG) {
            Log.d(TAG, "auto register over");
        }
    }

    private AbsPrefetchTask createTask(ResType type) {
        if (type == ResType.NONE) {
            return null;
        }
        Class<? extends AbsPrefetchTask> template = mTaskTemplates.get(type);
        if (template == null) {
            return null;
        }
        AbsPrefetchTask task = null;
        try {
            // Reflection needs an accessible no-argument constructor. Any failure is caught, and
            // the method returns null.
            task = template.newInstance();
        } catch (Throwable e) {
            if (DEBUG) {
                Log.e(TAG, "create task fail");
                e.printStackTrace();
            }
        }
        return task;
    }
}
