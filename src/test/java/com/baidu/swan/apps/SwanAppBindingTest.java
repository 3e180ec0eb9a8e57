package com.baidu.swan.apps;

import static com.baidu.swan.apps.JsBridge.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;

import com.baidu.swan.apps.api.SwanApi$$ModulesProvider;
import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.container.SwanAppActivity;
import com.baidu.swan.apps.container.SwanAppJsContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TreeSet;

/** From the app's openApp to a page's JS reaching the APIs: the start of a mini-program. */
@RunWith(RobolectricTestRunner.class)
public class SwanAppBindingTest {
    @Test
    public void openAppBindsEveryModuleAndItsCallsAnswer() throws Exception {
        SwanAppActivity container = JsBridge.open("demo/index.html").get();
        WebView page = container.getWebView();
        TreeSet<String> names = new TreeSet<>(SwanApi$$ModulesProvider.getWebviewApiModules(container).keySet());
        for (String name : names) {
            assertNotNull(name, shadowOf(page).getJavascriptInterface(name));
        }
        System.out.println("mini-program demo opened, bound: " + names);

        Object storage = shadowOf(page).getJavascriptInterface("_naStorage");
        json(storage, "setStorageSync", "{\"key\":\"greeting\",\"data\":\"hello\"}");
        assertEquals("hello", json(storage, "getStorageSync", "{\"key\":\"greeting\"}").getJSONObject("data").getString("data"));
        Object v8Storage = SwanApi$$ModulesProvider.getV8ApiModules(container).get("_naStorage");
        assertEquals("hello", json(v8Storage, "getStorageSync", "{\"key\":\"greeting\"}").getJSONObject("data").getString("data"));

        SwanAppJsContainer preload = new SwanAppJsContainer(new WebView(container), true);
        Object refused = SwanApi$$ModulesProvider.getV8ApiModules(new ISwanApiContext() {
            @Override
            public Context getContext() {
                return container;
            }

            @Override
            public SwanAppJsContainer getJSContainer() {
                return preload;
            }
        }).get("_naStorage");
        assertEquals(1001, json(refused, "setStorageSync", "{\"key\":\"greeting\",\"data\":\"bye\"}").getInt("status"));
    }
}
