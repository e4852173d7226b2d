// Stand-in: com.google.firebase.remoteconfig.FirebaseRemoteConfig; b() is getInstance, a(key) getValue. Remote values come only from setRemoteValue (no network).
package com.google.firebase.remoteconfig;

import com.google.firebase.remoteconfig.internal.j;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class a_2 {
    private static final a_2 instance = new a_2();

    private final Map<String, String> remoteValues = new ConcurrentHashMap<>();

    private a_2() {
    }

    public static a_2 b() {
        return instance;
    }

    /**
     * A key with no remote value gives "" from the static source.
     */
    public e_2 a(String key) {
        String value = remoteValues.get(key);
        return value == null ? new j("", j.SOURCE_STATIC) : new j(value, j.SOURCE_REMOTE);
    }

    public void setRemoteValue(String key, String value) {
        remoteValues.put(key, value);
    }

    public void clearRemoteValues() {
        remoteValues.clear();
    }
}
