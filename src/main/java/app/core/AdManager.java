/*
 * Declares the ad contract the app core calls: native ads are preloaded, popped from a cache, or
 * loaded with a callback, and interstitials are preloaded and then shown with a close callback.
 * Most operations come as an untyped and a typed variant. The nested AdManagerDefaults helper
 * turns each untyped call into the typed one with "" as the type, so an implementation can forward
 * its untyped methods there.
 */
package app.core;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public interface AdManager {

    void preloadNativeAd(Context context);

    Object popNativeAd();

    void loadNativeAd(Context context, Function2<? super Boolean, Object, Unit> loaded);

    Object popCacheNativeAd(String type);

    void preloadNativeAdOfType(Context context,String type);

    void loadNativeAd(Context context, String type, Function2<? super Boolean, Object, Unit> loaded);

    void initAdSdk(Function1<? super Boolean, Unit> afterInit);

    void preloadDefaultInterstitialAd();

    void preloadInterstitialAd(String type);

    boolean showDefaultInterstitialAd(Function0<Unit> adClosed);

    boolean showInterstitialAd(String type, Function0<Unit> adClosed);

/**
 * Each helper only forwards to the typed method of the manager it is given. Whatever that typed
 * method does, including returning null or false, is what the untyped call produces.
 */
final class AdManagerDefaults {
    public static Object popNativeAd(AdManager manager) {
        return manager.popCacheNativeAd("");
    }

    public static void preloadDefaultNativeAd(AdManager manager, Context context) {
        manager.preloadNativeAdOfType(context, "");
    }

    public static void loadDefaultNativeAd(AdManager manager, Context context, Function2<? super Boolean, Object, Unit> loaded) {
        manager.loadNativeAd(context, "", loaded);
    }

    public static boolean showDefaultInterstitialAd(AdManager manager, Function0<Unit> adClosed) {
        return manager.showInterstitialAd("", adClosed);
    }

    public static void preloadDefaultInterstitialAd(AdManager manager) {
        manager.preloadInterstitialAd("");
    }
}

}
