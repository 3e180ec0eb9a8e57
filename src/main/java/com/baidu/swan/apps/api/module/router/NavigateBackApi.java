/*
 * Pops pages from the container's stack on the container's thread. navigateBack checks delta after
 * parseForContainer supplies the arguments. It then runs the container's navigateBack through
 * onContainerThread and turns the boolean it returns into the result.
 */
package com.baidu.swan.apps.api.module.router;

import android.util.Pair;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;

import org.json.JSONObject;

import java.util.concurrent.Callable;

/**
 * Closes {"delta"} pages (1 by default), keeping the first.
 */
public class NavigateBackApi extends SwanBaseApi {
    public NavigateBackApi(ISwanApiContext context) {
        super(context);
    }

    public ISwanApiResult navigateBack(String params) {
        Pair<ISwanApiResult, JSONObject> parsed = parseForContainer(params);
        JSONObject json = parsed.second;
        if (json == null) {
            return parsed.first;
        }
        int delta = json.optInt("delta", 1);
        // Zero or a negative delta is refused with 202; a non-numeric delta reads as the default
        // 1.
        if (delta < 1) {
            return new SwanApiResult(202, "illegal delta");
        }
        final int pages = delta;
        return onContainerThread(new Callable<ISwanApiResult>() {
            @Override
            public ISwanApiResult call() {
                // A false from the container, meaning it did not go back, becomes 1002.
                return getContainer().navigateBack(pages) ? OK : new SwanApiResult(1002, "no page to go back to");
            }
        });
    }
}
