package com.baidu.swan.apps.core.prefetch.resource.task;

import com.baidu.pyramid.annotation.component.ListProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists one instance of each prefetch task class, for ResPrefetchCollector to register.
 */
public class AbsPrefetchTask_ResPrefetchCollector_ListProvider implements ListProvider<AbsPrefetchTask> {
    @Override
    public List<AbsPrefetchTask> get() {
        // Each call returns a fresh list of new instances, the image task first, then the video
        // task.
        List<AbsPrefetchTask> tasks = new ArrayList<>();
        tasks.add(new ImagePrefetchTask());
        tasks.add(new VideoPrefetchTask());
        return tasks;
    }
}
