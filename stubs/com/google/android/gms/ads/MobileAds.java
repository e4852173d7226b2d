// Stand-in: com.google.android.gms.ads.MobileAds; initialize completes at once on the calling thread (no network).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    private static volatile int initCount;

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        initCount++;
        listener.onInitializationComplete(new InitializationStatus());
    }

    /**
     * How many times initialize has been called.
     */
    public static int getInitCount() {
        // The real MobileAds has no such counter.
        return initCount;
    }
}
