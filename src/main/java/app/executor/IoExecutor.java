/*
 * A single shared executor that runs Kotlin blocks on a cached thread pool.
 */
package app.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs blocks on a shared pool of background threads.
 */
public final class IoExecutor {
    public static final IoExecutor disk = new IoExecutor();

    /**
     * Threads are made as needed and idle ones are reused, so blocks may run at the same time and
     * in any order.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private IoExecutor() {
    }

    public void execute(Function0<Unit> block) {
        pool.execute(block::invoke);
    }
}
