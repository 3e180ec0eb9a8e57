/*
 * Prefetches videos through the download task, tagged with the VIDEO kind.
 */
package com.baidu.swan.apps.core.prefetch.resource.task;

public class VideoPrefetchTask extends DownloadPrefetchTask {
    @Override
    public ResType getType() {
        return ResType.VIDEO;
    }
}
