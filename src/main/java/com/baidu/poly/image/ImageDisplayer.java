/*
 * Strategy for showing the image at a URL in an ImageView.
 */
package com.baidu.poly.image;

import android.widget.ImageView;

public interface ImageDisplayer {

    void display(ImageView imageView, String iconUrl);

}
