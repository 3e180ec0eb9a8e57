package com.baidu.browser.core.database;

/**
 * Work that BdDbManager.doDbRunTask runs on the db writing thread.
 */
public interface BdDbRunTask {
    /**
     * Exceptions thrown here surface on the db writing thread.
     */
    void run();
}
