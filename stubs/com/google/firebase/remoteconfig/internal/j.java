// Stand-in: com.google.firebase.remoteconfig.internal.FirebaseRemoteConfigValueImpl, a value with its source; d() is getSource (0 static, 1 in-app default, 2 remote).
package com.google.firebase.remoteconfig.internal;

import com.google.firebase.remoteconfig.e_2;

public final class j implements e_2 {
    public static final int SOURCE_STATIC = 0;
    public static final int SOURCE_DEFAULT = 1;
    public static final int SOURCE_REMOTE = 2;

    private final String value;
    private final int source;

    public j(String value, int source) {
        this.value = value;
        this.source = source;
    }

    @Override
    public String a() {
        return value;
    }

    @Override
    public long b() {
        String text = value.trim();
        return text.isEmpty() ? 0L : Long.parseLong(text);
    }

    @Override
    public boolean c() {
        String text = value.trim().toLowerCase();
        if (text.equals("true") || text.equals("t") || text.equals("1") || text.equals("yes") || text.equals("on") || text.equals("y")) {
            return true;
        }
        if (text.isEmpty() || text.equals("false") || text.equals("f") || text.equals("0") || text.equals("no") || text.equals("off") || text.equals("n")) {
            return false;
        }
        throw new IllegalArgumentException("[Value: " + value + "] cannot be interpreted as a boolean.");
    }

    public int d() {
        return source;
    }
}
