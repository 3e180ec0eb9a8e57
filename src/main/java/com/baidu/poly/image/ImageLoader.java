/*
 * Singleton ImageDisplayer that shows a URL's image from the memory cache at once, or otherwise
 * schedules an ImageLoadTask. The memory cache, disk cache and main-thread result handler are
 * static so that ImageLoadTask can reach them through the static getters. The constructor assigns
 * all three and runs once, through getInstance.
 */
package com.baidu.poly.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.baidu.poly.imagecache.DiskBitmapCache;
import com.baidu.poly.imagecache.MemoryBitmapCache;
import com.baidu.poly.thread.ThreadPoolUtil;

public class ImageLoader implements ImageDisplayer {
    private Context context;
    private static ImageLoader instance;
    private static MemoryBitmapCache memoryCache;
    private static DiskBitmapCache diskCache;
    private static ImageResultHandler resultHandler;

    private ImageLoader(Context context) {
        this.context = context.getApplicationContext();
        memoryCache = new MemoryBitmapCache();
        diskCache = new DiskBitmapCache(context);
        resultHandler = new ImageResultHandler();
    }

    /**
     * Creates the cache lazily when it is asked for before any ImageLoader exists.
     */
    public static MemoryBitmapCache getMemoryCache() {
        if (memoryCache == null) {
            memoryCache = new MemoryBitmapCache();
        }
        return memoryCache;
    }

    public static ImageLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void display(ImageView imageView, String url) {
        display(imageView, url, 0, 0);
    }

    public void display(ImageView imageView, String url, int width, int height) {
        // The tag records the URL last requested for this view, so ImageResultHandler can drop
        // results from older requests when views are reused.
        imageView.setTag(url);
        // Reads the static field directly, so getInstance must already have built the loader.
        Bitmap bitmap = memoryCache.getBitmap(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }

        // A width and height of 0 mean the disk cache decodes at full size.
        ThreadPoolUtil.execute(new ImageLoadTask(context, resultHandler, url, imageView, width, height));
    }

    /**
     * The same lazy fallback as getMemoryCache, applied to the disk cache.
     */
    public static DiskBitmapCache getDiskCache(Context context) {
        if (diskCache == null) {
            diskCache = new DiskBitmapCache(context);
        }
        return diskCache;
    }
}
