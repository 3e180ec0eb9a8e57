/*
 * Checks the typed Operation accessors on Properties, and the statistic event recorded when an int
 * write fails with ConcurrentModificationException. The first test writes and reads several types,
 * including missing keys and a key read under another type. The second shadows putInt so that it
 * always throws, then checks the single event recorded with the started app's id.
 */
package com.baidu.swan.apps.launch.model.property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.statistic.service.StatisticService;

import android.os.BaseBundle;
import android.os.Bundle;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ConcurrentModificationException;
import java.util.List;

/** Typed properties on their Bundle, and the report of a write that raced another. */
@RunWith(RobolectricTestRunner.class)
public class PropertiesTest {
    @Test
    public void typedValuesReadBackWithTheirDefaults() {
        Properties properties = new Properties();
        Operation.INTEGER.put(properties, "count", 3);
        Operation.STRING.put(properties, "name", "demo");
        // An OBJECT write is expected to store nothing, since reading the key back gives null.
        Operation.OBJECT.put(properties, "ignored", "x");
        assertEquals(Integer.valueOf(3), Operation.INTEGER.get(properties, "count"));
        assertEquals(Integer.valueOf(7), Operation.INTEGER.get(properties, "none", 7));
        // OBJECT reads any stored value, here a string written through STRING.
        assertEquals("demo", Operation.OBJECT.get(properties, "name"));
        assertNull(Operation.OBJECT.get(properties, "ignored"));
        assertNull(Operation.STRING.get(properties, "none"));
        // A missing boolean reads as false, not null.
        assertFalse(Operation.BOOLEAN.get(properties, "none"));
        // A key holding an int reads as null through BUNDLE instead of failing on the type.
        assertNull(Operation.BUNDLE.get(properties, "count"));
    }

    /** A bucket that another writer changes during every int write, as a raced write meets it. */
    @Implements(BaseBundle.class)
    public static class ShadowRacedBaseBundle {
        @Implementation
        protected void putInt(String key, int value) {
            // Every int write fails as if another writer had changed the map mid-write.
            throw new ConcurrentModificationException();
        }
    }

    /** The same for a Bundle, whose putInt is its base's. */
    @Implements(Bundle.class)
    public static class ShadowRacedBundle extends ShadowRacedBaseBundle {
    }

    @Test
    @Config(shadows = {ShadowRacedBaseBundle.class, ShadowRacedBundle.class})
    public void aRacedIntegerWriteIsReportedWithTheAppAndKey() throws Exception {
        // Starts an app so the report can carry its id.
        SwanApp.start("demo");
        // Events are counted first because earlier work may have recorded some; exactly one new
        // event must follow the failed write.
        int before = StatisticService.events().size();
        // The exception must not escape the put; it becomes the event checked below, with id,
        // content.appId, and info text naming the exception.
        Operation.INTEGER.put(new Properties(), "count", 3);
        List<JSONObject> events = StatisticService.events();
        assertEquals(before + 1, events.size());
        JSONObject event = events.get(before);
        assertEquals("10011", event.getString("id"));
        assertEquals("demo", event.getJSONObject("content").getString("appId"));
        assertTrue(event.getJSONObject("content").getString("info").contains("ConcurrentModificationException"));
    }
}
