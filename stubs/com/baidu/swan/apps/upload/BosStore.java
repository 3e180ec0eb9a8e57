/*
 * Stand-in for the cloud object storage (a remote service that cannot be had here): it keeps
 * each uploaded file in a folder on this device and answers its address, a file URL.
 */
package com.baidu.swan.apps.upload;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.UUID;

public final class BosStore {
    private BosStore() {
    }

    public static String upload(Context context, File file) throws IOException {
        File folder = new File(context.getFilesDir(), "bos_store");
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot make " + folder);
        }
        File stored = new File(folder, UUID.randomUUID() + "_" + file.getName());
        Files.copy(file.toPath(), stored.toPath());
        return Uri.fromFile(stored).toString();
    }
}
