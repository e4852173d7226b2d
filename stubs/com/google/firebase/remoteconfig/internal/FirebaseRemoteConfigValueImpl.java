// Stand-in: com.google.firebase.remoteconfig.internal.FirebaseRemoteConfigValueImpl, a value with its source (FirebaseRemoteConfig.VALUE_SOURCE_*).
package com.google.firebase.remoteconfig.internal;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

public final class FirebaseRemoteConfigValueImpl implements FirebaseRemoteConfigValue {
    private final String value;
    private final int source;

    public FirebaseRemoteConfigValueImpl(String value, int source) {
        this.value = value;
        this.source = source;
    }

    @Override
    public String asString() {
        return value;
    }

    @Override
    public long asLong() {
        String text = value.trim();
        // A blank value gives 0 here for any source; Firebase gives 0 only for the static source
        // and throws otherwise.
        return text.isEmpty() ? 0L : Long.parseLong(text);
    }

    @Override
    public boolean asBoolean() {
        String text = value.trim().toLowerCase();
        if (text.equals("true") || text.equals("t") || text.equals("1") || text.equals("yes") || text.equals("on") || text.equals("y")) {
            return true;
        }
        if (text.isEmpty() || text.equals("false") || text.equals("f") || text.equals("0") || text.equals("no") || text.equals("off") || text.equals("n")) {
            return false;
        }
        throw new IllegalArgumentException("[Value: " + value + "] cannot be interpreted as a boolean.");
    }

    public int getSource() {
        return source;
    }
}
