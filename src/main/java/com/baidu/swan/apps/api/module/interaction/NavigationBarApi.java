/*
 * Changes the container's action bar by handing a BarChange to onBar, which checks that a
 * container and a bar exist and then runs the change on the UI thread. The title and front colour
 * are kept in fields, so each change redraws the title with both: a new title keeps the last
 * colour, and a new colour recolours the current title. The loading indicator takes the bar's
 * custom view slot and replaces any custom view there.
 */
package com.baidu.swan.apps.api.module.interaction;

import android.app.ActionBar;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.widget.ProgressBar;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;

import org.json.JSONObject;

/**
 * The container's title bar: its title {"title"}, its colours {"frontColor", "backgroundColor"}
 * as #RRGGBB, and a loading indicator.
 */
public class NavigationBarApi extends SwanBaseApi {
    /**
     * Answered when the container has no action bar.
     */
    private static final ISwanApiResult NO_BAR = new SwanApiResult(1002, "no navigation bar");

    /**
     * Last title set by the page, or null so that showTitle uses the bar's own title. It is stored
     * before onBar checks the bar, so a title given while there is no bar is still used by later
     * colour changes.
     */
    private CharSequence mTitle;
    /**
     * Last front colour as ARGB, or null to leave the bar's default text colour.
     */
    private Integer mFrontColor;

    public NavigationBarApi(ISwanApiContext context) {
        super(context);
    }

    public ISwanApiResult setNavigationBarTitle(String params) {
        Pair<ISwanApiResult, JSONObject> parsed = parseForContainer(params);
        JSONObject json = parsed.second;
        if (json == null) {
            return parsed.first;
        }
        // Only a missing key is refused; an empty title is kept as it is.
        if (!json.has("title")) {
            return new SwanApiResult(202, "illegal title");
        }
        mTitle = json.optString("title");
        return onBar(new BarChange() {
            @Override
            public void apply(ActionBar bar) {
                showTitle(bar);
            }
        });
    }

    public ISwanApiResult setNavigationBarColor(String params) {
        Pair<ISwanApiResult, JSONObject> parsed = parseForContainer(params);
        JSONObject json = parsed.second;
        if (json == null) {
            return parsed.first;
        }
        final int background;
        // A missing colour reads as an empty string, which parseColor rejects with
        // StringIndexOutOfBoundsException, and an unknown one throws IllegalArgumentException;
        // both become one error. Background is parsed first, so a bad background leaves the front
        // colour unchanged.
        try {
            background = Color.parseColor(json.optString("backgroundColor"));
            mFrontColor = Color.parseColor(json.optString("frontColor"));
        } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
            return new SwanApiResult(202, "illegal color");
        }
        return onBar(new BarChange() {
            @Override
            public void apply(ActionBar bar) {
                bar.setBackgroundDrawable(new ColorDrawable(background));
                showTitle(bar);
            }
        });
    }

    public ISwanApiResult showNavigationBarLoading(String params) {
        return onBar(new BarChange() {
            @Override
            public void apply(ActionBar bar) {
                ProgressBar loading = new ProgressBar(getContainer());
                loading.setIndeterminate(true);
                bar.setCustomView(loading);
                bar.setDisplayShowCustomEnabled(true);
            }
        });
    }

    public ISwanApiResult hideNavigationBarLoading(String params) {
        return onBar(new BarChange() {
            @Override
            public void apply(ActionBar bar) {
                bar.setDisplayShowCustomEnabled(false);
                bar.setCustomView(null);
            }
        });
    }

    /**
     * Shows the page's title, or until it sets one the title that the bar shows, in its colour.
     */
    private void showTitle(ActionBar bar) {
        SpannableString title = new SpannableString(mTitle != null ? mTitle : bar.getTitle().toString());
        if (mFrontColor != null) {
            title.setSpan(new ForegroundColorSpan(mFrontColor), 0, title.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        bar.setTitle(title);
    }

    private interface BarChange {
        void apply(ActionBar bar);
    }

    /**
     * Failures are answered at once on the caller's thread, while the change itself runs later, so
     * OK means queued, not yet applied.
     */
    private ISwanApiResult onBar(final BarChange change) {
        if (getContainer() == null) {
            return NO_CONTAINER;
        }
        final ActionBar bar = getContainer().getActionBar();
        if (bar == null) {
            return NO_BAR;
        }
        getContainer().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                change.apply(bar);
            }
        });
        return OK;
    }
}
