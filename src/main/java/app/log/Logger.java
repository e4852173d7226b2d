package app.log;

import android.util.Log;

import app.core.AppCore;

/**
 * Logs under the implementer's tag while logging is enabled (the app's debug flag). Exceptions
 * also go to the app's exception reporter.
 */
public interface Logger {
    String getTag();

    default boolean isLogEnabled() {
        return DefaultImpls.isLogEnabled(this);
    }

    default void log(String msg) {
        DefaultImpls.logInfo(this, msg);
    }

    default void logMessage(String msg) {
        DefaultImpls.logInfo(this, msg);
    }

    default void logInfo(String msg) {
        DefaultImpls.logInfo(this, msg);
    }

    default void logInfo(String tag, String msg) {
        DefaultImpls.logInfo(this, tag, msg);
    }

    default void logDebug(String tag, String msg) {
        DefaultImpls.logDebug(this, tag, msg);
    }

    default void logWarning(String msg) {
        DefaultImpls.logWarning(this, msg);
    }

    default void logWarning(String tag, String msg) {
        DefaultImpls.logWarning(this, tag, msg);
    }

    default void logError(String msg, Throwable error) {
        DefaultImpls.logError(this, msg, error);
    }

    default void logError(String tag, String msg, Throwable error) {
        DefaultImpls.logError(this, tag, msg, error);
    }

    default void logException(Throwable error) {
        AppCore.instance.getExceptionReporter().logException(error);
        DefaultImpls.logError(this, String.valueOf(error.getMessage()), error);
    }

    final class DefaultImpls {
        private DefaultImpls() {
        }

        public static boolean isLogEnabled(Logger logger) {
            return AppCore.instance.isDebug();
        }

        public static void logInfo(Logger logger, String msg) {
            logInfo(logger, logger.getTag(), msg);
        }

        public static void logInfo(Logger logger, String tag, String msg) {
            if (logger.isLogEnabled()) {
                Log.i(tag, msg);
            }
        }

        public static void logDebug(Logger logger, String tag, String msg) {
            if (logger.isLogEnabled()) {
                Log.d(tag, msg);
            }
        }

        public static void logWarning(Logger logger, String msg) {
            logWarning(logger, logger.getTag(), msg);
        }

        public static void logWarning(Logger logger, String tag, String msg) {
            if (logger.isLogEnabled()) {
                Log.w(tag, msg);
            }
        }

        public static void logError(Logger logger, String msg, Throwable error) {
            logError(logger, logger.getTag(), msg, error);
        }

        public static void logError(Logger logger, String tag, String msg, Throwable error) {
            if (logger.isLogEnabled()) {
                Log.e(tag, msg, error);
            }
        }
    }
}
