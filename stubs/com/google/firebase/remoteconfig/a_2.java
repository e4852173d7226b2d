// Stand-in: com.google.firebase.remoteconfig.FirebaseRemoteConfig; b() is getInstance, a(key) getValue. Values come only from setRemoteValue and setDefaultValue (no network).
package com.google.firebase.remoteconfig;

import com.google.firebase.remoteconfig.internal.j;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class a_2 {
    private static final a_2 instance = new a_2();

    private final Map<String, String> remoteValues = new ConcurrentHashMap<>();

    private final Map<String, String> defaultValues = new ConcurrentHashMap<>();

    private a_2() {
    }

    public static a_2 b() {
        return instance;
    }

    /**
     * A remote value wins over an in-app default; a key with neither gives "" from the static
     * source.
     */
    public e_2 a(String key) {
        String value = remoteValues.get(key);
        if (value != null) {
            return new j(value, j.SOURCE_REMOTE);
        }
        value = defaultValues.get(key);
        return value == null ? new j("", j.SOURCE_STATIC) : new j(value, j.SOURCE_DEFAULT);
    }

    public void setRemoteValue(String key, String value) {
        remoteValues.put(key, value);
    }

    /**
     * An in-app default, as setDefaultsAsync gives.
     */
    public void setDefaultValue(String key, String value) {
        defaultValues.put(key, value);
    }

    public void clearRemoteValues() {
        remoteValues.clear();
        defaultValues.clear();
    }
}
