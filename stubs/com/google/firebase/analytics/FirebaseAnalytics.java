// Stand-in: com.google.firebase.analytics.FirebaseAnalytics; keeps every logged event (name and string parameters) in memory instead of sending it.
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

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Map<String, String> values = new LinkedHashMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                values.put(key, String.valueOf(params.get(key)));
            }
        }
        events.add(new Event(name, values));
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
        public final Map<String, String> params;

        Event(String name, Map<String, String> params) {
            this.name = name;
            this.params = Collections.unmodifiableMap(params);
        }

        @Override
        public String toString() {
            return name + params;
        }
    }
}
