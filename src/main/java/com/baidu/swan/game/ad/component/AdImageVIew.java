/*
 * Shows an ad image loaded over HTTP. Each call to setImageUrl starts a thread that downloads and
 * decodes the bitmap, then posts it to the main thread. The view remembers the last requested URL
 * and applies a result only if it still matches, so a download that finishes late does not replace
 * a newer image.
 */
package com.baidu.swan.game.ad.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.baidu.swan.game.ad.utils.AdThreadUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An image of an ad, fetched from its URL off the main thread.
 */
public class AdImageVIew extends ImageView {
    /**
     * Ten seconds, used both as the connect timeout and as the read timeout.
     */
    private static final int TIMEOUT = 10 * 1000;

    private String mUrl;

    public AdImageVIew(Context context) {
        super(context);
    }

    public AdImageVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the latest URL's image is shown, should an earlier one arrive later.
     */
    public void setImageUrl(final String url) {
        // The URL is stored before the empty check, so an empty URL also stops any image still
        // downloading from being shown.
        mUrl = url;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url);
                if (bitmap == null) {
                    return;
                }
                AdThreadUtils.postOnUi(new Runnable() {
                    @Override
                    public void run() {
                        // This compares against the latest request; a URL set twice in a row
                        // accepts whichever of its two downloads ends first.
                        if (url.equals(mUrl)) {
                            setImageBitmap(bitmap);
                        }
                    }
                }, 0);
            }
        }).start();
    }

    private static Bitmap fetch(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            try (InputStream in = conn.getInputStream()) {
                // decodeStream returns null for data that is not an image, and the caller treats
                // that the same as a failed fetch.
                return BitmapFactory.decodeStream(in);
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            Log.d("AdImageVIew", "::fetch:" + e);
            return null;
        }
    }
}
