package com.baidu.swan.apps.container;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.baidu.swan.apps.api.SwanApi$$LocationServiceWebviewModule;
import com.baidu.swan.apps.api.SwanApi$$ModulesProvider;
import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.core.prefetch.image.interceptor.WebResInterceptChain;
import com.baidu.swan.apps.runtime.SwanApp;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The container a mini-program runs in: a WebView showing its pages from the program's folder
 * under the app's files dir, over a tab bar that the program opens. It keeps the stack of opened
 * pages, binds every API module to its WebView and is the APIs' context.
 */
public class SwanAppActivity extends Activity implements ISwanApiContext {
    public static final String EXTRA_APP_KEY = "app_key";
    public static final String EXTRA_PAGE = "page";

    private SwanAppJsContainer mJsContainer;
    private SwanApp mSwanApp;
    private WebView mWebView;
    private LinearLayout mTabBar;
    private File mAppFolder;
    private Map<String, Object> mModules;
    private final List<String> mPages = new ArrayList<>();

    /**
     * The folder of a mini-program's files.
     */
    public static File getAppFolder(Context context, String appKey) {
        // Each program gets its own folder under the files dir, e.g. key "demo" gives
        // files/swan/demo.
        return new File(context.getFilesDir(), "swan/" + appKey);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        // Pages reach the APIs from script, so JavaScript must be on. Their files load from file
        // URIs.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // The WebView calls this on a background thread, not the UI thread, so serve must
                // not touch views.
                return serve(request);
            }
        });
        mTabBar = new LinearLayout(this);
        // GONE takes no space, so the WebView fills the screen until the program opens the tab
        // bar.
        mTabBar.setVisibility(LinearLayout.GONE);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        // A height of 0 with weight 1 lets the WebView take all the height the tab bar leaves.
        content.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        content.addView(mTabBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(content);
        // false: a page container is never a preload one, so MasterIsolationHelper lets its calls
        // through.
        mJsContainer = new SwanAppJsContainer(mWebView, false);
        // Every API module, under its JS name, so the pages' JS reaches every API.
        mModules = SwanApi$$ModulesProvider.getWebviewApiModules(this);
        // These are registered before the first loadUrl because a WebView only shows injected
        // objects to pages loaded after registration.
        for (Map.Entry<String, Object> module : mModules.entrySet()) {
            mWebView.addJavascriptInterface(module.getValue(), module.getKey());
        }
        // This is taken once: the program current when this container opened, which onResume
        // restores and onDestroy ends.
        mSwanApp = SwanApp.get();
        mAppFolder = getAppFolder(this, getIntent().getStringExtra(EXTRA_APP_KEY));
        // The first page starts the stack.
        navigateTo(getIntent().getStringExtra(EXTRA_PAGE));
    }

    /**
     * The container in front runs the current mini-program, again after one over it has closed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SwanApp.resume(mSwanApp);
    }

    /**
     * Closing the container ends its mini-program and the location updates that it started.
     */
    @Override
    protected void onDestroy() {
        ((SwanApi$$LocationServiceWebviewModule) mModules.get("_naLocationService")).stopLocationUpdate();
        // This ends the program only if it is still the current one; a newer one keeps running.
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

    public WebView getWebView() {
        return mWebView;
    }

    public LinearLayout getTabBar() {
        return mTabBar;
    }

    /**
     * Whether the program has this page, a path in its folder with an optional query.
     */
    public boolean hasPage(String page) {
        // The query is dropped, so "pages/a.html?x=1" checks pages/a.html. A directory counts as
        // absent.
        return new File(mAppFolder, path(page)).isFile();
    }

    /**
     * The opened pages, the current one last.
     */
    public List<String> getPages() {
        // This is a copy, so callers cannot change the stack.
        return new ArrayList<>(mPages);
    }

    /**
     * Pushes the page and shows it.
     */
    public void navigateTo(String page) {
        mPages.add(page);
        loadCurrentPage();
    }

    public void redirectTo(String page) {
        // Replaces the current page without growing the stack. At least one page must be open.
        mPages.set(mPages.size() - 1, page);
        loadCurrentPage();
    }

    public void reLaunch(String page) {
        // Afterwards only the given page is open.
        mPages.clear();
        navigateTo(page);
    }

    /**
     * Closes up to delta pages, keeping the first; false when only the first is open.
     */
    public boolean navigateBack(int delta) {
        if (mPages.size() < 2) {
            return false;
        }
        // With 5 pages, delta 2 keeps 3 and delta 9 keeps 1. Delta 0 keeps all and reloads the
        // current page.
        int keep = Math.max(1, mPages.size() - delta);
        mPages.subList(keep, mPages.size()).clear();
        loadCurrentPage();
        return true;
    }

    /**
     * Web resources of a page's GET requests come through the interceptor chain, prefetched ones
     * from the prefetch cache; others load as usual.
     */
    static WebResourceResponse serve(WebResourceRequest request) {
        String scheme = request.getUrl().getScheme();
        // Only GET over http(s) is intercepted. The pages' own file URIs and other methods load as
        // usual.
        if (!"GET".equals(request.getMethod()) || !("http".equals(scheme) || "https".equals(scheme))) {
            return null;
        }
        com.baidu.webkit.sdk.WebResourceResponse served =
                WebResInterceptChain.serve(request.getUrl().toString(), request.getRequestHeaders());
        if (served == null) {
            return null;
        }
        // Entries with a null key are dropped, and a null header map, as from the prefetch cache,
        // gives an empty one.
        Map<String, String> headers = new HashMap<>();
        if (served.getResponseHeaders() != null) {
            for (Map.Entry<String, String> header : served.getResponseHeaders().entrySet()) {
                if (header.getKey() != null) {
                    headers.put(header.getKey(), header.getValue());
                }
            }
        }
        // This converts the chain's response type to the platform's. The platform's constructor
        // refuses a 3xx status or an empty reason phrase, and the chain never passes either.
        return new WebResourceResponse(served.getMimeType(), served.getEncoding(), served.getStatusCode(),
                served.getReasonPhrase(), headers, served.getData());
    }

    /**
     * A page's path without its query.
     */
    private static String path(String page) {
        // This splits at the first '?' only: "a.html?x=1?y" gives "a.html". A page without a query
        // comes back whole.
        return page.split("\\?", 2)[0];
    }

    /**
     * Loads the current page's file, its query kept for the page's script.
     */
    private void loadCurrentPage() {
        String page = mPages.get(mPages.size() - 1);
        String path = path(page);
        // "pages/a.html?id=3" loads the file URI of pages/a.html in the folder with "?id=3"
        // appended. Uri.fromFile encodes the path; the query is appended as it stands.
        mWebView.loadUrl(Uri.fromFile(new File(mAppFolder, path)) + page.substring(path.length()));
    }
}
