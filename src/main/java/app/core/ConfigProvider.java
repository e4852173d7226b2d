/*
 * Typed key lookups, each of which takes a fallback default from the caller.
 */
package app.core;

public interface ConfigProvider {

    int getInt(String key, int defaultInt);

    String getString(String key, String defaultString);

    boolean getBoolean(String key, boolean defaultBoolean);
}
