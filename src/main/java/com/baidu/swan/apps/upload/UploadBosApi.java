/*
 * Backs a script-facing API that uploads a local file to cloud storage and answers through the
 * caller's callback. Bad parameters return 202 at once and no callback is made. Otherwise the
 * upload's URL, or an I/O failure reported as 1003, is passed to answer.
 */
package com.baidu.swan.apps.upload;

import android.text.TextUtils;
import android.util.Pair;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

/**
 * Uploads the private file at {"filePath"} to cloud storage; its address goes to "cb" as {"url"}.
 */
public class UploadBosApi extends SwanBaseApi {
    public UploadBosApi(ISwanApiContext context) {
        super(context);
    }

    public ISwanApiResult uploadBosFile(String params) {
        Pair<ISwanApiResult, JSONObject> parsed = parseParams(params);
        JSONObject json = parsed.second;
        if (json == null) {
            return parsed.first;
        }
        File file = new File(json.optString("filePath"));
        // A path that names a directory or a file that does not exist fails here, and so does an
        // empty cb.
        if (!file.isFile() || TextUtils.isEmpty(json.optString("cb"))) {
            return new SwanApiResult(202, "illegal filePath or cb");
        }
        try {
            return answer(json, ok("url", BosStore.upload(getContext(), file)));
        } catch (IOException e) {
            return answer(json, new SwanApiResult(1003, "upload failed: " + e));
        }
    }
}
