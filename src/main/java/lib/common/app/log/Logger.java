/*
 * Puts android.util.Log behind a debug switch. Each default method forwards to a static helper in
 * Defaults, which calls isLogEnabled through the interface and only then writes at debug, info,
 * warning or error level. The two-argument helpers use getTagName as the tag. By default the
 * switch depends only on AppCore.instance.isDebug(), so an implementer that overrides isLogEnabled
 * changes what every helper does.
 */
package lib.common.app.log;

import android.util.Log;

import app.core.AppCore;

/**
 * Logs under the implementer's tag name while logging is enabled (the app's debug flag).
 */
public interface Logger {
    String getTagName();

    default boolean isLogEnabled() {
        return Defaults.isLogEnabled(this);
    }

    default void logMessage(String tag, String text) {
        Defaults.logMessage(this, tag, text);
    }

    default void logInfo(String tag, String text) {
        Defaults.logInfo(this, tag, text);
    }

    default void logWarning(String tag, String text) {
        Defaults.logWarning(this, tag, text);
    }

    default void logError(String tag, String text, Throwable error) {
        Defaults.logError(this, tag, text, error);
    }

    final class Defaults {
        private Defaults() {
        }

        public static boolean isLogEnabled(Logger logger) {
            // Reads the app-wide flag, so AppCore.instance must be set before the first log call.
            return AppCore.instance.isDebug();
        }

        public static void logMessage(Logger logger, String text) {
            logMessage(logger, logger.getTagName(), text);
        }

        public static void logMessage(Logger logger, String tag, String text) {
            if (logger.isLogEnabled()) {
                Log.d(tag, text);
            }
        }

        public static void logInfo(Logger logger, String tag, String text) {
            if (logger.isLogEnabled()) {
                Log.i(tag, text);
            }
        }

        public static void logWarning(Logger logger, String text) {
            logWarning(logger, logger.getTagName(), text);
        }

        public static void logWarning(Logger logger, String tag, String text) {
            if (logger.isLogEnabled()) {
                Log.w(tag, text);
            }
        }

        public static void logError(Logger logger, String tag, String text, Throwable error) {
            if (logger.isLogEnabled()) {
                Log.e(tag, text, error);
            }
        }
    }
}
