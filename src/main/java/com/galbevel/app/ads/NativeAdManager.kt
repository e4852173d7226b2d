/*
 * Fetches native ads by trying the ad unit ids in order, moving to the next id whenever one fails.
 * preload fills a one-ad cache in the background. load and pop take from that cache first, and pop
 * empties it, so each cached ad goes to one caller only. The preloading flag keeps a second
 * preload from starting while one is running.
 */
package com.galbevel.app.ads

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.formats.UnifiedNativeAd

/**
 * Loads native ads, trying the ad unit ids in order until one fills, and keeps one loaded ad for
 * the next screen that shows one.
 */
object NativeAdManager {

    @Volatile
    private var adIds: List<String> = emptyList()

    private var cachedAd: UnifiedNativeAd? = null

    private var preloading = false

    fun setAdIds(ids: List<String>) {
        adIds = ids
    }

    /**
     * Loads one ad into the cache unless one is there or already on its way.
     */
    fun preload(context: Context) {
        if (cachedAd != null || preloading) return
        preloading = true
        // If every id fails, the callback gets null, which clears preloading and leaves the cache
        // empty.
        loadAd(context.applicationContext, 0) { ad ->
            preloading = false
            cachedAd = ad
        }
    }

    /**
     * Hands over the cached ad at once, else loads one: loaded gets (true, ad) or (false, null).
     */
    fun load(context: Context, loaded: (Boolean, Any?) -> Unit) {
        val cached = pop()
        if (cached != null) {
            loaded(true, cached)
            return
        }
        loadAd(context.applicationContext, 0) { ad -> loaded(ad != null, ad) }
    }

    /**
     * The cached ad, which leaves the cache; null when there is none.
     */
    fun pop(): UnifiedNativeAd? {
        val ad = cachedAd
        cachedAd = null
        return ad
    }

    private fun loadAd(context: Context, index: Int, done: (UnifiedNativeAd?) -> Unit) {
        val ids = adIds
        // Example: two ids that both fail reach index 2 here and report null.
        if (index >= ids.size) {
            done(null)
            return
        }
        AdLoader(context, ids[index], AdLoader.OnNativeAdLoadedListener { ad -> done(ad) }, object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                loadAd(context, index + 1, done)
            }
        }).loadAd()
    }
}
