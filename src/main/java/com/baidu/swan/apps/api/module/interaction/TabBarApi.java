/*
 * Drives the container's tab bar, a LinearLayout of TextView items. Open and close change its
 * visibility, setTabBarItem sets one item's text, and closeTabBarRedDot strips an item's
 * drawables. Changes to the bar are queued on the UI thread and answered OK at once.
 * closeTabBarRedDot instead runs through onContainerThread, so it can refuse an index past the
 * existing items.
 */
package com.baidu.swan.apps.api.module.interaction;

import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;

import org.json.JSONObject;

import java.util.concurrent.Callable;

/**
 * The container's tab bar: open, close, set an item's text {"index", "text"} (items up to the
 * index are made as needed), and clear an item's red dot {"index"}.
 */
public class TabBarApi extends SwanBaseApi {
    private static final ISwanApiResult ILLEGAL_INDEX = new SwanApiResult(202, "illegal index");

    public TabBarApi(ISwanApiContext context) {
        super(context);
    }

    public ISwanApiResult openTabBar(String params) {
        return show(params, View.VISIBLE);
    }

    public ISwanApiResult closeTabBar(String params) {
        return show(params, View.GONE);
    }

    public ISwanApiResult setTabBarItem(String params) {
        Pair<ISwanApiResult, JSONObject> parsed = parseForContainer(params);
        JSONObject json = parsed.second;
        if (json == null) {
            return parsed.first;
        }
        // A missing index reads as -1 and is refused; a missing text sets an empty one.
        final int index = json.optInt("index", -1);
        final String text = json.optString("text");
        if (index < 0) {
            return ILLEGAL_INDEX;
        }
        final LinearLayout bar = getContainer().getTabBar();
        getContainer().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Pads the bar with empty items up to index, and only the last one gets the text:
                // index 2 on an empty bar adds three items. Each item takes an equal share of the
                // width through weight 1.
                while (bar.getChildCount() <= index) {
                    TextView item = new TextView(bar.getContext());
                    item.setGravity(Gravity.CENTER);
                    bar.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                }
                ((TextView) bar.getChildAt(index)).setText(text);
            }
        });
        return OK;
    }

    public ISwanApiResult closeTabBarRedDot(String params) {
        Pair<ISwanApiResult, JSONObject> parsed = parseForContainer(params);
        JSONObject json = parsed.second;
        if (json == null) {
            return parsed.first;
        }
        final int index = json.optInt("index", -1);
        final LinearLayout bar = getContainer().getTabBar();
        return onContainerThread(new Callable<ISwanApiResult>() {
            @Override
            public ISwanApiResult call() {
                // The index must name an existing item here, unlike setTabBarItem, which creates
                // it.
                if (index < 0 || index >= bar.getChildCount()) {
                    return ILLEGAL_INDEX;
                }
                ((TextView) bar.getChildAt(index)).setCompoundDrawables(null, null, null, null);
                return OK;
            }
        });
    }

    /**
     * params is not read; both visibility calls need only a container.
     */
    private ISwanApiResult show(String params, final int visibility) {
        if (getContainer() == null) {
            return NO_CONTAINER;
        }
        final LinearLayout bar = getContainer().getTabBar();
        getContainer().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // GONE, unlike INVISIBLE, also frees the space the bar took.
                bar.setVisibility(visibility);
            }
        });
        return OK;
    }
}
