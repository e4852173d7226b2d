/*
 * Wires the app-wide services once per process in onCreate: AppCore receives the application, a
 * debug flag, config, event and exception reporters, billing, and an ad manager, and then the ad
 * SDK is started. Preferences are registered next. The read receiver is then registered, and its
 * book-open and file-delete events are routed to the shared PageFileViewModel, which then loads
 * its page infos.
 */
package com.miretix.app.pdf2img;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import java.util.Collections;
import java.util.List;

import app.analytics.EventReporter;
import app.billing.LocalBillingGateway;
import app.core.AppCore;
import app.crash.CrashReporter;
import app.pagefile.PageFileViewModel;
import app.prefs.GatedAdManager;
import app.receiver.ReadReceiver;
import app.remoteconfig.FirebaseConfigProvider;
import app.store.AppPrefs;
import com.galbevel.app.ads.AdManager;
import kotlin.Unit;

/**
 * Joins the app's services at start: AppCore's reporters, config, billing and ads, the stored
 * preferences, and the receiver that keeps recents and favourites up to date.
 */
public final class App extends Application {

    /**
     * Ad units used when remote config names none (the ad network's test units).
     */
    public static final List<String> DEFAULT_INTERSTITIAL_IDS = Collections.singletonList("ca-app-pub-3940256099942544/1033173712");

    /**
     * Native ad units. They are passed with the interstitial list to the AdManager that
     * GatedAdManager wraps in onCreate.
     */
    public static final List<String> DEFAULT_NATIVE_IDS = Collections.singletonList("ca-app-pub-3940256099942544/2247696110");

    @Override
    public void onCreate() {
        super.onCreate();
        // True only when the installed build carries the debuggable flag. The bit test keeps the
        // other application flags from affecting the result.
        boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        AppCore.instance
                .setApplication(this)
                .setDebug(debuggable)
                .setConfig(FirebaseConfigProvider.instance)
                .setEventReporter(EventReporter.instance)
                .setExceptionReporter(CrashReporter.instance)
                .setBilling(new LocalBillingGateway())
                .setAdManager(new GatedAdManager(GatedAdManager.RemoteAdSwitch.instance,
                        new AdManager(DEFAULT_INTERSTITIAL_IDS, DEFAULT_NATIVE_IDS)));
        // The readiness flag is ignored. The callback only returns Unit to satisfy the Kotlin
        // function type.
        AppCore.instance.getAdManager().initAdSdk(ready -> Unit.INSTANCE);

        AppPrefs.INSTANCE.registerInstance();

        ReadReceiver readReceiver = ReadReceiver.getInstance();
        ReadReceiver.Companion.register(this, readReceiver);
        PageFileViewModel pageFiles = PageFileViewModel.Companion.getInstance();
        readReceiver.addBookListener(pageFiles.getBookOpenListener());
        readReceiver.addFileListener(pageFiles.getFileDeleteListener());
        pageFiles.loadPageInfos();
    }
}
