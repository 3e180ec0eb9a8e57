package com.baidu.poly.module.imageutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Decodes an image no larger than needed: the sample size is the largest power of 2 that keeps
 * both sides at least as large as asked.
 */
public class BitmapSampler {
    /**
     * fd must be seekable, since the file is read twice. Example: a 4000x3000 image asked at
     * 1000x700 gets sample size 4 and decodes to about 1000x750. reqWidth and reqHeight should be
     * positive.
     */
    public static Bitmap decodeSampledFromFd(FileDescriptor fd, int reqWidth, int reqHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fd, null, options);
        // If the bounds pass fails, outWidth and outHeight are -1 and the sample size stays 1.
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidth
                && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        // The bounds pass has read the file; the second pass starts again from its beginning.
        new FileInputStream(fd).getChannel().position(0);
        return BitmapFactory.decodeFileDescriptor(fd, null, options);
    }
}
