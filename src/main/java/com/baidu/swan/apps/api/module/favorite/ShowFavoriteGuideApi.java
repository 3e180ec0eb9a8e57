/*
 * showFavoriteGuide needs a container (otherwise 1002) and parsed params, then picks the message.
 * It posts the dialog to the container's UI thread and answers OK at once, before the dialog
 * appears; cb is never used.
 */
package com.baidu.swan.apps.api.module.favorite;

import android.app.AlertDialog;
import android.util.Pair;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.R;
import com.baidu.swan.apps.api.result.ISwanApiResult;

import org.json.JSONObject;

/**
 * Shows the guide that invites the user to add the mini-program to their favourites, with the
 * text {"content"} or the default one.
 */
public class ShowFavoriteGuideApi extends SwanBaseApi {
    public ShowFavoriteGuideApi(ISwanApiContext context) {
        super(context);
    }

    public ISwanApiResult showFavoriteGuide(String params) {
        Pair<ISwanApiResult, JSONObject> parsed = parseForContainer(params);
        JSONObject json = parsed.second;
        if (json == null) {
            return parsed.first;
        }
        // The fallback is used only when content is absent; an explicit empty string is kept and
        // shows an empty message.
        final String content = json.optString("content", getContainer().getString(R.string.swan_favorite_guide));
        getContainer().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is built inside the posted Runnable, on the UI thread; the OK button
                // has no listener and only dismisses.
                new AlertDialog.Builder(getContainer())
                        .setMessage(content)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });
        return OK;
    }
}
