/*
 * Fetches images over HTTP, either copying the response body into a caller's stream or decoding it
 * straight into a Bitmap.
 */
package com.baidu.poly.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.poly.util.FileUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloader {

    /**
     * Returns true only after the whole body has been copied, and any IOException is printed and
     * gives false.
     */
    public static boolean download(String url, OutputStream outputStream) {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        try {
            URL newUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) newUrl.openConnection();
            in = new BufferedInputStream(conn.getInputStream());
            out = new BufferedOutputStream(outputStream);
            int len;
            byte[] b = new byte[8 * 1024];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((len = in.read(b)) != -1) {
                out.write(b, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Because out wraps the caller's stream, closing it here flushes the buffered bytes
            // and also closes that stream.
            FileUtil.closeAll(in, out);
        }
        return false;
    }

    /**
     * Decodes at full size with no sampling, and returns null if connecting, reading or decoding
     * fails, since every Exception is caught.
     */
    public static Bitmap decodeBitmap(String urlStr) {
        Bitmap bitmap = null;
        BufferedInputStream in = null;

        try {
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            in = new BufferedInputStream(conn.getInputStream(), 8 * 1024);
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtil.closeAll(in);
        }

        return bitmap;
    }

}
