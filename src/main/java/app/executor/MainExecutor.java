/*
 * A shared runner that queues Kotlin blocks onto a Handler bound to the main thread's looper.
 */
package app.executor;

import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Posts blocks to the main thread.
 */
public final class MainExecutor {
    public static final MainExecutor mainThread = new MainExecutor();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private MainExecutor() {
    }

    public void post(Function0<Unit> block) {
        // The block is always queued, even when called from the main thread, so it runs after the
        // current work finishes.
        handler.post(block::invoke);
    }
}
