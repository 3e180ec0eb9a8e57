/*
 * Turns a scheme string into a started mini-program and an activity that shows one of its pages.
 * The first path segment is the app key, and the remaining segments joined by slashes are the
 * page. The runtime is started before the activity is launched from the application context.
 */
package com.baidu.swan.facade.launcher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.swan.apps.container.SwanAppActivity;
import com.baidu.swan.apps.runtime.AppRuntime;
import com.baidu.swan.apps.runtime.SwanApp;

import java.util.List;

/**
 * Opens mini-programs from schemes of the form hefuapp://swan/&lt;appKey&gt;[/&lt;page&gt;]; the page
 * defaults to index.html.
 */
public class SwanAppLaunchHelper {
    private static final String TAG = "SwanAppLaunchHelper";
    private static final String DEFAULT_PAGE = "index.html";

    /**
     * Returns false, opening nothing, for a scheme that names no mini-program.
     */
    public static boolean launch(String scheme) {
        Uri uri = Uri.parse(scheme);
        List<String> segments = uri.getPathSegments();
        if (!"hefuapp".equals(uri.getScheme()) || !"swan".equals(uri.getHost()) || segments.isEmpty()) {
            Log.w(TAG, "not a mini-program scheme: " + scheme);
            return false;
        }
        String appKey = segments.get(0);
        String page = TextUtils.join("/", segments.subList(1, segments.size()));
        SwanApp.start(appKey);
        Context context = AppRuntime.getAppContext();
        // NEW_TASK is required because the activity is started from the application context and
        // not from an activity.
        Intent intent = new Intent(context, SwanAppActivity.class)
                .putExtra(SwanAppActivity.EXTRA_APP_KEY, appKey)
                .putExtra(SwanAppActivity.EXTRA_PAGE, page.isEmpty() ? DEFAULT_PAGE : page)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
