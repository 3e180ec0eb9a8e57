package com.baidu.browser.core.event;

import android.os.Bundle;

/**
 * Observer of the states broadcast by BdEventManager; called on the main thread.
 */
public interface IEventObserver {
    /**
     * Runs on the main thread, so long work here blocks the UI.
     */
    void onEventRecieved(int stateId, Bundle contentBundle);
}
