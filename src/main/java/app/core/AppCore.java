/*
 * Holds app-wide services as static fields behind one shared AppCore instance: the application,
 * config, event and exception reporters, ad manager, billing gateway, rate manager and a debug
 * flag. The static initializer fills every service except the application with default
 * implementations. These return the caller's default, null, false or true, and otherwise only log.
 * Setters replace the shared fields and return this for chaining. getContext fails until
 * setApplication has run, and all logging goes through d, which is silent until setDebug(true).
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class AppCore {
    /**
     * Has no default, unlike the other services, so getContext throws until setApplication
     * supplies it.
     */
    private static Application _app;
    private static EventReporter appEventReporter;


    private static ConfigProvider _config;

    private static ExceptionReporter _exceptionReporter;
    private static AdManager _adManager;
    private static BillingGateway _billing;
    private static RateManager _rate;
    /**
     * Starts false, so d output and the default exception logging stay silent until setDebug(true)
     * is called.
     */
    private static boolean _debug;


    private AppCore() {
    }

    /**
     * Writes to the "app-core" tag only in debug mode; every default service below logs through
     * here.
     */
    private void d(String msg) {
        if (_debug) {
            Log.d("app-core", msg);
        }
    }

    /**
     * Every setter writes a static field, so a change made through any AppCore reference is seen
     * by all callers of instance.
     */
    public AppCore setApplication(Application application) {
        _app = application;
        return this;
    }

    public AppCore setAdManager(AdManager adManager) {
        _adManager = adManager;
        return this;
    }

    public AppCore setBilling(BillingGateway billing) {
        _billing = billing;
        return this;
    }

    public AppCore setConfig(ConfigProvider configProvider) {
        _config = configProvider;
        return this;
    }

    public AppCore setExceptionReporter(ExceptionReporter reporter) {
        _exceptionReporter = reporter;
        return this;
    }

    public AppCore setRateManager(RateManager rate) {
        _rate = rate;
        return this;
    }

    public AppCore setEventReporter(EventReporter reporter) {
        appEventReporter = reporter;
        return this;
    }

    public AppCore setDebug(boolean debug) {
        _debug = debug;
        return this;
    }

    public AdManager getAdManager() {
        return _adManager;
    }

    public BillingGateway getBilling() {
        return _billing;
    }

    public ConfigProvider getConfig() {
        return _config;
    }

    /**
     * With no application set, Kotlin's UninitializedPropertyAccessException is thrown naming
     * "_app". The throw null only satisfies the compiler, because the helper is declared void.
     */
    public Context getContext() {
        final Application app = _app;
        if (app != null) {
            return app;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("_app");
            throw null;
        }
    }

    public ExceptionReporter getExceptionReporter() {
        return _exceptionReporter;
    }

    public boolean isDebug() {
        return _debug;
    }

    public RateManager getRateManager() {
        return _rate;
    }

    public EventReporter getEventReporter() {
        return appEventReporter;
    }

    /**
     * Built in the static block below, before any default service is assigned, so every getter
     * reads the shared static state.
     */
    public static final AppCore instance;

    static {
        AppCore obj = new AppCore();
        instance = obj;
        // Returns the caller's default for every key, so config-driven features run on their
        // built-in defaults until setConfig is called.
        obj._config = new ConfigProvider() {
            @Override
            public int getInt(String key, int defaultInt) {
                return defaultInt;
            }

            @Override
            public String getString(String key, String defaultString) {
                return defaultString;
            }

            @Override
            public boolean getBoolean(String key, boolean defaultBoolean) {
                return defaultBoolean;
            }
        };
        // Calls isEmpty on extra, so callers must pass a map and not null. For example,
        // reportEvent("open", {}) logs "report: open", while a non-empty map is appended after a
        // comma.
        obj.appEventReporter = new EventReporter() {
            @Override
            public void reportEvent(String event, Map<String, String> extra) {
                if (extra.isEmpty()) {
                    AppCore.instance.d("report: " + event);
                } else {
                    AppCore.instance.d("report: " + event + ", " + extra);
                }
            }
        };

        // Logs the throwable at error level only when debug is on; otherwise the exception is
        // dropped.
        final ExceptionReporter exceptionReporter = new ExceptionReporter() {
            @Override
            public void logException(Throwable throwable) {
                if (AppCore.instance.isDebug()) {
                    Log.e("app-core", "logException", throwable);
                }
            }
        };
        _exceptionReporter = exceptionReporter;

        // The untyped methods forward through AdManagerDefaults to the typed ones, which only log.
        // popCacheNativeAd returns null, and loadNativeAd never invokes its callback.
        // showInterstitialAd returns false without calling adClosed. initAdSdk calls
        // afterInit(false) synchronously before returning.
        final AdManager defaultAdManager = new AdManager() {
            @Override
            public void preloadNativeAd(Context context) {
                AdManager.AdManagerDefaults.preloadDefaultNativeAd(this, context);
            }

            @Override
            public Object popNativeAd() {
                return AdManager.AdManagerDefaults.popNativeAd(this);
            }

            @Override
            public Object popCacheNativeAd(String type) {
                instance.d("popCacheNativeAd");
                return null;
            }

            @Override
            public void preloadNativeAdOfType(Context context, String type) {
                instance.d("preloadNativeAd");
            }

            @Override
            public void loadNativeAd(Context context, Function2 loaded) {
                AdManager.AdManagerDefaults.loadDefaultNativeAd(this, context, loaded);
            }

            @Override
            public void loadNativeAd(Context context, String type, Function2 loaded) {
                instance.d("loadNativeAd");
            }

            @Override
            public void initAdSdk(Function1 afterInit) {
                instance.d("initAdSdk");
                afterInit.invoke(false);
            }

            @Override
            public void preloadDefaultInterstitialAd() {
                AdManager.AdManagerDefaults.preloadDefaultInterstitialAd(this);
            }

            @Override
            public void preloadInterstitialAd(String type) {
                instance.d("preloadInterstitialAd");
            }

            @Override
            public boolean showDefaultInterstitialAd(Function0 adClosed) {
                return AdManager.AdManagerDefaults.showDefaultInterstitialAd(this, adClosed);
            }

            @Override
            public boolean showInterstitialAd(String type, Function0 adClosed) {
                instance.d("showInterstitialAd");
                return false;
            }
        };
        obj._adManager = defaultAdManager;

        // Unused object instances created during class initialization
        new Object() {};
        new Object() {};

        // Reports a user who is never premium. Each getPremiumLiveData call builds a new LiveData
        // holding false, so separate callers observe separate objects.
        final BillingGateway billing = new BillingGateway() {
            @Override
            public void initBillingSdk() {
                instance.d("initBillingSdk");
            }

            @Override
            public LiveData<Boolean> getPremiumLiveData() {
                return new MutableLiveData<>(false);
            }

            @Override
            public boolean isPremium() {
                return false;
            }

            @Override
            public void showBillingPage(Context context) {
                instance.d("showBillingPage");
            }
        };
        obj._billing = billing;
        // Reports rating as enabled and always due for any type. The counting, marking and dialog
        // calls only log, so shouldShowRate stays true after a hit is recorded.
        final RateManager rate = new RateManager() {
            @Override
            public boolean isRateEnabled() {
                return true;
            }

            @Override
            public void markQualityItemShow() {
                instance.d("markQualityItemShow");
            }

            @Override
            public void incRateHitTime(String type) {
                instance.d("incRateHitTime: " + type);
            }

            @Override
            public boolean shouldShowRate(Context context, String type) {
                return true;
            }

            @Override
            public void showRateDialog(Context context, String type) {
                instance.d("showRateDialog");
            }
        };
        obj._rate = rate;
    }
}
