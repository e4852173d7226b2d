/*
 * Reports a named event together with string key-value extras.
 */
package app.core;

import java.util.Map;

public interface EventReporter {
    void reportEvent(String event, Map<String, String> extra);
}
