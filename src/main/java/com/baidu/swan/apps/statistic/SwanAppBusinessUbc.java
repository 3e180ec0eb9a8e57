/*
 * Collects string fields of one business event into a JSON object and hands it to the statistics
 * service, keyed by the event's numeric id written as text. Each build call adds or replaces one
 * field and returns the same builder, so the calls chain and end with report.
 */
package com.baidu.swan.apps.statistic;

import org.json.JSONException;
import org.json.JSONObject;

import com.baidu.swan.apps.statistic.service.StatisticService;

/**
 * Business events of the mini-program runtime, reported to the statistics service.
 */
public class SwanAppBusinessUbc {
    public static class Builder {
        private final int mId;
        private final JSONObject mContent = new JSONObject();

        public Builder(int id) {
            mId = id;
        }

        public Builder buildAppId(String appId) {
            return put("appId", appId);
        }

        public Builder buildSource(String source) {
            return put("source", source);
        }

        public Builder buildInfo(String info) {
            return put("info", info);
        }

        /**
         * Android's JSONObject.put removes the field when the value is null, so passing null drops
         * a field that was set earlier.
         */
        private Builder put(String name, String value) {
            try {
                mContent.put(name, value);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return this;
        }

        /**
         * Sends the fields as they stand at the time of the call, so calling it twice reports the
         * event twice.
         */
        public void report() {
            StatisticService.onEvent(String.valueOf(mId), mContent);
        }
    }
}
