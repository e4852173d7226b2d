// Stand-in: com.google.android.gms.ads.MobileAds; a(context, listener) is initialize, which here completes at once on the calling thread (no network).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class o {
    private static volatile int initCount;

    private o() {
    }

    public static void a(Context context, OnInitializationCompleteListener listener) {
        initCount++;
        listener.onInitializationComplete(new InitializationStatus());
    }

    /**
     * How many times initialize has been called.
     */
    public static int getInitCount() {
        return initCount;
    }
}
