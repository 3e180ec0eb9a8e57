/*
 * Reads the image and video URL lists from a page's JSON and turns each URL into a PrefetchData of
 * its kind. It hands the whole batch to SwanResPrefetchHelper in one call, made only after both
 * lists have been checked in IMAGE, then VIDEO order.
 */
package com.baidu.swan.apps.core.prefetch.api;

import android.util.Pair;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.core.prefetch.resource.SwanResPrefetchHelper;
import com.baidu.swan.apps.core.prefetch.resource.data.PrefetchData;
import com.baidu.swan.apps.core.prefetch.resource.task.ResType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Prefetches the URLs of {"image": [...], "video": [...]}, both optional, so that the page's
 * WebView gets them from the prefetch cache.
 */
public class SwanPrefetchResourcesApi extends SwanBaseApi {
    public SwanPrefetchResourcesApi(ISwanApiContext context) {
        super(context);
    }

    public ISwanApiResult prefetchResources(String params) {
        Pair<ISwanApiResult, JSONObject> parsed = parseParams(params);
        JSONObject json = parsed.second;
        if (json == null) {
            return parsed.first;
        }
        List<PrefetchData> data = new ArrayList<>();
        for (ResType type : new ResType[] {ResType.IMAGE, ResType.VIDEO}) {
            String name = type.name().toLowerCase();
            if (!json.has(name)) {
                continue;
            }
            JSONArray urls = json.optJSONArray(name);
            if (urls == null) {
                return new SwanApiResult(202, "illegal " + name);
            }
            for (int i = 0; i < urls.length(); i++) {
                // optString gives "" for a null or non-string entry, and that entry still becomes
                // a PrefetchData with no id.
                data.add(PrefetchData.newBuilder().id(null).type(type).url(urls.optString(i)).build());
            }
        }
        SwanResPrefetchHelper.get().prefetch(data);
        return OK;
    }
}
