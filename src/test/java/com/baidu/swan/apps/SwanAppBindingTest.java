/*
 * Opens the demo mini-program through the app's module and checks that every module listed by the
 * webview modules provider is bound on the page as a JavaScript interface. It then calls the
 * storage interface by name, as JS would, to show a bound call answers.
 */
package com.baidu.swan.apps;

import static com.baidu.swan.apps.JsBridge.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.baidu.swan.apps.api.SwanApi$$ModulesProvider;
import com.baidu.swan.apps.container.SwanAppActivity;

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
        // A TreeSet sorts the names, so the printed list has a stable order.
        TreeSet<String> names = new TreeSet<>(SwanApi$$ModulesProvider.getWebviewApiModules(container).keySet());
        for (String name : names) {
            // The module name is the failure message, so a missing binding names itself.
            assertNotNull(name, shadowOf(page).getJavascriptInterface(name));
        }
        System.out.println("mini-program demo opened, bound: " + names);

        Object storage = shadowOf(page).getJavascriptInterface("_naStorage");
        json(storage, "setStorageSync", "{\"key\":\"greeting\",\"data\":\"hello\"}");
        // The stored value comes back nested as data.data in the answer.
        assertEquals("hello", json(storage, "getStorageSync", "{\"key\":\"greeting\"}").getJSONObject("data").getString("data"));
    }
}
