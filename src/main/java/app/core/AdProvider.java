/*
 * Lets an ad provider write only two typed native-ad members and get the rest of AdManager from
 * default bodies. The typed AdManager names forward to those two. The untyped native members and
 * the interstitial members pass this provider to AdManager.AdManagerDefaults.
 */
package app.core;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * An AdManager whose implementer writes the typed native-ad members under the names
 * preloadNativeAd(Context, String) and popNativeAd(String). Every other member has a body here
 * that forwards to the typed ones.
 */
public interface AdProvider extends AdManager {

    void preloadNativeAd(Context context, String type);

    Object popNativeAd(String type);

    /**
     * These two typed AdManager members only rename; the real work stays in the two abstract
     * methods above.
     */
    @Override
    default void preloadNativeAdOfType(Context context, String type) {
        preloadNativeAd(context, type);
    }

    @Override
    default Object popCacheNativeAd(String type) {
        return popNativeAd(type);
    }

    /**
     * None of these delegates keeps state here; each call goes to AdManagerDefaults with this
     * provider as its first argument.
     */
    @Override
    default void preloadNativeAd(Context context) {
        AdManager.AdManagerDefaults.preloadDefaultNativeAd(this, context);
    }

    @Override
    default Object popNativeAd() {
        return AdManager.AdManagerDefaults.popNativeAd(this);
    }

    @Override
    default void loadNativeAd(Context context, Function2<? super Boolean, Object, Unit> loaded) {
        AdManager.AdManagerDefaults.loadDefaultNativeAd(this, context, loaded);
    }

    @Override
    default void preloadDefaultInterstitialAd() {
        AdManager.AdManagerDefaults.preloadDefaultInterstitialAd(this);
    }

    @Override
    default boolean showDefaultInterstitialAd(Function0<Unit> adClosed) {
        return AdManager.AdManagerDefaults.showDefaultInterstitialAd(this, adClosed);
    }
}
