/*
 * Builds, on construction, a holder whose task list comes from a generated list provider.
 * SwanResPrefetchHelper reads that list to register one task class per resource type.
 */
package com.baidu.swan.apps.core.prefetch.resource;

import com.baidu.pyramid.annotation.component.DefaultListHolder;
import com.baidu.pyramid.annotation.component.ListHolder;
import com.baidu.swan.apps.core.prefetch.resource.task.AbsPrefetchTask;
import com.baidu.swan.apps.core.prefetch.resource.task.AbsPrefetchTask_ResPrefetchCollector_ListProvider;

public class ResPrefetchCollector {
    ListHolder<AbsPrefetchTask> prefetchTasks;

    public ResPrefetchCollector() {
        initprefetchTasks();
    }

    /**
     * Init field
     */
    public void initprefetchTasks() {
        prefetchTasks = DefaultListHolder.<AbsPrefetchTask>create();
        // The provider's task instances are used only for their type and class; the helper creates
        // new instances when it prefetches.
        prefetchTasks.setList(new AbsPrefetchTask_ResPrefetchCollector_ListProvider());
    }
}
