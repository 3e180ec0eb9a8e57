/*
 * Reuses every StorageApi call on a single preferences file shared by all mini-programs, by
 * overriding only getStorage.
 */
package com.baidu.swan.apps.api.module.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

/**
 * The storage that all mini-programs share, with the same calls as StorageApi.
 */
public class SwanGlobalStorageApi extends StorageApi {
    public SwanGlobalStorageApi(ISwanApiContext context) {
        super(context);
    }

    @Override
    protected SharedPreferences getStorage() {
        // Unlike the parent's file name, this one has no app key in it.
        return getContext().getSharedPreferences("swan_global_storage", Context.MODE_PRIVATE);
    }

    /**
     * Adds a Sync name that gives the same result as getStorageInfo.
     */
    public ISwanApiResult getStorageInfoSync() {
        return getStorageInfo();
    }
}
