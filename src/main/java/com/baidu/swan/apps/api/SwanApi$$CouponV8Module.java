/*
 * Exposes three coupon calls to JavaScript; each takes a parameter string and returns a JSON
 * string. Every call fetches, or creates, the one SwanAppCouponApi kept in mApis. It then asks
 * SwanApiSafeUtils whether to intercept the call and asks MasterIsolationHelper whether the
 * container may run it, and only after both does it call the matching coupon method. In debug
 * builds a failure is logged, thrown later on the main thread, and answered with an empty string.
 * In other builds it is thrown back to the caller.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.coupon.SwanAppCouponApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

public class SwanApi$$CouponV8Module {
    /**
     * Copied from SwanBaseApi when the class loads. It turns on the logging and chooses the error
     * path in every method.
     */
    private static final boolean DEBUG = SwanBaseApi.DEBUG;
    private static final String TAG = "Api-Base";
    /**
     * API objects stored by string key and shared by all three methods, so the coupon object is
     * built once and then reused. A ConcurrentHashMap lets calls on different threads read and
     * write it together.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    /**
     * Passed to each SwanAppCouponApi this module creates; the isolation check also asks it for
     * the JS container.
     */
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$CouponV8Module(ISwanApiContext swanApiContext) {
        this.mSwanApiContext = swanApiContext;
    }

    @JavascriptInterface
    public String getPlatformCoupons(String params) {
        SwanAppCouponApi api;
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Coupon.getPlatformCoupons[type:V8, v8 binding:false]====================");
            }
            // When the entry is missing or holds another type, a new SwanAppCouponApi is created
            // and replaces it under the same key.
            Object obj = this.mApis.get("-277316359");
            if (obj != null && (obj instanceof SwanAppCouponApi)) {
                api = (SwanAppCouponApi) obj;
            } else {
                api = new SwanAppCouponApi(this.mSwanApiContext);
                this.mApis.put("-277316359", api);
            }
            // When the first value is true, the second holds the finished answer, which is
            // returned without calling the coupon API.
            Pair<Boolean, ISwanApiResult> res = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/coupon/getPlatformCoupons");
            if (res.first) {
                return res.second.toJsonString();
            }
            // Runs only after the safe-utils check has let the call through. A true answer returns
            // code 1001 instead of running the call.
            if (MasterIsolationHelper.intercept(this.mSwanApiContext.getJSContainer(), "Coupon.getPlatformCoupons")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // params is passed on exactly as the page sent it.
            ISwanApiResult result = api.getPlatformCoupons(params);
            // A null result becomes an empty string, the same answer the debug error path gives.
            String resString = result == null ? "" : result.toJsonString();
            if (!DEBUG) {
                return resString;
            }
            Log.d(TAG, "====================[[Coupon.getPlatformCoupons[type:V8, v8 binding:false] result]]" + resString);
            return resString;
        } catch (Throwable throwable) {
            // In release builds the throwable goes back to the caller unchanged.
            if (!DEBUG) {
                throw throwable;
            }
            Log.e(TAG, "====================[[Coupon.getPlatformCoupons[type:V8, v8 binding:false] with exception]]", throwable);
            // The post lets this call return now; the throwable is raised later, when the main
            // looper runs the runnable.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw rethrow(throwable);
                }

                // Rethrows any throwable without declaring it, so the main thread crashes in debug builds
                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            // The caller receives an empty string at once, before the posted runnable runs.
            return "";
        }
    }

    /**
     * Has the same shape as getPlatformCoupons; only the API path, the isolation name and the
     * coupon method differ.
     */
    @JavascriptInterface
    public String getUserCoupons(String params) {
        SwanAppCouponApi api;
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Coupon.getUserCoupons[type:V8, v8 binding:false]====================");
            }
            // Uses the same key as getPlatformCoupons, so all three coupon calls share one
            // SwanAppCouponApi.
            Object obj = this.mApis.get("-277316359");
            if (obj != null && (obj instanceof SwanAppCouponApi)) {
                api = (SwanAppCouponApi) obj;
            } else {
                api = new SwanAppCouponApi(this.mSwanApiContext);
                this.mApis.put("-277316359", api);
            }
            // The API path string is different for each method, so the intercept check sees each
            // call separately.
            Pair<Boolean, ISwanApiResult> res = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/coupon/getUserCoupons");
            if (res.first) {
                return res.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(this.mSwanApiContext.getJSContainer(), "Coupon.getUserCoupons")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // params reaches getUserCoupons unchanged.
            ISwanApiResult result = api.getUserCoupons(params);
            String resString = result == null ? "" : result.toJsonString();
            if (!DEBUG) {
                return resString;
            }
            Log.d(TAG, "====================[[Coupon.getUserCoupons[type:V8, v8 binding:false] result]]" + resString);
            return resString;
        } catch (Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            Log.e(TAG, "====================[[Coupon.getUserCoupons[type:V8, v8 binding:false] with exception]]", throwable);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw rethrow(throwable);
                }

                // Rethrows any throwable without declaring it, so the main thread crashes in debug builds
                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return "";
        }
    }

    /**
     * The last of the three coupon calls; it follows the same gate order as the other two.
     */
    @JavascriptInterface
    public String takeCoupons(String params) {
        SwanAppCouponApi api;
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Coupon.takeCoupons[type:V8, v8 binding:false]====================");
            }
            // Whichever coupon call runs first creates the shared object; this lookup then finds
            // it.
            Object obj = this.mApis.get("-277316359");
            if (obj != null && (obj instanceof SwanAppCouponApi)) {
                api = (SwanAppCouponApi) obj;
            } else {
                api = new SwanAppCouponApi(this.mSwanApiContext);
                this.mApis.put("-277316359", api);
            }
            // Checked under swanAPI/coupon/takeCoupons.
            Pair<Boolean, ISwanApiResult> res = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/coupon/takeCoupons");
            if (res.first) {
                return res.second.toJsonString();
            }
            // When the container is stopped here, takeCoupons on the API object is never reached.
            if (MasterIsolationHelper.intercept(this.mSwanApiContext.getJSContainer(), "Coupon.takeCoupons")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // params goes to takeCoupons as given, and its result is turned into JSON below.
            ISwanApiResult result = api.takeCoupons(params);
            String resString = result == null ? "" : result.toJsonString();
            if (!DEBUG) {
                return resString;
            }
            Log.d(TAG, "====================[[Coupon.takeCoupons[type:V8, v8 binding:false] result]]" + resString);
            return resString;
        } catch (Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            // The log entry carries the throwable, so its stack trace is written before the main
            // thread receives it.
            Log.e(TAG, "====================[[Coupon.takeCoupons[type:V8, v8 binding:false] with exception]]", throwable);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw rethrow(throwable);
                }

                // Rethrows any throwable without declaring it, so the main thread crashes in debug builds
                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return "";
        }
    }
}
