// Stand-in: com.google.firebase.crashlytics.FirebaseCrashlytics; keeps every recorded exception, with the thread it came from, in memory instead of sending it.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    private final List<Record> records = Collections.synchronizedList(new ArrayList<>());

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    /**
     * A null throwable is stored here, where Crashlytics ignores it and logs a warning.
     */
    public void recordException(Throwable throwable) {
        records.add(new Record(throwable, Thread.currentThread().getName()));
    }

    /**
     * The exceptions recorded so far, oldest first.
     */
    public List<Record> getRecords() {
        synchronized (records) {
            return new ArrayList<>(records);
        }
    }

    public void clearRecords() {
        records.clear();
    }

    public static final class Record {
        public final Throwable throwable;
        public final String thread;

        Record(Throwable throwable, String thread) {
            this.throwable = throwable;
            this.thread = thread;
        }
    }
}
