package com.baidu.swan.apps.launch.model.property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.statistic.service.StatisticService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Typed properties on their Bundle, and the report of a write that raced another. */
@RunWith(RobolectricTestRunner.class)
public class PropertiesTest {
    @Test
    public void typedValuesReadBackWithTheirDefaults() {
        Properties properties = new Properties();
        Operation.INTEGER.put(properties, "count", 3);
        Operation.STRING.put(properties, "name", "demo");
        Operation.OBJECT.put(properties, "ignored", "x");
        assertEquals(Integer.valueOf(3), Operation.INTEGER.get(properties, "count"));
        assertEquals(Integer.valueOf(7), Operation.INTEGER.get(properties, "none", 7));
        assertEquals("demo", Operation.OBJECT.get(properties, "name"));
        assertNull(Operation.OBJECT.get(properties, "ignored"));
        assertNull(Operation.STRING.get(properties, "none"));
        assertFalse(Operation.BOOLEAN.get(properties, "none"));
        assertNull(Operation.BUNDLE.get(properties, "count"));
    }

    @Test
    public void aRacedIntegerWriteIsReportedWithTheAppAndKey() throws Exception {
        SwanApp.start("demo");
        Properties properties = new Properties();
        int before = StatisticService.events().size();
        // One thread writes through the operator while another keeps emptying the same bucket.
        long end = System.currentTimeMillis() + 30000;
        Thread clearer = new Thread(() -> {
            while (StatisticService.events().size() == before && System.currentTimeMillis() < end) {
                try {
                    properties.requireBucket().clear();
                } catch (RuntimeException e) {
                    // the race may hurt this side too
                }
            }
        });
        clearer.start();
        for (int i = 0; StatisticService.events().size() == before && System.currentTimeMillis() < end; i++) {
            try {
                Operation.INTEGER.put(properties, "k" + (i % 64), i);
            } catch (RuntimeException e) {
                // only the operator's own report is looked at
            }
        }
        clearer.join();
        List<JSONObject> events = StatisticService.events();
        assertTrue("no raced write was seen", events.size() > before);
        JSONObject event = events.get(before);
        assertEquals("10011", event.getString("id"));
        assertEquals("demo", event.getJSONObject("content").getString("appId"));
        assertTrue(event.getJSONObject("content").getString("info").contains("ConcurrentModificationException"));
    }
}
