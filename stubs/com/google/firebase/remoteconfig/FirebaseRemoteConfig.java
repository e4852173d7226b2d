// Stand-in: com.google.firebase.remoteconfig.FirebaseRemoteConfig. Values come only from setRemoteValue and setDefaultValue (no network).
package com.google.firebase.remoteconfig;

import com.google.firebase.remoteconfig.internal.FirebaseRemoteConfigValueImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FirebaseRemoteConfig {
    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;

    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    private final Map<String, String> remoteValues = new ConcurrentHashMap<>();

    private final Map<String, String> defaultValues = new ConcurrentHashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    /**
     * A remote value wins over an in-app default; a key with neither gives "" from the static
     * source.
     */
    public FirebaseRemoteConfigValue getValue(String key) {
        String value = remoteValues.get(key);
        if (value != null) {
            return new FirebaseRemoteConfigValueImpl(value, VALUE_SOURCE_REMOTE);
        }
        value = defaultValues.get(key);
        return value == null ? new FirebaseRemoteConfigValueImpl("", VALUE_SOURCE_STATIC) : new FirebaseRemoteConfigValueImpl(value, VALUE_SOURCE_DEFAULT);
    }

    /**
     * Takes effect at once, where a fetched Firebase value shows only after activation.
     */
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
