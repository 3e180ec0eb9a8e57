/*
 * Checks the interaction, router and keyboard modules against a live container opened on
 * demo/index.html: toasts, dialogs, pickers, the action bar, the tab bar, scrolling, the page
 * stack and keyboard insets. Calls go through JsBridge.json with a module built on the container
 * or with the object bound into the WebView. Results are read from the returned status, from
 * shadows of views and dialogs, or from the last JS the container evaluated. Each read comes after
 * idling the main looper so posted work has run. fromBridgeThread repeats calls off the main
 * thread to show that each call sees the effects of those before it.
 */
package com.baidu.swan.apps;

import static com.baidu.swan.apps.JsBridge.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Insets;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.swan.apps.api.SwanApi$$InteractionV8Module;
import com.baidu.swan.apps.api.SwanApi$$InteractionWebviewModule;
import com.baidu.swan.apps.api.SwanApi$$KeyboardWebviewModule;
import com.baidu.swan.apps.api.SwanApi$$RouterWebviewModule;
import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.container.SwanAppActivity;
import com.baidu.swan.apps.container.SwanAppJsContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/** The UI APIs acting on a running container, called as a page's JS calls them. */
@RunWith(RobolectricTestRunner.class)
public class SwanUiApiTest {
    private SwanAppActivity container;
    private Object ui;

    @Before
    public void setUp() {
        container = JsBridge.open("demo/index.html").get();
        ui = new SwanApi$$InteractionWebviewModule(container);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first, so a callback posted by a click or an inset change has been evaluated before it
     * is read.
     */
    private String lastJs() {
        idle();
        return shadowOf(container.getWebView()).getLastEvaluatedJavascript();
    }

    @Test
    public void toastLoadingAndModalShowTheirText() throws Exception {
        assertEquals(0, json(ui, "showToast", "{\"title\":\"Saved\"}").getInt("status"));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // A toast without a title answers 202.
        assertEquals(202, json(ui, "showToast", "{}").getInt("status"));

        json(ui, "showLoading", "{\"title\":\"Wait\"}");
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // hideLoading must dismiss the same dialog instance that showLoading opened.
        json(ui, "hideLoading");
        assertFalse(loading.isShowing());

        // A modal without content answers 202.
        assertEquals(202, json(ui, "showModal", "{\"title\":\"Sure?\"}").getInt("status"));
        json(ui, "showModal", "{\"title\":\"Sure?\",\"content\":\"Delete it\",\"cb\":\"onModal\"}");
        AlertDialog modal = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete it", shadowOf(modal).getMessage().toString());
        modal.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Clicking the positive button must produce exactly this callback, with confirm true and
        // cancel false.
        assertEquals("onModal({\"status\":0,\"message\":\"ok\",\"data\":{\"confirm\":true,\"cancel\":false}})", lastJs());
    }

    @Test
    public void titleBarAndTabBarFollowThePage() throws Exception {
        String label = container.getActionBar().getTitle().toString();
        json(ui, "setNavigationBarColor", "{\"frontColor\":\"#FFFFFF\",\"backgroundColor\":\"#000000\"}");
        // Setting colours alone leaves the title text unchanged.
        assertEquals(label, container.getActionBar().getTitle().toString());
        json(ui, "setNavigationBarTitle", "{\"title\":\"Home\"}");
        CharSequence title = container.getActionBar().getTitle();
        assertEquals("Home", title.toString());
        // The front colour from the earlier call is applied to the title set later, as a
        // ForegroundColorSpan over its four characters; "#FFFFFF" gives opaque white, 0xFFFFFFFF.
        assertEquals(0xFFFFFFFF, ((Spanned) title).getSpans(0, 4, ForegroundColorSpan.class)[0].getForegroundColor());
        // A background of "nope" answers 202, and so does a call with no backgroundColor.
        assertEquals(202, json(ui, "setNavigationBarColor", "{\"frontColor\":\"white\",\"backgroundColor\":\"nope\"}").getInt("status"));
        assertEquals(202, json(ui, "setNavigationBarColor", "{\"frontColor\":\"#ffffff\"}").getInt("status"));
        json(ui, "showNavigationBarLoading", "{}");
        assertTrue(container.getActionBar().getCustomView() instanceof ProgressBar);

        LinearLayout tabs = container.getTabBar();
        json(ui, "openTabBar", "{}");
        assertEquals(View.VISIBLE, tabs.getVisibility());
        json(ui, "setTabBarItem", "{\"index\":1,\"text\":\"Me\"}");
        // After item 1 is set the bar is expected to hold two children, with the text on the
        // second.
        assertEquals(2, tabs.getChildCount());
        assertEquals("Me", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals(0, json(ui, "closeTabBarRedDot", "{\"index\":1}").getInt("status"));
        // Index 5 lies beyond the two items, so the call answers 202.
        assertEquals(202, json(ui, "closeTabBarRedDot", "{\"index\":5}").getInt("status"));
        json(ui, "closeTabBar", "{}");
        assertEquals(View.GONE, tabs.getVisibility());
    }

    @Test
    public void pickersAnswerTheChoiceToCb() throws Exception {
        // A picker without an array answers 202.
        assertEquals(202, json(ui, "openPicker", "{\"cb\":\"onPick\"}").getInt("status"));
        json(ui, "openPicker", "{\"array\":[\"a\",\"b\",\"c\"],\"cb\":\"onPick\"}");
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        // Clicking item 2 answers with the index 2, not the text "c".
        assertEquals("onPick({\"status\":0,\"message\":\"ok\",\"data\":{\"value\":2}})", lastJs());

        // Updating a multi picker before one is open answers 1002.
        assertEquals(1002, json(ui, "updateMultiPicker", "{\"column\":0,\"array\":[\"x\"]}").getInt("status"));
        json(ui, "openMultiPicker", "{\"array\":[[\"a\",\"b\"],[\"x\",\"y\",\"z\"]],\"current\":[1,0],\"cb\":\"onMulti\"}");
        // Column 1 becomes [p,q] with current 1, while column 0 keeps the 1 it opened with, so
        // confirming answers [1,1].
        json(ui, "updateMultiPicker", "{\"column\":1,\"array\":[\"p\",\"q\"],\"current\":1}");
        AlertDialog multi = (AlertDialog) ShadowDialog.getLatestDialog();
        multi.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("onMulti({\"status\":0,\"message\":\"ok\",\"data\":{\"value\":[1,1]}})", lastJs());

        // "soon" is not a date, so the call answers 202; a valid date is echoed back unchanged on
        // confirm.
        assertEquals(202, json(ui, "showDatePickerView", "{\"value\":\"soon\",\"cb\":\"onDate\"}").getInt("status"));
        json(ui, "showDatePickerView", "{\"value\":\"2024-02-03\",\"cb\":\"onDate\"}");
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        assertEquals("onDate({\"status\":0,\"message\":\"ok\",\"data\":{\"value\":\"2024-02-03\"}})", lastJs());
    }

    @Test
    public void scrollHalfScreenPageAndPullDownActOnTheContainer() throws Exception {
        json(ui, "pageScrollTo", "{\"scrollTop\":100,\"duration\":0}");
        idle();
        float density = container.getResources().getDisplayMetrics().density;
        // scrollTop is scaled by the display density and truncated: at density 1.5, 100 becomes
        // 150 px. A duration of 0 lets the scroll land after one idle.
        assertEquals((int) (100 * density), container.getWebView().getScrollY());
        // Without scrollTop the call answers 202.
        assertEquals(202, json(ui, "pageScrollTo", "{\"duration\":0}").getInt("status"));

        json(ui, "showHalfScreenWebview", "{\"url\":\"https://example.com/half\"}");
        Dialog half = ShadowDialog.getLatestDialog();
        // The half-screen page is the first child of the dialog's content view.
        WebView page = (WebView) ((ViewGroup) half.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.com/half", shadowOf(page).getLastLoadedUrl());
        // Without a url the call answers 202.
        assertEquals(202, json(ui, "showHalfScreenWebview", "{}").getInt("status"));

        assertEquals(0, json(ui, "stopPullDownRefresh", "{}").getInt("status"));
        // This context shares the container's JS container, but getContext returns the Application
        // rather than the activity; through it stopPullDownRefresh answers 1002.
        ISwanApiContext elsewhere = new ISwanApiContext() {
            @Override
            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }

            @Override
            public SwanAppJsContainer getJSContainer() {
                return container.getJSContainer();
            }
        };
        assertEquals(1002, json(new SwanApi$$InteractionV8Module(elsewhere), "stopPullDownRefresh", "{}").getInt("status"));
    }

    @Test
    public void routerMovesThroughTheProgramsPages() throws Exception {
        // The router needs each page file on disk; none.html is never created, so the last
        // navigateTo answers 202.
        File folder = SwanAppActivity.getAppFolder(container, "demo");
        for (String name : new String[] {"a.html", "b.html", "c.html"}) {
            new File(folder, name).getParentFile().mkdirs();
            Files.write(new File(folder, name).toPath(), new byte[0]);
        }
        Object router = new SwanApi$$RouterWebviewModule(container);
        json(router, "navigateTo", "{\"url\":\"a.html?id=42\"}");
        // navigateTo pushes a page and keeps its query; the WebView loads it from the demo folder.
        assertEquals(List.of("index.html", "a.html?id=42"), container.getPages());
        assertTrue(shadowOf(container.getWebView()).getLastLoadedUrl().endsWith("/swan/demo/a.html?id=42"));
        json(router, "redirectTo", "{\"url\":\"b.html\"}");
        // redirectTo replaces the top page rather than pushing.
        assertEquals(List.of("index.html", "b.html"), container.getPages());
        assertTrue(shadowOf(container.getWebView()).getLastLoadedUrl().endsWith("/swan/demo/b.html"));
        json(router, "navigateBack", "{}");
        assertEquals(List.of("index.html"), container.getPages());
        // At the root page, navigateBack answers 1002.
        assertEquals(1002, json(router, "navigateBack", "{}").getInt("status"));
        json(router, "reLaunch", "{\"url\":\"c.html\"}");
        // reLaunch leaves only the new page on the stack.
        assertEquals(List.of("c.html"), container.getPages());
        assertEquals(202, json(router, "navigateTo", "{\"url\":\"none.html\"}").getInt("status"));
    }

    /** Makes the calls on a thread of their own, as a WebView calls its bound modules. */
    private <T> T fromBridgeThread(Callable<T> calls) throws Exception {
        // The calling thread keeps idling the main looper until the task ends, so any work the
        // calls post to the main thread runs while they wait. task.get returns the result or
        // rethrows the calls' failure wrapped in an ExecutionException.
        FutureTask<T> task = new FutureTask<>(calls);
        new Thread(task).start();
        while (!task.isDone()) {
            idle();
        }
        return task.get();
    }

    @Test
    public void callsFromThePagesThreadSeeWhatTheCallsBeforeThemChanged() throws Exception {
        File page = new File(SwanAppActivity.getAppFolder(container, "demo"), "a.html");
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), new byte[0]);
        // The objects bound into the WebView, the ones a page's JS calls.
        Object router = shadowOf(container.getWebView()).getJavascriptInterface("_naRouter");
        Object interaction = shadowOf(container.getWebView()).getJavascriptInterface("_naInteraction");
        List<Integer> statuses = fromBridgeThread(() -> List.of(
                json(router, "navigateTo", "{\"url\":\"a.html\"}").getInt("status"),
                json(router, "navigateBack", "{}").getInt("status"),
                json(interaction, "setTabBarItem", "{\"index\":3,\"text\":\"Me\"}").getInt("status"),
                json(interaction, "closeTabBarRedDot", "{\"index\":3}").getInt("status"),
                json(interaction, "openMultiPicker", "{\"array\":[[\"a\",\"b\"]],\"cb\":\"onMulti\"}").getInt("status"),
                json(interaction, "updateMultiPicker", "{\"column\":0,\"array\":[\"p\"]}").getInt("status")));
        // Each status is 0 only if each call sees the one before it. navigateBack finds a.html,
        // closeTabBarRedDot finds item 3 made by setTabBarItem, and updateMultiPicker finds the
        // picker openMultiPicker opened; with no picker it answered 1002 earlier.
        assertEquals(List.of(0, 0, 0, 0, 0, 0), statuses);
        // The navigateTo and navigateBack pair leaves only index.html.
        assertEquals(List.of("index.html"), container.getPages());
    }

    @Test
    public void keyboardHeightReachesJsWhileTracking() throws Exception {
        Object keyboard = new SwanApi$$KeyboardWebviewModule(container);
        View root = container.getWindow().getDecorView();
        json(keyboard, "startKeyboardHeightChange");
        // Idling after start and after stop lets any work they post to the main looper run before
        // insets are dispatched.
        idle();
        root.dispatchApplyWindowInsets(keyboardOverNavigationBar(650));
        // The height is the keyboard's 650 px inset alone; the 90 px navigation bar under it does
        // not change it.
        assertEquals("onKeyboardHeightChange({\"status\":0,\"message\":\"ok\",\"data\":{\"height\":650}})", lastJs());
        root.dispatchApplyWindowInsets(keyboardOverNavigationBar(0));
        // A keyboard inset of 0 reports height 0 while tracking is on.
        assertTrue(lastJs().contains("{\"height\":0}"));
        json(keyboard, "stopKeyboardHeightChange");
        idle();
        root.dispatchApplyWindowInsets(keyboardOverNavigationBar(650));
        // After stopKeyboardHeightChange the 650 px inset produces no new callback, so the last JS
        // is still the height-0 one.
        assertTrue(lastJs().contains("{\"height\":0}"));
    }

    /** The insets that Android 11+ reports: the keyboard's typed inset over a 90 px navigation bar. */
    private static WindowInsets keyboardOverNavigationBar(int keyboard) {
        // Both are bottom insets built by type, the keyboard's height given as a parameter and a
        // fixed 90 px for the navigation bar.
        return new WindowInsets.Builder().setInsets(WindowInsets.Type.ime(), Insets.of(0, 0, 0, keyboard))
                .setInsets(WindowInsets.Type.navigationBars(), Insets.of(0, 0, 0, 90)).build();
    }
}
