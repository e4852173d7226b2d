// Stand-in: com.google.android.gms.ads.InterstitialAd; loads at once (no network) unless the ad unit id is empty, and show() opens and closes the ad at once.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private String adUnitId = "";
    private AdListener adListener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        if (adUnitId == null || adUnitId.trim().isEmpty()) {
            adListener.onAdFailedToLoad(AdLoader.ERROR_CODE_NO_FILL);
            return;
        }
        loaded = true;
        adListener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * A loaded ad is used up by showing it.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        adListener.onAdOpened();
        adListener.onAdClosed();
    }
}
