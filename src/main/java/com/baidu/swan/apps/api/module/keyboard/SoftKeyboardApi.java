/*
 * Reports keyboard height changes through a window-insets listener on the window's decor view.
 * Start and stop post their change to that view's thread. mHeight remembers the last height sent,
 * so only changes are reported.
 */
package com.baidu.swan.apps.api.module.keyboard;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;

/**
 * While tracking is on, each change of the soft keyboard's height (px) goes to the page's JS
 * function onKeyboardHeightChange as {"height": px}.
 */
public class SoftKeyboardApi extends SwanBaseApi {
    static final String KEYBOARD_HEIGHT_CALLBACK = "onKeyboardHeightChange";

    /**
     * Last height sent, starting at 0, so a closed keyboard is not reported at first. Stop does
     * not reset it, so after a restart only a height that differs from the last one sent is
     * reported.
     */
    private int mHeight;

    public SoftKeyboardApi(ISwanApiContext context) {
        super(context);
    }

    public ISwanApiResult startKeyboardHeightChange() {
        if (getContainer() == null) {
            return NO_CONTAINER;
        }
        final View root = getContainer().getWindow().getDecorView();
        root.post(new Runnable() {
            @Override
            public void run() {
                root.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                        // From API level R on, the IME inset is read; before it, the bottom system
                        // window inset is used.
                        int height = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                                ? insets.getInsets(WindowInsets.Type.ime()).bottom : insets.getSystemWindowInsetBottom();
                        if (height != mHeight) {
                            mHeight = height;
                            callback(KEYBOARD_HEIGHT_CALLBACK, ok("height", height));
                        }
                        // Passing the insets on to the view's own handling keeps its default
                        // layout of them.
                        return view.onApplyWindowInsets(insets);
                    }
                });
            }
        });
        return OK;
    }

    public ISwanApiResult stopKeyboardHeightChange() {
        if (getContainer() == null) {
            return NO_CONTAINER;
        }
        final View root = getContainer().getWindow().getDecorView();
        root.post(new Runnable() {
            @Override
            public void run() {
                root.setOnApplyWindowInsetsListener(null);
            }
        });
        return OK;
    }
}
