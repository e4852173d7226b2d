// Stand-in: com.google.android.gms.ads.initialization.InitializationStatus, the result handed to the init listener.
package com.google.android.gms.ads.initialization;

/**
 * Empty here, where the SDK's InitializationStatus gives each adapter's status.
 */
public final class InitializationStatus {
}
