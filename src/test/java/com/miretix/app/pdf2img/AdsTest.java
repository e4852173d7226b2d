/*
 * Checks that ad calls made through AdHelper reach the Mobile Ads classes through AppCore's
 * GatedAdManager. It first uses the App's default ad unit ids and then, after a fresh init, ids
 * read from remote config. initAds starts an init and waits on the analytics log, and
 * showInterstitial preloads and shows an interstitial. The assertions compare the recorded lists
 * of requested ad unit ids.
 */
package com.miretix.app.pdf2img;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import app.core.AppCore;
import app.prefs.GatedAdManager;

import com.galbevel.app.ads.AdHelper;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * The ads the screens ask for through AdHelper go through AppCore's gated ad
 * manager to the ads stand-in, with the Application's default ids or those from remote config.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void adsInitAndServeWithDefaultOrRemoteIds() {
        assertTrue(AppCore.instance.getAdManager() instanceof GatedAdManager);
        // Two inits have now run, the one App starts at launch plus this one, hence an init count
        // of 2.
        initAds(2);
        assertEquals(2, MobileAds.getInitCount());

        Object[] ad = new Object[1];
        // The result is read straight after the call, so the native ad callback must run before
        // loadNativeAd returns.
        AdHelper.INSTANCE.loadNativeAd(app, (loaded, loadedAd) -> {
            ad[0] = loaded ? loadedAd : null;
            return Unit.INSTANCE;
        });
        assertTrue(ad[0] instanceof UnifiedNativeAd);
        // Comparing the whole lists shows that only the default ids have been requested so far.
        assertEquals(App.DEFAULT_NATIVE_IDS, AdLoader.getRequestedAdUnitIds());
        showInterstitial();
        assertEquals(App.DEFAULT_INTERSTITIAL_IDS, InterstitialAd.getRequestedAdUnitIds());
        assertTrue(AdHelper.INSTANCE.getCachedNativeAd() != null);

        // With the padded, partly empty list, the last id requested must be exactly native-1, so
        // the surrounding spaces must be gone before the id is used.
        FirebaseRemoteConfig.getInstance().setRemoteValue("native_ad_ids", " native-1, ,native-2");
        FirebaseRemoteConfig.getInstance().setRemoteValue("interstitial_ad_ids", "inter-1");
        // Runs a third init before the remote ids are used; the wait now expects three
        // sdk_init_true events.
        initAds(3);
        AdHelper.INSTANCE.loadNativeAd(app, (loaded, loadedAd) -> Unit.INSTANCE);
        assertEquals("native-1", last(AdLoader.getRequestedAdUnitIds()));
        showInterstitial();
        assertEquals("inter-1", last(InterstitialAd.getRequestedAdUnitIds()));
    }

    /**
     * Inits the ads through AppCore and waits until this and the Application's own init have
     * both finished (each reports "sdk_init_true").
     */
    private void initAds(int inits) {
        Boolean[] ready = new Boolean[1];
        boolean[] onMain = new boolean[1];
        AppCore.instance.getAdManager().initAdSdk(ok -> {
            ready[0] = ok;
            // Records the calling thread so the test can require the init callback to arrive on
            // the main thread.
            onMain[0] = Looper.myLooper() == Looper.getMainLooper();
            return Unit.INSTANCE;
        });
        // ready[0] != null shows that this call's callback fired; the event count shows that every
        // init so far, including the App's own, has logged success.
        TestFiles.waitFor(() -> ready[0] != null && FirebaseAnalytics.getInstance(app).getLoggedEvents().stream()
                .filter(event -> event.name.equals("sdk_init_true")).count() == inits);
        assertTrue(ready[0]);
        assertTrue(onMain[0]);
    }

    private static void showInterstitial() {
        AdHelper.INSTANCE.preload();
        boolean[] closed = new boolean[1];
        // showAd must return true and call the close callback before it returns, since closed[0]
        // is checked right after.
        assertTrue(AdHelper.INSTANCE.showAd(() -> {
            closed[0] = true;
            return Unit.INSTANCE;
        }));
        assertTrue(closed[0]);
    }

    private static String last(List<String> ids) {
        return ids.get(ids.size() - 1);
    }
}
