/*
 * Single-method sink that receives throwables to log or report.
 */
package app.core;

public interface ExceptionReporter {

    void logException(Throwable throwable);
}
