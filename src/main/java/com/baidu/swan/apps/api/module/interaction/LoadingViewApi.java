/*
 * Shows and hides one indeterminate loading dialog for the container. Both calls only queue their
 * work on the UI thread and answer OK at once. The queued tasks share mDialog, so a hide can reach
 * the dialog that a show made.
 */
package com.baidu.swan.apps.api.module.interaction;

import android.app.ProgressDialog;
import android.util.Pair;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;

import org.json.JSONObject;

/**
 * A loading dialog over the container: {"title": "..."}.
 */
public class LoadingViewApi extends SwanBaseApi {
    /**
     * The dialog now on screen, or null. Only the UI-thread tasks read and write it.
     */
    private ProgressDialog mDialog;

    public LoadingViewApi(ISwanApiContext context) {
        super(context);
    }

    public ISwanApiResult showLoading(String params) {
        Pair<ISwanApiResult, JSONObject> parsed = parseForContainer(params);
        JSONObject json = parsed.second;
        if (json == null) {
            return parsed.first;
        }
        final String title = json.optString("title");
        getContainer().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismissing any earlier dialog first keeps a second show from leaving an
                // unreachable dialog on screen.
                hide();
                // The dialog is not cancelable, so only hideLoading takes it down.
                mDialog = ProgressDialog.show(getContainer(), null, title, true, false);
            }
        });
        return OK;
    }

    public ISwanApiResult hideLoading() {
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
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
