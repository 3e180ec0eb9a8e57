/*
 * Prefetches images through the download task, tagged with the IMAGE kind.
 */
package com.baidu.swan.apps.core.prefetch.resource.task;

public class ImagePrefetchTask extends DownloadPrefetchTask {
    @Override
    public ResType getType() {
        return ResType.IMAGE;
    }
}
