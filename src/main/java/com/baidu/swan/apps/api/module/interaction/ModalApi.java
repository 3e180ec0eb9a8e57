/*
 * Builds an alert dialog from the parsed arguments on the UI thread and returns OK before the user
 * answers. The answer reaches the page later through callback under the cb name, from the listener
 * that answer makes for each button.
 */
package com.baidu.swan.apps.api.module.interaction;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A modal dialog: {"title", "content", "showCancel" (default true), "confirmText", "cancelText",
 * "cb"}. The button pressed goes to cb as {"confirm": bool, "cancel": bool}.
 */
public class ModalApi extends SwanBaseApi {
    public ModalApi(ISwanApiContext context) {
        super(context);
    }

    public ISwanApiResult showModal(String params) {
        Pair<ISwanApiResult, JSONObject> parsed = parseForContainer(params);
        final JSONObject json = parsed.second;
        if (json == null) {
            return parsed.first;
        }
        // A modal with nowhere to send its answer is refused before any dialog is built.
        final String cb = json.optString("cb");
        if (TextUtils.isEmpty(cb)) {
            return new SwanApiResult(202, "illegal cb");
        }
        getContainer().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is not cancelable, so back and outside taps do nothing and it ends
                // only by a button. confirmText falls back to the system OK text only when the key
                // is absent, so an empty string given stays empty.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContainer())
                        .setTitle(json.optString("title"))
                        .setMessage(json.optString("content"))
                        .setCancelable(false)
                        .setPositiveButton(json.optString("confirmText", getContainer().getString(android.R.string.ok)), answer(cb, true));
                // Without showCancel the dialog has one button, so every answer is a confirm.
                if (json.optBoolean("showCancel", true)) {
                    builder.setNegativeButton(json.optString("cancelText", getContainer().getString(android.R.string.cancel)), answer(cb, false));
                }
                builder.show();
            }
        });
        return OK;
    }

    private DialogInterface.OnClickListener answer(final String cb, final boolean confirm) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Confirm true sends {"confirm": true, "cancel": false}, and a cancel sends
                    // the reverse; the two flags are always opposite.
                    callback(cb, new SwanApiResult(0, "ok",
                            new JSONObject().put("confirm", confirm).put("cancel", !confirm)));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }
}
