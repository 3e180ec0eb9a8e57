package com.baidu.swan.apps.core.prefetch.resource.dispatcher;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * Schedules prefetch tasks. Callers add work and the dispatcher decides when each task runs.
 */
public interface IPrefetchDispatcher<TASK> {
    /**
     * 添加单个任务，自动调度
     * @param task 添加的任务
     */
    void addTask(TASK task);

    /**
     * 添多个任务，自动调度
     * @param taskList 添加的任务列表
     */
    void addTasks(List<TASK> taskList);

    /**
     * 该调度中所有等待中的任务将被取消
     */
    void cancel();

    /**
     * 设置自定义的执行器
     * @param executor 执行任务的执行器，为 null 时忽略
     */
    void setExecutor(Executor executor);
}
