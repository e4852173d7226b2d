/*
 * Puts Google Mobile Ads behind the AdProvider interface. initAdSdk must run first: it starts the
 * SDK on a background thread and, when the SDK reports back, gives the ad unit ids to
 * NativeAdManager and InterstitialAdManager. It then sets initialized on the main thread. Every
 * preload, load, pop and show call first checks readiness and a remote enable flag, and only then
 * delegates to those managers.
 */
package com.galbevel.app.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.core.AppCore
import app.core.ConfigProvider
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.MobileAds
import kotlin.concurrent.thread

class AdManager(
    private val defaultInterstitialAds: List<String>,
    private val defaultNativeAds: List<String>
): app.core.AdProvider {

    private var initialized = false

    private fun resolveInterstitialIds(defaults: List<String>): List<String> {
        // A non-empty remote list replaces the constructor defaults entirely; the two lists are
        // never merged.
        val remoteIds = parseIds(remoteConfig.getString("interstitial_ad_ids", ""))

        return remoteIds.ifEmpty { defaults }
    }

    private fun resolveNativeIds(defaults: List<String>): List<String> {
        val remoteIds = parseIds(remoteConfig.getString("native_ad_ids", ""))

        return remoteIds.ifEmpty { defaults }
    }

    /**
     * For example, " a, ,b " gives [a, b], while a blank string gives an empty list, which makes
     * the caller fall back to defaults.
     */
    private fun parseIds(raw: String): List<String> = raw
        .takeIf { it.isNotBlank() }
        ?.split(",")
        ?.map { it.trim() }
        ?.filter { it.isNotEmpty() }
        ?: emptyList()

    /**
     * Evaluated on each access, so every call made before init completes logs a message.
     */
    private val isReady
        get() = when {
            initialized -> true

            else -> {
                logMessage("ad sdk not init, return")

                false
            }
        }

    private val remoteConfig: ConfigProvider get() = AppCore.instance.config

    private fun logMessage(message: String) {
        if (AppCore.instance.isDebug) {
            Log.d("ad-sdk", message)
        }
    }

    private fun isInterstitialEnabled(): Boolean = when {
        !isReady -> false
        // A missing key counts as enabled, so ads stay on unless remote config turns them off.
        !remoteConfig.getBoolean("interstitial_ad_enable", true) -> {
            logMessage("interstitial ad disable, return")

            false
        }
        else -> true
    }

    private fun isNativeEnabled(): Boolean = when {
        !isReady -> false
        !remoteConfig.getBoolean("native_ad_enable", true) -> {
            logMessage("native ad disable, return")

            false
        }
        else -> true
    }

    override fun initAdSdk(afterInit: (Boolean) -> Unit) {
        thread {
            logMessage("ad sdk start init")

            val context = AppCore.instance.context

            MobileAds.initialize(context) { initStatus ->
                NativeAdManager.setAdIds(resolveNativeIds(defaultNativeAds))
                InterstitialAdManager.init(context, resolveInterstitialIds(defaultInterstitialAds))

                // Posting to the main looper makes the initialized flag and afterInit take effect
                // on the main thread.
                Handler(Looper.getMainLooper()).post {
                    initialized = true

                    logMessage("ad sdk init complete")
                    // initialized was just set, so isReady is true here and the event name always
                    // ends in true.
                    AppCore.instance.eventReporter.reportEvent("sdk_init_$isReady", emptyMap())

                    afterInit(true)
                }
            }
        }
    }

    override fun preloadNativeAd(context: Context, type: String) {
        if (!isNativeEnabled()) return

        NativeAdManager.preload(context)
    }

    override fun loadNativeAd(context: Context, type: String, loaded: (Boolean, Any?) -> Unit) {
        // When ads are disabled or not ready, loaded is never invoked.
        if (!isNativeEnabled()) return

        NativeAdManager.load(context, loaded)
    }

    override fun popNativeAd(type: String): UnifiedNativeAd? = when {
        !isNativeEnabled() -> null
        else -> NativeAdManager.pop()
    }

    override fun preloadInterstitialAd(type: String) {
        if (!isInterstitialEnabled()) return

        InterstitialAdManager.preload()
    }

    /**
     * Returns false without calling adClosed when interstitials are off or the SDK isn't ready.
     */
    override fun showInterstitialAd(type: String, adClosed: () -> Unit): Boolean {
        if (!isInterstitialEnabled()) return false

        return InterstitialAdManager.show(adClosed)
    }

}
