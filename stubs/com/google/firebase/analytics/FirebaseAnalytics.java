// Stand-in: com.google.firebase.analytics.FirebaseAnalytics; keeps every logged event (name, parameters as given, and the thread it came from) in memory instead of sending it.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    private final List<Event> events = Collections.synchronizedList(new ArrayList<>());

    private FirebaseAnalytics() {
    }

    /**
     * The context is ignored; every call returns the one shared instance.
     */
    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    /**
     * Events are stored in memory rather than sent, and no naming rules are applied to the name or
     * the keys.
     */
    public void logEvent(String name, Bundle params) {
        Map<String, Object> values = null;
        if (params != null) {
            values = new LinkedHashMap<>();
            for (String key : params.keySet()) {
                values.put(key, params.get(key));
            }
        }
        events.add(new Event(name, values, Thread.currentThread().getName()));
    }

    /**
     * The events logged so far, oldest first.
     */
    public List<Event> getLoggedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public void clearLoggedEvents() {
        events.clear();
    }

    public static final class Event {
        public final String name;
        /**
         * Null when the event was logged without parameters.
         */
        public final Map<String, Object> params;
        public final String thread;

        Event(String name, Map<String, Object> params, String thread) {
            this.name = name;
            this.params = params == null ? null : Collections.unmodifiableMap(params);
            this.thread = thread;
        }

        @Override
        public String toString() {
            return name + (params == null ? "{}" : params);
        }
    }
}
