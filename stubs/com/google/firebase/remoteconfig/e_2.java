// Stand-in: com.google.firebase.remoteconfig.FirebaseRemoteConfigValue; a() is asString, b() asLong, c() asBoolean.
package com.google.firebase.remoteconfig;

public interface e_2 {
    String a();

    long b();

    boolean c();
}
