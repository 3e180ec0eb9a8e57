/*
 * Process-wide holder for one pluggable ImageDisplayer: install sets it once using double-checked
 * locking, and display forwards calls to it.
 */
package com.baidu.poly.image;

import android.widget.ImageView;

public class ImageDisplayManager {
    private ImageDisplayer displayer;
    private static ImageDisplayManager instance;

    public ImageDisplayManager(ImageDisplayer displayer) {
        this.displayer = displayer;
    }

    public static void install(ImageDisplayer displayer) {
        // Only the first install takes effect; getInstance returns null until one has run.
        if (instance == null) {
            synchronized (ImageDisplayManager.class) {
                if (instance == null) {
                    instance = new ImageDisplayManager(displayer);
                }
            }
        }
    }

    public static ImageDisplayManager getInstance() {
        return instance;
    }

    public void display(ImageView imageView, String url) {
        // A null displayer turns display into a no-op.
        if (displayer != null) {
            displayer.display(imageView, url);
        }
    }

}
