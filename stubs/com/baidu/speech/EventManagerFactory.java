/*
 * Stand-in for the speech recognizer SDK (a device and service that is not rebuilt): no audio is
 * heard. Each command sent is answered to the registered listeners with the recognizer's event
 * for it (asr.start: asr.ready; asr.stop: asr.finish; asr.cancel: asr.exit) and a params JSON.
 */
package com.baidu.speech;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class EventManagerFactory {
    public static EventManager create(Context context, String name) {
        return new EventManager() {
            private final List<EventListener> listeners = new ArrayList<>();

            @Override
            public void registerListener(EventListener listener) {
                listeners.add(listener);
            }

            @Override
            public void unregisterListener(EventListener listener) {
                listeners.remove(listener);
            }

            @Override
            public void send(String command, String params, byte[] data, int offset, int length) {
                String event;
                switch (command) {
                    case "asr.start": event = "asr.ready"; break;
                    case "asr.stop": event = "asr.finish"; break;
                    case "asr.cancel": event = "asr.exit"; break;
                    default: return;
                }
                String answer;
                try {
                    answer = new JSONObject().put("event", event).put("error", 0).toString();
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                for (EventListener listener : new ArrayList<>(listeners)) {
                    listener.onEvent(event, answer, null, 0, 0);
                }
            }
        };
    }
}
