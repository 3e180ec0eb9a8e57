/*
 * Value passed from a load task to the main thread: the target view, the URL it was loaded for and
 * the decoded bitmap, which may be null.
 */
package com.baidu.poly.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageResult {
    public ImageView view;
    public String url;
    public Bitmap bitmap;

    public ImageResult(ImageView view, String url, Bitmap bitmap) {
        this.view = view;
        this.url = url;
        this.bitmap = bitmap;
    }
}
