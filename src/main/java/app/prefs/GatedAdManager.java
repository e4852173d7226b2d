/*
 * Wraps another AdManager and blocks ad work that an AdEnabledCheck refuses. Each typed call first
 * asks the check about its ad type. On refusal it returns early with a neutral result: nothing
 * done, false, or null. Otherwise it forwards the same arguments to the wrapped manager. The
 * untyped default methods go to AdManager.AdManagerDefaults with this wrapper as the target, not
 * the wrapped manager. RemoteAdSwitch is a check that allows ads for every type unless billing
 * reports premium.
 */
package app.prefs;

import android.content.Context;
import android.util.Log;

import app.core.AdManager;
import app.core.AppCore;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public class GatedAdManager implements AdManager {

    /**
     * Queried on every gated call and not cached, so a change in its answer takes effect on the
     * next call.
     */
    private final AdEnabledCheck enabledCheck;
    private final AdManager adManager;

    public GatedAdManager(AdEnabledCheck adInterface, AdManager adManager) {
        Intrinsics.checkNotNullParameter(adInterface, "adInterface");
        Intrinsics.checkNotNullParameter(adManager, "adManager");
        this.enabledCheck = adInterface;
        this.adManager = adManager;
    }

    // Logs in debug builds when the check turns ads off for the given type.
    private boolean isAdEnabled(String type) {
        boolean allows = enabledCheck.allows(type);
        if (!allows && AppCore.instance.isDebug()) {
            Log.d("ad-manager", "ad disable[" + type + "], return");
        }
        return allows;
    }

    @Override
    public Object popNativeAd() {
        // Passes this wrapper rather than the wrapped manager, so the defaults receive the gated
        // object.
        return AdManager.AdManagerDefaults.popNativeAd(this);
    }

    @Override
    public void preloadNativeAd(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        AdManager.AdManagerDefaults.preloadDefaultNativeAd(this, context);
    }

    @Override
    public void loadNativeAd(Context context, Function2<? super Boolean, Object, Unit> loaded) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(loaded, "loaded");
        AdManager.AdManagerDefaults.loadDefaultNativeAd(this, context, loaded);
    }

    @Override
    public void preloadNativeAdOfType(Context context, String type) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(type, "type");
        if (!isAdEnabled(type)) return;
        adManager.preloadNativeAdOfType(context, type);
    }

    @Override
    public void loadNativeAd(Context context, String type, Function2<? super Boolean, Object, Unit> loaded) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(loaded, "loaded");
        if (!isAdEnabled(type)) return;
        adManager.loadNativeAd(context, type, loaded);
    }

    @Override
    public void initAdSdk(Function1<? super Boolean, Unit> afterInit) {
        Intrinsics.checkNotNullParameter(afterInit, "afterInit");
        // Initialization is checked with an empty type. If the check refuses, afterInit still
        // receives false so a caller waiting on it can continue, and the wrapped SDK is not
        // initialized.
        if (!isAdEnabled("")) {
            afterInit.invoke(false);
            return;
        }
        adManager.initAdSdk(afterInit);
    }

    @Override
    public void preloadInterstitialAd(String type) {
        Intrinsics.checkNotNullParameter(type, "type");
        if (!isAdEnabled(type)) return;
        adManager.preloadInterstitialAd(type);
    }

    @Override
    public boolean showDefaultInterstitialAd(Function0<Unit> adClosed) {
        Intrinsics.checkNotNullParameter(adClosed, "adClosed");
        return AdManager.AdManagerDefaults.showDefaultInterstitialAd(this, adClosed);
    }

    @Override
    public boolean showInterstitialAd(String type, Function0<Unit> adClosed) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(adClosed, "adClosed");
        // A refused type reports false without calling the wrapped manager, and adClosed is not
        // invoked here, so callers must handle false themselves.
        if (!isAdEnabled(type)) return false;
        return adManager.showInterstitialAd(type, adClosed);
    }

    @Override
    public Object popCacheNativeAd(String type) {
        Intrinsics.checkNotNullParameter(type, "type");
        // Returns null on refusal, so callers must treat null as no ad available.
        if (!isAdEnabled(type)) return null;
        return adManager.popCacheNativeAd(type);
    }

    @Override
    public void preloadDefaultInterstitialAd() {
        AdManager.AdManagerDefaults.preloadDefaultInterstitialAd(this);
    }

    public interface AdEnabledCheck {

        /**
         * Receives the ad type being requested; returning false makes the wrapper skip that
         * request.
         */
        boolean allows(String type);
    }

    public static final class RemoteAdSwitch implements AdEnabledCheck {

        public static final RemoteAdSwitch instance = new RemoteAdSwitch();

        private RemoteAdSwitch() {
        }

        // Ads are allowed unless billing reports the user as ad-free.
        @Override
        public boolean allows(String type) {
            Intrinsics.checkNotNullParameter(type, "type");
            return !AppCore.instance.getBilling().isPremium();
        }
    }
}
