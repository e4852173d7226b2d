/*
 * Sends analytics events to Firebase Analytics off the caller's thread. reportEvent wraps each
 * event and its string extras in a ReportEventTask and posts it to a Handler on a dedicated
 * HandlerThread, so events run one at a time in posting order. The thread, the handler and the
 * FirebaseAnalytics object are each built on first use through Kotlin lazy values. Asking for the
 * handler starts the thread first, and the analytics object is first fetched inside a task on that
 * thread.
 */
package app.analytics;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import app.core.AppCore;

import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

public final class EventReporter implements app.core.EventReporter {

    public static final EventReporter instance = new EventReporter();

    /**
     * Named "report" and started once. It is never quit in this class, so its looper serves every
     * later event.
     */
    private static final Lazy<HandlerThread> threadLazy = LazyKt.lazy(EventThreadInit.instance);

    private static final Lazy<Handler> handlerLazy = LazyKt.lazy(EventHandlerInit.instance);

    /**
     * Resolved on the worker thread the first time a task runs, using the application context from
     * AppCore.
     */
    private static final Lazy<FirebaseAnalytics> analyticsLazy = LazyKt.lazy(AnalyticsInit.instance);

    private EventReporter() {
    }

    private FirebaseAnalytics getAnalytics() {
        return analyticsLazy.getValue();
    }

    public static final FirebaseAnalytics analyticsOf(EventReporter reporter) {
        return reporter.getAnalytics();
    }

    private Handler getHandler() {
        return handlerLazy.getValue();
    }

    public static final HandlerThread handlerThreadOf(EventReporter reporter) {
        return reporter.getThread();
    }

    private HandlerThread getThread() {
        return threadLazy.getValue();
    }

    static final class AnalyticsInit extends Lambda<FirebaseAnalytics> implements Function0<FirebaseAnalytics> {

        public static final AnalyticsInit instance = new AnalyticsInit();

        AnalyticsInit() {
            super(0);
        }

        @Override
        public final FirebaseAnalytics invoke() {
            return FirebaseAnalytics.getInstance(AppCore.instance.getContext());
        }
    }

    static final class EventHandlerInit extends Lambda<Handler> implements Function0<Handler> {

        public static final EventHandlerInit instance = new EventHandlerInit();

        EventHandlerInit() {
            super(0);
        }

        @Override
        public final Handler invoke() {
            // getLooper waits until the started thread has its looper, so the handler always
            // targets the worker thread.
            HandlerThread thread = handlerThreadOf(EventReporter.instance);
            return new android.os.Handler(thread.getLooper());
        }
    }

    static final class EventThreadInit extends Lambda<HandlerThread> implements Function0<HandlerThread> {

        public static final EventThreadInit instance = new EventThreadInit();

        EventThreadInit() {
            super(0);
        }

        @Override
        public final HandlerThread invoke() {
            HandlerThread thread = new HandlerThread("report");
            thread.start();
            return thread;
        }
    }

    @Override
    public void reportEvent(String event, Map<String, String> extra) {
        Intrinsics.checkNotNullParameter(event, "event");
        Intrinsics.checkNotNullParameter(extra, "extra");
        // Only queues the task; the caller returns before anything is logged.
        getHandler().post(new ReportEventTask(event, extra));
    }

    static final class ReportEventTask implements Runnable {

        final String event;

        /**
         * Held as passed, not copied, and read later on the worker thread, so the caller should
         * not change the map after reporting.
         */
        final Map<String, String> extra;

        ReportEventTask(String event, Map<String, String> extra) {
            this.event = event;
            this.extra = extra;
        }

        @Override
        public final void run() {
            if (AppCore.instance.isDebug()) {
                Log.d("app-report", this.event + ", " + extra);
            }
            // An empty map logs the event with no parameter bundle. Otherwise each entry becomes a
            // string parameter; for example, {screen=home} gives a bundle with key screen and
            // value home. Any error from logging is swallowed so it does not propagate out of the
            // task onto the worker thread.
            if (this.extra.isEmpty()) {
                try {
                    analyticsOf(EventReporter.instance).logEvent(this.event, null);
                } catch (Throwable ignored) {
                }
            } else {
                Bundle bundle = new Bundle();
                for (Map.Entry<String, String> entry : extra.entrySet()) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
                try {
                    analyticsOf(EventReporter.instance).logEvent(this.event, bundle);
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
