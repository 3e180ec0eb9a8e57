/*
 * Main-thread receiver for loaded images that sets a bitmap only while the view's tag still equals
 * the URL the result was loaded for.
 */
package com.baidu.poly.image;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.baidu.poly.util.Logger;

public class ImageResultHandler extends Handler {

    public ImageResultHandler() {
        // Bound to the main looper, so handleMessage runs on the UI thread whichever thread
        // created the handler.
        super(Looper.getMainLooper());
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        final ImageResult result = (ImageResult) msg.obj;
        ImageView imageView = result.view;
        String url = (String) imageView.getTag();
        // A mismatch means the view was given another URL in the meantime, so the stale bitmap is
        // dropped and logged.
        if (url.equals(result.url)) {
            imageView.setImageBitmap(result.bitmap);
        } else {
            Logger.info("不是最新数据");
        }
    }
}
