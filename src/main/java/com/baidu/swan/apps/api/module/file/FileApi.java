/*
 * shareFile needs a container and parsed params, and checks that filePath names an existing
 * regular file. It wraps the file in a content URI from SwanFileProvider and starts a chooser
 * titled with the file name. It answers OK once the chooser is started, whatever the user picks,
 * and ignores cb.
 */
package com.baidu.swan.apps.api.module.file;

import android.content.Intent;
import android.net.Uri;
import android.util.Pair;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.container.SwanFileProvider;

import org.json.JSONObject;

import java.io.File;

/**
 * Hands the file at {"filePath"}, of {"mimeType"} (any by default), to the system's share sheet.
 */
public class FileApi extends SwanBaseApi {
    public FileApi(ISwanApiContext context) {
        super(context);
    }

    public ISwanApiResult shareFile(String params) {
        Pair<ISwanApiResult, JSONObject> parsed = parseForContainer(params);
        JSONObject json = parsed.second;
        if (json == null) {
            return parsed.first;
        }
        File file = new File(json.optString("filePath"));
        // isFile is false for a missing path, a directory or an empty filePath, and each of these
        // answers 202.
        if (!file.isFile()) {
            return new SwanApiResult(202, "illegal filePath");
        }
        Uri uri = SwanFileProvider.getUri(getContext(), file);
        // The read-permission flag lets the receiving app open the content URI without its own
        // access to the file.
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType(json.optString("mimeType", "*/*"))
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        getContainer().startActivity(Intent.createChooser(send, file.getName()));
        return OK;
    }
}
