/*
 * Checks two gates on the ad path: remote-config flags set to false, and then premium billing with
 * the flags cleared. Each phase calls assertNoAdServed, which tries every AdHelper entry point and
 * checks that no callback ran, no native ad is cached and no further ad unit ids were requested.
 * The last step checks that the ad SDK init reports false under premium.
 */
package com.miretix.app.pdf2img;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import app.billing.LocalBillingGateway;
import app.core.AppCore;

import com.galbevel.app.ads.AdHelper;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Remote flags turn ads off, and premium turns every gated call off.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsGatingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void disabledFlagsAndPremiumKeepAdsOff() {
        // Waits until the app's own start-up init has logged sdk_init_true, so the flags below are
        // set after that init has finished.
        TestFiles.waitFor(() -> FirebaseAnalytics.getInstance(app).getLoggedEvents().toString().contains("sdk_init_true"));
        FirebaseRemoteConfig.getInstance().setRemoteValue("native_ad_enable", "false");
        FirebaseRemoteConfig.getInstance().setRemoteValue("interstitial_ad_enable", "false");
        assertNoAdServed();

        // Clearing the remote values puts the flags back to their defaults; premium is then
        // switched on, so premium alone holds ads back in the second check.
        FirebaseRemoteConfig.getInstance().clearRemoteValues();
        ((LocalBillingGateway) AppCore.instance.getBilling()).setPremium(true);
        assertNoAdServed();
        Boolean[] ready = new Boolean[1];
        AppCore.instance.getAdManager().initAdSdk(ok -> {
            ready[0] = ok;
            return Unit.INSTANCE;
        });
        // The callback must run before initAdSdk returns; otherwise ready[0] stays null and
        // unboxing it in assertFalse throws.
        assertFalse(ready[0]);
    }

    private void assertNoAdServed() {
        // The counts are taken before the calls and compared after them, because the recorded id
        // lists keep entries from earlier calls.
        int natives = AdLoader.getRequestedAdUnitIds().size();
        int interstitials = InterstitialAd.getRequestedAdUnitIds().size();
        boolean[] called = new boolean[1];
        AdHelper.INSTANCE.preload();
        AdHelper.INSTANCE.loadNativeAd(app, (loaded, ad) -> {
            called[0] = true;
            return Unit.INSTANCE;
        });
        assertFalse(AdHelper.INSTANCE.showAd(() -> {
            called[0] = true;
            return Unit.INSTANCE;
        }));
        assertNull(AdHelper.INSTANCE.getCachedNativeAd());
        assertFalse(called[0]);
        assertEquals(natives, AdLoader.getRequestedAdUnitIds().size());
        assertEquals(interstitials, InterstitialAd.getRequestedAdUnitIds().size());
    }
}
