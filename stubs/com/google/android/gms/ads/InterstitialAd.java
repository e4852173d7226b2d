// Stand-in: com.google.android.gms.ads.InterstitialAd; loads at once (no network) unless the ad unit id is empty, keeping the ad unit id of each load; and show() opens and closes the ad at once.
package com.google.android.gms.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class InterstitialAd {
    private static final List<String> requestedAdUnitIds = Collections.synchronizedList(new ArrayList<>());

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

    /**
     * The real loadAd takes an AdRequest; this one takes none.
     */
    public void loadAd() {
        requestedAdUnitIds.add(adUnitId);
        // With no ad unit id set, this stub reports a failed load, whereas the real class throws
        // IllegalStateException.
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

    /**
     * The ad unit ids of every load so far, oldest first.
     */
    public static List<String> getRequestedAdUnitIds() {
        synchronized (requestedAdUnitIds) {
            return new ArrayList<>(requestedAdUnitIds);
        }
    }
}
