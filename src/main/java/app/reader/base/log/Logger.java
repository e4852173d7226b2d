/*
 * An Android logging interface where an implementer supplies only a tag. Every default member
 * forwards to a static helper in Defaults that takes the logger as its first argument. The forms
 * without a tag fill in getTag, and only the forms that take a tag check isLogEnabled before
 * writing to android.util.Log. Because that check goes through the logger, an implementer that
 * overrides isLogEnabled changes whether its messages are written.
 */
package app.reader.base.log;

import android.util.Log;

import app.core.AppCore;

/**
 * Logs under the implementer's tag while logging is enabled (the app's debug flag). The printX
 * members are the logX members under the names some implementers use.
 */
public interface Logger {
    /**
     * The tag used by every overload that doesn't take a tag of its own.
     */
    String getTag();

    /**
     * An implementer may override this to turn its own logging on or off, whatever the app flag
     * says.
     */
    default boolean isLogEnabled() {
        return Defaults.isLogEnabled(this);
    }

    default void logInfo(String msg) {
        Defaults.logInfo(this, msg);
    }

    default void logInfo(String tag, String msg) {
        Defaults.logInfo(this, tag, msg);
    }

    /**
     * Forwards to the instance logInfo, so an override of that member applies here too.
     */
    default void printInfo(String tag, String msg) {
        logInfo(tag, msg);
    }

    default void logDebug(String msg) {
        Defaults.logDebug(this, msg);
    }

    default void logDebug(String tag, String msg) {
        Defaults.logDebug(this, tag, msg);
    }

    default void printDebug(String tag, String msg) {
        logDebug(tag, msg);
    }

    default void logWarn(String msg) {
        Defaults.logWarn(this, msg);
    }

    default void logWarn(String tag, String msg) {
        Defaults.logWarn(this, tag, msg);
    }

    default void printWarn(String tag, String msg) {
        logWarn(tag, msg);
    }

    default void logError(Throwable error) {
        Defaults.logError(this, error);
    }

    default void logError(String msg, Throwable error) {
        Defaults.logError(this, msg, error);
    }

    default void logError(String tag, String msg, Throwable error) {
        Defaults.logError(this, tag, msg, error);
    }

    default void printError(String tag, String msg, Throwable error) {
        logError(tag, msg, error);
    }

    class Defaults {
        /**
         * Protected so that DefaultImpls can extend it and expose the same static helpers under
         * its own name.
         */
        protected Defaults() {
        }

        /**
         * Every logger gets the same answer here: the app-wide debug flag.
         */
        public static boolean isLogEnabled(Logger logger) {
            return AppCore.instance.isDebug();
        }

        public static void logInfo(Logger logger, String msg) {
            logInfo(logger, logger.getTag(), msg);
        }

        public static void logInfo(Logger logger, String tag, String msg) {
            // Calls the logger's own isLogEnabled rather than the static one, so an override takes
            // effect.
            if (logger.isLogEnabled()) {
                Log.i(tag, msg);
            }
        }

        public static void printInfo(Logger logger, String tag, String msg) {
            logInfo(logger, tag, msg);
        }

        public static void logDebug(Logger logger, String msg) {
            logDebug(logger, logger.getTag(), msg);
        }

        public static void logDebug(Logger logger, String tag, String msg) {
            if (logger.isLogEnabled()) {
                Log.d(tag, msg);
            }
        }

        public static void printDebug(Logger logger, String tag, String msg) {
            logDebug(logger, tag, msg);
        }

        public static void logWarn(Logger logger, String msg) {
            logWarn(logger, logger.getTag(), msg);
        }

        public static void logWarn(Logger logger, String tag, String msg) {
            if (logger.isLogEnabled()) {
                Log.w(tag, msg);
            }
        }

        public static void printWarn(Logger logger, String tag, String msg) {
            logWarn(logger, tag, msg);
        }

        public static void logError(Logger logger, Throwable error) {
            // A throwable without a message logs the text "null" instead of failing.
            logError(logger, logger.getTag(), String.valueOf(error.getMessage()), error);
        }

        public static void logError(Logger logger, String msg, Throwable error) {
            logError(logger, logger.getTag(), msg, error);
        }

        public static void logError(Logger logger, String tag, String msg, Throwable error) {
            if (logger.isLogEnabled()) {
                // Passing the throwable makes Log write its stack trace after the message.
                Log.e(tag, msg, error);
            }
        }

        public static void printError(Logger logger, String tag, String msg, Throwable error) {
            logError(logger, tag, msg, error);
        }
    }

    /**
     * The helpers under the other name that some implementers call.
     */
    final class DefaultImpls extends Defaults {
        private DefaultImpls() {
        }
    }
}
