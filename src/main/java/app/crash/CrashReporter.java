/*
 * Records non-fatal exceptions with Firebase Crashlytics on a dedicated background thread.
 * logException posts a ReportCrashTask to a Handler whose looper belongs to a HandlerThread named
 * "crash". The thread, the handler and the Crashlytics instance are created lazily on first use,
 * and creating the handler starts the thread. Tasks run one at a time in the order they were
 * posted.
 */
package app.crash;

import android.os.Handler;
import android.os.HandlerThread;

import app.core.ExceptionReporter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CrashReporter implements ExceptionReporter {

    public static final CrashReporter instance = new CrashReporter();

    /**
     * Started once when the handler is first needed and never quit here, so all later reports
     * share it.
     */
    private static final Lazy<HandlerThread> threadLazy = LazyKt.lazy(CrashThreadInit.instance);

    private static final Lazy<Handler> handlerLazy = LazyKt.lazy(CrashHandlerInit.instance);

    private static final Lazy<FirebaseCrashlytics> crashlyticsLazy = LazyKt.lazy(CrashlyticsInit.instance);

    private CrashReporter() {
    }

    private FirebaseCrashlytics getCrashlytics() {
        return crashlyticsLazy.getValue();
    }

    public static final FirebaseCrashlytics crashlyticsOf(CrashReporter reporter) {
        return reporter.getCrashlytics();
    }

    private Handler getHandler() {
        return handlerLazy.getValue();
    }

    public static final HandlerThread handlerThreadOf(CrashReporter reporter) {
        return reporter.getThread();
    }

    private HandlerThread getThread() {
        return threadLazy.getValue();
    }

    static final class CrashlyticsInit extends Lambda<FirebaseCrashlytics> implements Function0<FirebaseCrashlytics> {

        public static final CrashlyticsInit instance = new CrashlyticsInit();

        CrashlyticsInit() {
            super(0);
        }

        @Override
        public final FirebaseCrashlytics invoke() {
            return FirebaseCrashlytics.getInstance();
        }
    }

    static final class CrashHandlerInit extends Lambda<Handler> implements Function0<Handler> {

        public static final CrashHandlerInit instance = new CrashHandlerInit();

        CrashHandlerInit() {
            super(0);
        }

        @Override
        public final Handler invoke() {
            // Forces the thread to exist and start before its looper is read; getLooper waits
            // until the looper is ready.
            HandlerThread thread = handlerThreadOf(CrashReporter.instance);
            return new Handler(thread.getLooper());
        }
    }

    static final class CrashThreadInit extends Lambda<HandlerThread> implements Function0<HandlerThread> {

        public static final CrashThreadInit instance = new CrashThreadInit();

        CrashThreadInit() {
            super(0);
        }

        @Override
        public final HandlerThread invoke() {
            HandlerThread thread = new HandlerThread("crash");
            thread.start();
            return thread;
        }
    }

    @Override
    public void logException(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        // Returns at once. The throwable is recorded later, so its state is read on the worker
        // thread.
        getHandler().post(new ReportCrashTask(throwable));
    }

    static final class ReportCrashTask implements Runnable {

        final Throwable throwable;

        ReportCrashTask(Throwable throwable) {
            this.throwable = throwable;
        }

        @Override
        public final void run() {
            // Crashlytics is fetched here on first use. Any error from fetching or recording is
            // dropped, so a reporting failure does not escape the task onto the worker thread.
            try {
                crashlyticsOf(CrashReporter.instance).recordException(this.throwable);
            } catch (Throwable ignored) {
            }
        }
    }
}
