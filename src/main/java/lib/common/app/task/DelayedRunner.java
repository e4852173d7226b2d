/*
 * Both the default method and the static helper post the block to a new Handler on the main
 * Looper. The block therefore runs on the main thread after at least delayMs, whatever thread made
 * the call.
 */
package lib.common.app.task;

import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs a block on the main thread after a delay.
 */
public interface DelayedRunner {

    default void runDelayed(long delayMs, Function0<Unit> block) {
        Defaults.runDelayed(this, delayMs, block);
    }

    final class Defaults {
        private Defaults() {
        }

        public static void runDelayed(DelayedRunner runner, long delayMs, final Function0<Unit> block) {
            new Handler(Looper.getMainLooper()).postDelayed(block::invoke, delayMs);
        }
    }
}
