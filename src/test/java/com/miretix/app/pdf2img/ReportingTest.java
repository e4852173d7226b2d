/*
 * Reports an event and an exception through AppCore's reporters and checks what the Firebase
 * analytics and crashlytics classes recorded. Delivery is asynchronous, so event() and the crash
 * lookup poll until a matching record appears. Each record carries the name of the thread that
 * logged it, which must be report for events and crash for exceptions. An empty parameter map must
 * log the event with no parameters at all.
 */
package com.miretix.app.pdf2img;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.core.AppCore;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Events and exceptions reported through AppCore reach the analytics and
 * crashlytics stand-ins from their own threads.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportingTest {

    @Test
    public void eventAndExceptionReachStandInsFromTheirThreads() {
        // LinkedHashMap keeps path before pages, and the logged params must equal a map of the
        // same pairs.
        Map<String, String> extra = new LinkedHashMap<>();
        extra.put("path", "/books/a.pdf");
        extra.put("pages", "3");
        AppCore.instance.getEventReporter().reportEvent("convert_done", extra);
        IllegalStateException error = new IllegalStateException("render failed");
        AppCore.instance.getExceptionReporter().logException(error);

        FirebaseAnalytics.Event event = event("convert_done");
        assertEquals("report", event.thread);
        assertEquals(new LinkedHashMap<String, Object>(extra), event.params);
        // A one-slot array lets the lambda pass its match out; a record matches only if its
        // throwable is this very error object.
        FirebaseCrashlytics.Record[] record = new FirebaseCrashlytics.Record[1];
        TestFiles.waitFor(() -> {
            for (FirebaseCrashlytics.Record each : FirebaseCrashlytics.getInstance().getRecords()) {
                record[0] = each.throwable == error ? each : record[0];
            }
            return record[0] != null;
        });
        assertEquals("crash", record[0].thread);
    }

    @Test
    public void emptyEventMapSendsNoParameters() {
        // An empty map must give null params rather than an empty collection.
        AppCore.instance.getEventReporter().reportEvent("menu_open", Collections.emptyMap());
        assertNull(event("menu_open").params);
    }

    /**
     * Polls the logged events until one with this name appears; if several share the name, the
     * last in the list is returned.
     */
    private static FirebaseAnalytics.Event event(String name) {
        FirebaseAnalytics.Event[] found = new FirebaseAnalytics.Event[1];
        TestFiles.waitFor(() -> {
            for (FirebaseAnalytics.Event each : FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents()) {
                found[0] = each.name.equals(name) ? each : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }
}
