package com.baidu.swan.apps.launch.model.property;

import android.os.Bundle;

/**
 * A set of typed properties, kept in a Bundle; the Operation constants read and write them.
 */
public class Properties {
    private Bundle mBucket;

    /**
     * The bucket, made on first use.
     */
    public synchronized Bundle requireBucket() {
        // This is synchronized so that two first callers cannot each make a bucket and lose the
        // other's writes.
        if (mBucket == null) {
            mBucket = new Bundle();
        }
        return mBucket;
    }
}
