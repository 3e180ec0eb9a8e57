/*
 * LruCache that weighs each entry by its bitmap's byte count in kilobytes, which makes maxSize a
 * KB budget.
 */
package com.baidu.poly.imagecache;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {

    BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // For example, a 100×100 ARGB_8888 bitmap is 40000 bytes, which counts as 39 after integer
        // division.
        return value.getByteCount() / 1024;
    }


}
