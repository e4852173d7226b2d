// Stand-in: com.google.firebase.remoteconfig.FirebaseRemoteConfigValue.
package com.google.firebase.remoteconfig;

/**
 * Firebase's interface also declares asDouble, asByteArray and getSource; here getSource is only
 * on the implementation.
 */
public interface FirebaseRemoteConfigValue {
    String asString();

    long asLong();

    boolean asBoolean();
}
