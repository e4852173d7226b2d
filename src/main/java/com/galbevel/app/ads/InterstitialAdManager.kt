/*
 * Keeps at most one interstitial ad ready and shows it on demand. preload works only after init
 * has stored the application context and the ordered ad unit ids. It starts a chain in load that
 * moves to the next id on each failure, and the loading flag blocks a second chain while one runs.
 * show clears the ready ad, so each ad is shown once and the next preload fetches a new one.
 */
package com.galbevel.app.ads

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.InterstitialAd

/**
 * Keeps one loaded interstitial ad, trying the ad unit ids in order until one fills, and shows it
 * on request.
 */
object InterstitialAdManager {

    @Volatile
    private var appContext: Context? = null

    @Volatile
    private var adIds: List<String> = emptyList()

    private var loadedAd: InterstitialAd? = null

    private var loading = false

    fun init(context: Context, ids: List<String>) {
        appContext = context.applicationContext
        adIds = ids
    }

    /**
     * Loads an ad unless one is loaded or on its way; does nothing before init.
     */
    fun preload() {
        val context = appContext ?: return
        if (loadedAd != null || loading) return
        loading = true
        load(context, 0)
    }

    private fun load(context: Context, index: Int) {
        val ids = adIds
        // Past the last id the chain ends with no ad and clears loading, so a later preload can
        // try again; an empty id list ends here at once.
        if (index >= ids.size) {
            loading = false
            return
        }
        val ad = InterstitialAd(context)
        ad.setAdUnitId(ids[index])
        ad.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                loading = false
                loadedAd = ad
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                load(context, index + 1)
            }
        })
        ad.loadAd()
    }

    /**
     * Shows the loaded ad, which is used up, and runs adClosed when it closes. Returns false, with
     * nothing shown, when no ad is loaded.
     */
    fun show(adClosed: () -> Unit): Boolean {
        val ad = loadedAd?.takeIf { it.isLoaded } ?: return false
        loadedAd = null
        // Replaces the load listener, so from now on only the close is reported.
        ad.setAdListener(object : AdListener() {
            override fun onAdClosed() {
                adClosed()
            }
        })
        ad.show()
        return true
    }
}
