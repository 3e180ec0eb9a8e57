/*
 * Shows one toast at a time over the container. showToast checks the title and queues a UI-thread
 * task that cancels the previous toast before showing the new one, and hideToast queues the same
 * cancel; mToast links the two.
 */
package com.baidu.swan.apps.api.module.interaction;

import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;

import org.json.JSONObject;

/**
 * A toast over the container: {"title": "...", "duration": ms}; longer than 2 s shows long.
 */
public class ToastApi extends SwanBaseApi {
    /**
     * The latest toast shown, or null. Only the UI-thread tasks use it.
     */
    private Toast mToast;

    public ToastApi(ISwanApiContext context) {
        super(context);
    }

    public ISwanApiResult showToast(String params) {
        Pair<ISwanApiResult, JSONObject> parsed = parseForContainer(params);
        JSONObject json = parsed.second;
        if (json == null) {
            return parsed.first;
        }
        final String title = json.optString("title");
        if (TextUtils.isEmpty(title)) {
            return new SwanApiResult(202, "illegal title");
        }
        // Android offers only two lengths, so the ms value only picks one: 3000 gives LENGTH_LONG,
        // while 2000 or a missing duration gives LENGTH_SHORT.
        final int length = json.optInt("duration", 2000) > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        getContainer().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cancelling first makes a new toast replace the old one instead of queueing
                // behind it.
                hide();
                mToast = Toast.makeText(getContainer(), title, length);
                mToast.show();
            }
        });
        return OK;
    }

    public ISwanApiResult hideToast() {
        if (getContainer() == null) {
            return NO_CONTAINER;
        }
        getContainer().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        });
        return OK;
    }

    private void hide() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }
}
