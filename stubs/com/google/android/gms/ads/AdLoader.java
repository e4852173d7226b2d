// Stand-in: com.google.android.gms.ads.AdLoader for native ads; loadAd makes a plain local ad at once (no network) and keeps the ad unit id of each load, or fails for an empty ad unit id.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AdLoader {
    private static final List<String> requestedAdUnitIds = Collections.synchronizedList(new ArrayList<>());

    public static final int ERROR_CODE_NO_FILL = 3;

    private final String adUnitId;
    private final OnNativeAdLoadedListener loadedListener;
    private final AdListener adListener;

    /**
     * The real AdLoader has no public constructor and is built through AdLoader.Builder.
     */
    public AdLoader(Context context, String adUnitId, OnNativeAdLoadedListener loadedListener, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.loadedListener = loadedListener;
        this.adListener = adListener;
    }

    /**
     * The real loadAd takes an AdRequest; this one takes none.
     */
    public void loadAd() {
        requestedAdUnitIds.add(adUnitId);
        if (adUnitId == null || adUnitId.trim().isEmpty()) {
            adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            return;
        }
        adListener.onAdLoaded();
        loadedListener.onNativeAdLoaded(new UnifiedNativeAd("Sample ad", "An ad from the local ad stand-in.", "Open"));
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(UnifiedNativeAd ad);
    }

    /**
     * The ad unit ids of every load so far, oldest first.
     */
    public static List<String> getRequestedAdUnitIds() {
        synchronized (requestedAdUnitIds) {
            return new ArrayList<>(requestedAdUnitIds);
        }
    }
}
