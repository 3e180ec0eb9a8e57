/*
 * Measures named intervals in one process-wide instance: markStart records the time under a name,
 * and markEnd logs the elapsed milliseconds and forgets the name.
 */
package com.baidu.swan.apps.api.performance;

import android.os.SystemClock;
import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Times chosen APIs: the time from markStart to markEnd of a name is logged.
 */
public class SwanSpecifiedApiMarker {
    private static final SwanSpecifiedApiMarker INSTANCE = new SwanSpecifiedApiMarker();

    private final ConcurrentHashMap<String, Long> mStarts = new ConcurrentHashMap<>();

    public static SwanSpecifiedApiMarker getInstance() {
        return INSTANCE;
    }

    public void markStart(String name) {
        // A second start for the same name before its end replaces the first time.
        mStarts.put(name, SystemClock.elapsedRealtime());
    }

    public void markEnd(String name) {
        // remove means each start is logged at most once, and an end with no start logs nothing;
        // elapsedRealtime is not moved by wall-clock changes.
        Long start = mStarts.remove(name);
        if (start != null) {
            Log.d("SwanSpecifiedApiMarker", name + " took " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
