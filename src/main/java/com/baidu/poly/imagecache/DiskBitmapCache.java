/*
 * Stores downloaded image bytes in a 10 MB DiskLruCache in a "bitmap" directory and decodes them
 * on request, optionally sampled to a target size. fetchToCache writes an entry through a
 * DiskLruCache editor fed by ImageDownloader, and decode reads the entry through a snapshot's file
 * descriptor. If opening the cache fails, the field stays null and both methods do nothing.
 */
package com.baidu.poly.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.jakewharton.disklrucache.DiskLruCache;
import com.baidu.poly.image.ImageDownloader;
import com.baidu.poly.module.imageutil.BitmapSampler;
import com.baidu.poly.module.imageutil.CacheKeyUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DiskBitmapCache {

    private DiskLruCache diskLruCache;

    public DiskBitmapCache(Context context) {
        File cacheDir = getCacheDir(context, "bitmap");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        try {
            // App version 1 and one value per entry; the byte limit is 10 × 1024 × 1024 =
            // 10485760.
            diskLruCache = DiskLruCache.open(cacheDir, 1, 1,
                    10 * 1024 * 1024);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Bitmap decode(String url, int width, int height) throws IOException {
        if (diskLruCache == null) {
            return null;
        }
        final String key = CacheKeyUtil.toKey(url);
        Bitmap bitmap = null;
        final DiskLruCache.Snapshot snapshot = diskLruCache.get(key);

        if (snapshot != null) {
            // The cast gives access to the file descriptor that both decoders need.
            final FileInputStream in = (FileInputStream) snapshot
                    .getInputStream(0);
            // Samples only when both dimensions are positive; zero or negative in either one
            // decodes at full size.
            if (width > 0 && height > 0) {
                bitmap = BitmapSampler.decodeSampledFromFd(in.getFD(),
                        width, height);
            } else {
                bitmap = BitmapFactory.decodeFileDescriptor(in.getFD());
            }
            // Closed only after decoding, because the descriptor must stay open until then.
            snapshot.close();
        }

        return bitmap;
    }

    /**
     * 下载并缓存
     */
    public void fetchToCache(String url) {
        if (diskLruCache == null) {
            return;
        }
        final String key = CacheKeyUtil.toKey(url);
        try {
            DiskLruCache.Editor editor = diskLruCache.edit(key);
            // DiskLruCache returns null while another edit on the same key is open, so a
            // concurrent fetch of the same URL simply returns.
            if (editor == null) {
                return;
            }
            OutputStream outputStream = editor.newOutputStream(0);
            if (ImageDownloader.download(url, outputStream)) {
                // commit publishes the entry, while abort discards the partial file so that a
                // failed download never becomes a cache hit.
                editor.commit();
            } else {
                editor.abort();
            }
            diskLruCache.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public File getCacheDir(Context context, String dir) {
        String cachePath;
        // Uses the external cache when storage is mounted and the directory is available, and
        // otherwise the internal cache directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalCacheDir() != null) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + dir);
    }
}
