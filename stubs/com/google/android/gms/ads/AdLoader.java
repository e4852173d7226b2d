// Stand-in: com.google.android.gms.ads.AdLoader for native ads; loadAd makes a plain local ad at once (no network), or fails for an empty ad unit id.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.j;

public final class AdLoader {
    public static final int ERROR_CODE_NO_FILL = 3;

    private final String adUnitId;
    private final OnNativeAdLoadedListener loadedListener;
    private final AdListener adListener;

    public AdLoader(Context context, String adUnitId, OnNativeAdLoadedListener loadedListener, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.loadedListener = loadedListener;
        this.adListener = adListener;
    }

    public void loadAd() {
        if (adUnitId == null || adUnitId.trim().isEmpty()) {
            adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            return;
        }
        adListener.onAdLoaded();
        loadedListener.onNativeAdLoaded(new j("Sample ad", "An ad from the local ad stand-in.", "Open"));
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(j ad);
    }
}
