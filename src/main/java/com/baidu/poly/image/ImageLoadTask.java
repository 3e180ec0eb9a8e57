/*
 * Background job that obtains a Bitmap for one URL and posts it, along with its target view, to a
 * Handler. It tries the disk cache first, then downloads into the disk cache and decodes again,
 * and finally decodes directly from the network if both steps yield nothing.
 */
package com.baidu.poly.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import java.io.IOException;

/**
 * 图片加载任务
 * 优先加载缓存，其次网络加载
 */
public class ImageLoadTask implements Runnable {
    private Context context;
    private String url;
    private ImageView view;
    private Handler handler;
    private int width;
    private int height;

    public ImageLoadTask(Context context, Handler handler, String url, ImageView imageView, int width, int height) {
        // Holds the application context rather than the caller's, so a queued task does not keep
        // an Activity alive.
        this.context = context.getApplicationContext();
        this.handler = handler;
        this.url = url;
        this.view = imageView;
        this.width = width;
        this.height = height;
    }

    private Bitmap loadBitmap(String url, int width, int height) {
        Bitmap bitmap = null;
        try {
            bitmap = ImageLoader.getDiskCache(context).decode(url, width, height);
            if (bitmap != null) {
                // Only a disk-cache hit is put into memory here; bitmaps from a fresh download or
                // a direct decode are not.
                ImageLoader.getMemoryCache().put(url, bitmap);
                return bitmap;
            } else {
                ImageLoader.getDiskCache(context).fetchToCache(url);
                bitmap = ImageLoader.getDiskCache(context).decode(url, width, height);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached after a failed download, an empty cache entry or an IOException from the disk
        // cache.
        if (bitmap == null) {
            bitmap = ImageDownloader.decodeBitmap(url);
        }
        return bitmap;
    }

    @Override
    public void run() {
        Bitmap bitmap = loadBitmap(url, width, height);
        if (handler != null) {
            ImageResult result = new ImageResult(view, url, bitmap);
            // Sends message code 1 carrying an ImageResult even when the bitmap is null; if there
            // is no handler, the result is dropped.
            handler.obtainMessage(1, result).sendToTarget();
        }
    }
}
