package com.baidu.swan.apps.container;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.runtime.SwanApp;

import java.io.File;

/**
 * The container a mini-program runs in: a WebView showing its page from the program's folder
 * under the app's files dir. It is the APIs' context.
 */
public class SwanAppActivity extends Activity implements ISwanApiContext {
    public static final String EXTRA_APP_KEY = "app_key";
    public static final String EXTRA_PAGE = "page";

    private SwanAppJsContainer mJsContainer;
    private SwanApp mSwanApp;

    /**
     * The folder of a mini-program's files.
     */
    public static File getAppFolder(Context context, String appKey) {
        return new File(context.getFilesDir(), "swan/" + appKey);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        setContentView(webView);
        mJsContainer = new SwanAppJsContainer(webView, false);
        mSwanApp = SwanApp.get();
        File page = new File(getAppFolder(this, getIntent().getStringExtra(EXTRA_APP_KEY)),
                getIntent().getStringExtra(EXTRA_PAGE));
        webView.loadUrl(Uri.fromFile(page).toString());
    }

    /**
     * Closing the container ends its mini-program.
     */
    @Override
    protected void onDestroy() {
        SwanApp.stop(mSwanApp);
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public SwanAppJsContainer getJSContainer() {
        return mJsContainer;
    }
}
