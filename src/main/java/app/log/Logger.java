/*
 * Extends the reader logger with extra method names that all route into its Defaults helpers, so
 * they follow the same debug flag and tag. An exception is sent to the app's exception reporter
 * before it is logged.
 */
package app.log;

import app.core.AppCore;

/**
 * The app's reader Logger, plus the names this package's implementers call: log and logMessage
 * log at info level, logWarning at warning level, and exceptions also go to the app's exception
 * reporter.
 */
public interface Logger extends app.reader.base.log.Logger {
    default void log(String msg) {
        DefaultImpls.logInfo(this, msg);
    }

    default void logMessage(String msg) {
        DefaultImpls.logInfo(this, msg);
    }

    default void logWarning(String msg) {
        DefaultImpls.logWarning(this, msg);
    }

    default void logWarning(String tag, String msg) {
        DefaultImpls.logWarning(this, tag, msg);
    }

    default void logException(Throwable error) {
        // Reported even when logging is off, since only the logError call below checks the flag.
        AppCore.instance.getExceptionReporter().logException(error);
        DefaultImpls.logError(this, String.valueOf(error.getMessage()), error);
    }

    final class DefaultImpls extends Defaults {
        private DefaultImpls() {
        }

        /**
         * Plain renames of logWarn, reached as DefaultImpls.logWarning from the members above.
         */
        public static void logWarning(Logger logger, String msg) {
            logWarn(logger, msg);
        }

        public static void logWarning(Logger logger, String tag, String msg) {
            logWarn(logger, tag, msg);
        }
    }
}
