/*
 * A single entry point for ads that asks AppCore for its ad manager on every call and forwards to
 * it. getCachedNativeAd also gives null when the popped object is not a UnifiedNativeAd.
 */
package com.galbevel.app.ads

import android.content.Context
import app.core.AppCore
import com.google.android.gms.ads.formats.UnifiedNativeAd

/**
 * What the screens call for ads; it goes to the ad manager that AppCore holds.
 */
object AdHelper {

    /**
     * Loads an interstitial and a native ad ahead of use.
     */
    fun preload() {
        val adManager = AppCore.instance.adManager
        adManager.preloadDefaultInterstitialAd()
        adManager.preloadNativeAd(AppCore.instance.context)
    }

    /**
     * True when an interstitial was shown; adClosed then runs when it closes.
     */
    fun showAd(adClosed: () -> Unit): Boolean = AppCore.instance.adManager.showDefaultInterstitialAd(adClosed)

    /**
     * The preloaded native ad, taken out of the cache; null when there is none.
     */
    fun getCachedNativeAd(): UnifiedNativeAd? = AppCore.instance.adManager.popNativeAd() as? UnifiedNativeAd

    /**
     * The callback is passed on unchanged; when it runs, and on which thread, is up to the ad
     * manager.
     */
    fun loadNativeAd(context: Context, loaded: (Boolean, Any?) -> Unit) {
        AppCore.instance.adManager.loadNativeAd(context, loaded)
    }
}
