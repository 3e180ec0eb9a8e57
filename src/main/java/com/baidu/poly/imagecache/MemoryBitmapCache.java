/*
 * In-memory bitmap cache keyed by CacheKeyUtil.toKey(url) and sized at one eighth of the heap
 * limit, measured in KB.
 */
package com.baidu.poly.imagecache;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.baidu.poly.module.imageutil.CacheKeyUtil;

public class MemoryBitmapCache {

    private LruCache<String, Bitmap> lruCache;

    public MemoryBitmapCache() {
        // For example, a 256 MB heap limit gives 262144 KB and a cache budget of 32768 KB.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // 使用1/8的最大可用内存进行缓存
        final int cacheSize = maxMemory / 8;
        lruCache = new BitmapLruCache(cacheSize);
    }

    private Bitmap getCached(String key) {
        return lruCache.get(key);
    }

    public void put(String url, Bitmap bitmap) {
        String key = CacheKeyUtil.toKey(url);
        // An existing entry for the key is kept, so a later bitmap for the same URL does not
        // replace it.
        if (getCached(key) == null) {
            lruCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmap(String url) {
        String key = CacheKeyUtil.toKey(url);
        return getCached(key);
    }

}
