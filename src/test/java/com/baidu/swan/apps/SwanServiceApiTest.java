/*
 * Exercises the account, settings, sub-package, plugin, coupon, game-centre, statistics and
 * subscription modules of a container opened on demo/index.html. Each test builds a module on the
 * container, or takes the object bound into its WebView, and calls it with a JSON string. It then
 * checks either the status returned at once or the argument of the JS callback evaluated
 * afterwards. Order within a test matters: account and plugin calls that need a user succeed only
 * after a sign-in call earlier in the same method. Statistic events and subscriptions are read
 * from the end of their lists.
 */
package com.baidu.swan.apps;

import static com.baidu.swan.apps.JsBridge.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.swan.apps.account.SignInService;
import com.baidu.swan.apps.api.SwanApi$$AccountWebviewModule;
import com.baidu.swan.apps.api.SwanApi$$BasicWebviewModule;
import com.baidu.swan.apps.api.SwanApi$$GameCenterWebviewModule;
import com.baidu.swan.apps.api.SwanApi$$PluginWebviewModule;
import com.baidu.swan.apps.api.SwanApi$$SettingWebviewModule;
import com.baidu.swan.apps.api.SwanApi$$StatisticEventWebviewModule;
import com.baidu.swan.apps.api.SwanApi$$SubscriptionWebviewModule;
import com.baidu.swan.apps.container.SwanAppActivity;
import com.baidu.swan.apps.pay.BillingService;
import com.baidu.swan.apps.statistic.service.StatisticService;
import com.baidu.swan.apps.subscription.SubscriptionService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Account, settings, sub-packages and the platform services, called as a page's JS calls them. */
@RunWith(RobolectricTestRunner.class)
public class SwanServiceApiTest {
    private Application app;
    private SwanAppActivity container;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        container = JsBridge.open("demo/index.html").get();
    }

    /** The argument of the page's last JS call to the function. */
    private JSONObject js(String function) throws Exception {
        // Idles the main looper once and reads only the last evaluated JS, with no polling. A
        // callback is seen only if it was posted to the main looper by then.
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(container.getWebView()).getLastEvaluatedJavascript();
        // The assertion message is the JS actually seen, so a failure shows which call answered
        // last.
        assertTrue(js, js.startsWith(function + "("));
        return new JSONObject(js.substring(function.length() + 1, js.length() - 1));
    }

    @Test
    public void accountAnswersOnlyOnceSignedIn() throws Exception {
        Object account = new SwanApi$$AccountWebviewModule(container);
        Object setting = new SwanApi$$SettingWebviewModule(container);
        // Before any sign-in, isLoginSync is false and calls needing a user answer 1002.
        assertFalse(json(account, "isLoginSync").getJSONObject("data").getBoolean("isLogin"));
        json(account, "getOpenId", "{\"cb\":\"onOpenId\"}");
        assertEquals(1002, js("onOpenId").getInt("status"));
        json(setting, "getUserInfo", "{\"cb\":\"onUser\"}");
        assertEquals(1002, js("onUser").getInt("status"));
        // "{cb" is not valid JSON; the test expects 201 here, not the 202 given for valid JSON
        // with a missing field.
        assertEquals(201, json(account, "login", "{cb").getInt("status"));

        // login signs in for the rest of this method; its code is expected to be 32 characters
        // long.
        json(account, "login", "{\"cb\":\"onLogin\"}");
        assertEquals(32, js("onLogin").getJSONObject("data").getString("code").length());
        json(account, "getLoginCode", "{\"cb\":\"onCode\"}");
        assertEquals(0, js("onCode").getInt("status"));
        json(account, "checkSession", "{\"cb\":\"onSession\"}");
        assertTrue(js("onSession").getJSONObject("data").getBoolean("result"));
        json(account, "getOpenId", "{\"cb\":\"onOpenId\"}");
        // The openid is expected to equal SignInService.openId for "demo", the app key taken from
        // the opened path.
        assertEquals(SignInService.openId("demo"), js("onOpenId").getJSONObject("data").getString("openid"));
        assertTrue(json(account, "isBaiduAccountSync").getJSONObject("data").getBoolean("isBaiduAccount"));
        json(setting, "getUserInfo", "{\"cb\":\"onUser\"}");
        // Once signed in, getUserInfo answers with SignInService's nickname instead of 1002.
        assertEquals(SignInService.NICK_NAME, js("onUser").getJSONObject("data").getString("nickName"));
    }

    @Test
    public void settingsIdentityAndAppInfo() throws Exception {
        Object setting = new SwanApi$$SettingWebviewModule(container);
        json(setting, "getSetting", "{\"cb\":\"onSetting\"}");
        assertFalse(js("onSetting").getJSONObject("data").getJSONObject("authSetting").getBoolean("scope.userInfo"));
        json(setting, "getSwanId", "{\"cb\":\"onId\"}");
        // Two calls on the same container must return the same swanid.
        String id = js("onId").getJSONObject("data").getString("swanid");
        json(setting, "getSwanId", "{\"cb\":\"onId\"}");
        assertEquals(id, js("onId").getJSONObject("data").getString("swanid"));
        assertEquals("demo", json(setting, "getAppInfoSync").getJSONObject("data").getString("appKey"));
        // slaveId is expected to be the identity hash code of the container's WebView, as decimal
        // text.
        assertEquals(String.valueOf(System.identityHashCode(container.getWebView())),
                json(setting, "getSlaveIdSync").getJSONObject("data").getString("slaveId"));
        assertFalse(json(setting, "isAllowedAdOpenAppSync").getJSONObject("data").getBoolean("isAllowed"));
        // An empty argument string answers 202.
        assertEquals(202, json(setting, "getSwanId", "").getInt("status"));
    }

    @Test
    public void subPackagesUnpackIntoTheProgramsFolder() throws Exception {
        // The test places root "shop" of app "demo" at swan_package_source/demo/shop.zip under the
        // files dir.
        File zip = new File(app.getFilesDir(), "swan_package_source/demo/shop.zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("pages/cart.html"));
            out.write("<p>cart</p>".getBytes("UTF-8"));
        }
        Object basic = new SwanApi$$BasicWebviewModule(container);
        json(basic, "loadSubPackage", "{\"root\":\"shop\",\"cb\":\"onLoad\"}");
        // The entry pages/cart.html is expected under the demo folder's shop/ subfolder with its
        // path kept.
        assertEquals(0, js("onLoad").getInt("status"));
        File page = new File(SwanAppActivity.getAppFolder(app, "demo"), "shop/pages/cart.html");
        assertEquals("<p>cart</p>", new String(Files.readAllBytes(page.toPath()), "UTF-8"));
        json(basic, "loadSubPackages", "{\"roots\":[\"shop\",\"none\"],\"cb\":\"onLoads\"}");
        // A batch with one missing root ("none") is answered 1003 as a whole, though "shop"
        // exists.
        assertEquals(1003, js("onLoads").getInt("status"));
        assertEquals(202, json(basic, "loadSubPackages", "{}").getInt("status"));
    }

    @Test
    public void pluginPagesAddressLoginAndPayment() throws Exception {
        Object plugin = new SwanApi$$PluginWebviewModule(container);
        // Choosing an address before sign-in answers 1002.
        json(plugin, "invokePluginChooseAddress", "{\"cb\":\"onAddress\"}");
        assertEquals(1002, js("onAddress").getInt("status"));
        // This call signs in, so the following chooseAddress succeeds and returns
        // SignInService.ADDRESS.
        json(plugin, "invokePluginLoginAndGetUserInfo", "{\"cb\":\"onUser\"}");
        assertEquals(SignInService.NICK_NAME, js("onUser").getJSONObject("data").getString("nickName"));
        json(plugin, "invokePluginChooseAddress", "{\"cb\":\"onAddress\"}");
        assertEquals(SignInService.ADDRESS, js("onAddress").getJSONObject("data").getString("address"));
        json(plugin, "invokePluginPayment", "{\"orderInfo\":{\"amount\":100},\"cb\":\"onPay\"}");
        // Without the paid flag, payment answers 1003.
        assertEquals(1003, js("onPay").getInt("status"));
        // The flag is set through a static call, so the finally restores it even when the
        // assertion fails, keeping later tests on the unpaid path.
        BillingService.setPaidForTesting(true);
        try {
            json(plugin, "invokePluginPayment", "{\"orderInfo\":{\"amount\":100},\"cb\":\"onPay\"}");
            assertTrue(js("onPay").getJSONObject("data").getBoolean("paid"));
        } finally {
            BillingService.setPaidForTesting(false);
        }
        // Without orderInfo the call answers 202.
        assertEquals(202, json(plugin, "invokePluginPayment", "{\"cb\":\"onPay\"}").getInt("status"));
    }

    @Test
    public void couponsGameCenterStatisticsAndSubscriptions() throws Exception {
        // Offers for couponAppKey "shop" come from swan_coupon_source/shop.json: two coupons, c1
        // and c2.
        File offers = new File(app.getFilesDir(), "swan_coupon_source/shop.json");
        offers.getParentFile().mkdirs();
        Files.write(offers.toPath(), "[{\"couponId\":\"c1\",\"amount\":5},{\"couponId\":\"c2\",\"amount\":9}]".getBytes("UTF-8"));
        Object coupon = shadowOf(container.getWebView()).getJavascriptInterface("_naCoupon");
        json(coupon, "getPlatformCoupons", "{\"couponAppKey\":\"shop\",\"cb\":\"onOffered\"}");
        assertEquals(2, js("onOffered").getJSONObject("data").getJSONArray("platformCoupons").length());
        // Only c2 is taken, so the first user coupon must be c2.
        json(coupon, "takeCoupons", "{\"couponAppKey\":\"shop\",\"couponIds\":[\"c2\"],\"cb\":\"onTaken\"}");
        json(coupon, "getUserCoupons", "{\"cb\":\"onMine\"}");
        assertEquals("c2", js("onMine").getJSONObject("data").getJSONArray("userCoupons").getJSONObject(0).getString("couponId"));
        // With no couponIds, takeCoupons answers at once with the message "illegal couponIds".
        assertEquals("illegal couponIds", json(coupon, "takeCoupons", "{\"couponAppKey\":\"shop\"}").getString("message"));

        Object games = new SwanApi$$GameCenterWebviewModule(container);
        // The sync call echoes the api and carries a messageId; the async call's messageId must
        // differ from it.
        JSONObject answer = json(games, "postGameCenterMessageSync", "{\"api\":\"score\",\"params\":{\"score\":10}}");
        assertEquals("score", answer.getJSONObject("data").getString("api"));
        json(games, "postGameCenterMessage", "{\"api\":\"score\",\"cb\":\"onGame\"}");
        assertNotEquals(answer.getJSONObject("data").getInt("messageId"),
                js("onGame").getJSONObject("data").getInt("messageId"));
        // Without a cb the async call answers 202.
        assertEquals(202, json(games, "postGameCenterMessage", "{\"api\":\"score\"}").getInt("status"));

        Object stats = new SwanApi$$StatisticEventWebviewModule(container);
        // The ubcId becomes the event's id, and its content is expected to carry the app key
        // "demo".
        json(stats, "ubcAndCeresStatisticEvent", "{\"ubcId\":\"777\",\"value\":{\"page\":\"index\"}}");
        // The list may hold events from earlier calls, so only the last one is checked.
        List<JSONObject> events = StatisticService.events();
        JSONObject event = events.get(events.size() - 1);
        assertEquals("777", event.getString("id"));
        assertEquals("demo", event.getJSONObject("content").getString("appKey"));
        assertEquals(202, json(stats, "ubcAndCeresStatisticEvent", "{}").getInt("status"));

        Object subscription = new SwanApi$$SubscriptionWebviewModule(container);
        json(subscription, "subscribeService", "{\"subscribeId\":\"s1\",\"templateId\":\"t1\"}");
        List<JSONObject> kept = SubscriptionService.subscriptions();
        // The newest subscription is last; a call without templateId answers 202.
        assertEquals("t1", kept.get(kept.size() - 1).getString("templateId"));
        assertEquals(202, json(subscription, "subscribeService", "{\"subscribeId\":\"s1\"}").getInt("status"));
    }
}
