/*
 * compressImage resolves src, decodes it fully into a Bitmap, writes a JPEG to a new cache file
 * and answers that file's path through answer.
 */
package com.baidu.swan.apps.api.module.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.container.SwanAppActivity;
import com.baidu.swan.apps.runtime.SwanApp;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Compresses the image at {"src"} (a path in the program's folder, or absolute) to a JPEG of
 * {"quality"} (0-100, 80 by default) in the cache; answers {"tempFilePath"}, to "cb" if given.
 */
public class ImageApi extends SwanBaseApi {
    public ImageApi(ISwanApiContext context) {
        super(context);
    }

    public ISwanApiResult compressImage(String params) {
        Pair<ISwanApiResult, JSONObject> parsed = parseParams(params);
        JSONObject json = parsed.second;
        if (json == null) {
            return parsed.first;
        }
        File src = new File(json.optString("src"));
        // A relative src such as "img/a.png" is resolved under the running app's folder; an
        // absolute one is used as given.
        if (!src.isAbsolute()) {
            src = new File(SwanAppActivity.getAppFolder(getContext(), SwanApp.get().getAppKey()), src.getPath());
        }
        // Quality is checked only after decoding, so a value such as 120 still costs a full decode
        // before answering 202.
        int quality = json.optInt("quality", 80);
        Bitmap bitmap = BitmapFactory.decodeFile(src.getPath());
        // decodeFile gives null for a missing or undecodable file; that case and an out-of-range
        // quality share one 202 answer.
        if (bitmap == null || quality < 0 || quality > 100) {
            return new SwanApiResult(202, "illegal src or quality");
        }
        // nanoTime gives each call its own file name, so earlier results are not overwritten; this
        // method never deletes them.
        File out = new File(getContext().getCacheDir(), "swan_compressed_" + System.nanoTime() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        } catch (IOException e) {
            // Only an error while opening, writing or closing the stream answers 1003.
            return new SwanApiResult(1003, "compress failed: " + e);
        }
        return answer(json, ok("tempFilePath", out.getPath()));
    }
}
