package com.baidu.browser.core.database;

/**
 * One entry of the version map: a database file, its version and its controller.
 */
class BdDbVersionManager {
    int mVersionCode;
    String name;
    /**
     * Receives onCreate and onUpgrade for the file named in name.
     */
    IDbVersionManager mController;
}
