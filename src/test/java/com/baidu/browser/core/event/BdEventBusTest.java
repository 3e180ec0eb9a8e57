/*
 * Tests that the event bus delivers theme events on the thread the caller names and stops after
 * unregister, and that the event manager's state broadcast reaches only the observers registered
 * under the broadcast id. Under Robolectric the main looper is paused. Work posted to it stays
 * queued until idle() is called, so each test first checks that nothing arrived and then idles the
 * looper.
 */
package com.baidu.browser.core.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The event bus and the state broadcast, delivered on the threads they promise. */
@RunWith(RobolectricTestRunner.class)
public class BdEventBusTest {
    /** Subscribes to theme events and records each one with the thread it came on. */
    public static class ThemeWatcher {
        /**
         * Synchronized because the background delivery adds to this list from another thread while
         * the test thread reads it.
         */
        final List<String> seen = Collections.synchronizedList(new ArrayList<>());
        /**
         * Volatile because the test swaps in a fresh latch before a background post, and the
         * delivering thread must count down that new latch.
         */
        volatile CountDownLatch next = new CountDownLatch(1);

        public void onEvent(BdThemeEvent event) {
            seen.add(event.mThemename + "@" + Thread.currentThread().getName());
            next.countDown();
        }
    }

    private static BdThemeEvent theme(String name) {
        BdThemeEvent event = new BdThemeEvent();
        event.mThemename = name;
        return event;
    }

    @Test
    public void busDeliversOnTheThreadAskedUntilUnregistered() throws Exception {
        BdEventBus bus = BdEventBus.getsInstance();
        ThemeWatcher watcher = new ThemeWatcher();
        bus.register(watcher);
        // The second register call is deliberate: the exact three-entry list asserted below shows
        // a duplicate registration still yields one delivery per event.
        bus.register(watcher);
        String main = Thread.currentThread().getName();

        bus.post(theme("night"), BdEventBus.THREAD_MAIN);
        // A THREAD_MAIN post only queues on the paused main looper, so nothing has been seen yet.
        assertTrue(watcher.seen.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        watcher.next = new CountDownLatch(1);
        bus.post(theme("day"), BdEventBus.THREAD_BACKGROUND);
        assertTrue(watcher.next.await(5, TimeUnit.SECONDS));
        bus.send(theme("red"));
        // The test expects the background delivery to run on a thread named after LOG_TAG. It
        // expects send to deliver at once on the calling thread.
        assertEquals(Arrays.asList("night@" + main, "day@" + BdEventBus.LOG_TAG, "red@" + main), watcher.seen);

        bus.unregister(watcher);
        bus.send(theme("blue"));
        bus.post(theme("green"), BdEventBus.THREAD_MAIN);
        shadowOf(Looper.getMainLooper()).idle();
        // After unregister, neither the sent nor the posted event is recorded, so the size stays
        // at three.
        assertEquals(3, watcher.seen.size());
    }

    @Test
    public void stateBroadcastReachesItsObserversOnTheMainThread() {
        List<String> seen = new ArrayList<>();
        IEventObserver first = (id, bundle) -> seen.add("first " + id + " " + bundle.getString("k"));
        IEventObserver other = (id, bundle) -> seen.add("other " + id);
        BdEventManager manager = BdEventManager.getInstance();
        manager.registerStateObserver(first, 1);
        manager.registerStateObserver(other, 2);
        Bundle bundle = new Bundle();
        bundle.putString("k", "v");
        manager.broadcastState(1, bundle);
        assertTrue(seen.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // Only the observer registered under id 1 hears broadcast 1, and it gets the bundle's
        // value; the id-2 observer is not called.
        assertEquals(Arrays.asList("first 1 v"), seen);

        manager.unregisterStateObserver(first, 1);
        manager.broadcastState(1, bundle);
        shadowOf(Looper.getMainLooper()).idle();
        // Once the observer is unregistered, a second broadcast on id 1 adds nothing.
        assertEquals(1, seen.size());
    }
}
