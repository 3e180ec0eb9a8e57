package com.baidu.browser.core.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public final class BdFileUtils {
    private BdFileUtils() {
    }

    /**
     * Opens a file from the app's assets; throws if there is no such asset.
     */
    public static InputStream openAssets(Context context, String name) throws IOException {
        // The caller must close the returned stream.
        return context.getAssets().open(name);
    }
}
