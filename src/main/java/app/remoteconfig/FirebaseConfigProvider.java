/*
 * Serves ConfigProvider lookups from Firebase Remote Config, which is obtained lazily on the first
 * lookup. Each getter fetches the value for its key and keeps it only when the value's source is
 * remote; otherwise it returns the caller's default. Any Throwable during lookup or conversion
 * also yields the default. Callers therefore see either a remotely fetched value or their own
 * default, never a value from another source.
 */
package app.remoteconfig;

import app.core.ConfigProvider;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.google.firebase.remoteconfig.internal.FirebaseRemoteConfigValueImpl;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class FirebaseConfigProvider implements ConfigProvider {

    /**
     * Kotlin's lazy with a bare initializer is synchronized, so getInstance runs at most once, on
     * the first lookup.
     */
    private static final Lazy<FirebaseRemoteConfig> configLazy = LazyKt.lazy(ConfigInstanceProvider.INSTANCE);

    private FirebaseConfigProvider() {
    }

    /**
     * The constructor is private, so this is the only instance, ready to pass to
     * AppCore.setConfig.
     */
    public static final FirebaseConfigProvider instance = new FirebaseConfigProvider();

    private FirebaseRemoteConfig getRemoteConfig() {
        return configLazy.getValue();
    }

    /**
     * Returns null in place of any non-remote value; null is the signal each getter turns into the
     * caller's default.
     */
    private FirebaseRemoteConfigValue getConfigValue(String key) {
        final FirebaseRemoteConfigValue value = getRemoteConfig().getValue(key);
        // Values from other sources fall back to the caller's default
        if (value instanceof FirebaseRemoteConfigValueImpl && ((FirebaseRemoteConfigValueImpl) value).getSource() == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE) {
            return value;
        }
        return null;
    }

    @Override
    public int getInt(String key, int defaultInt) {
        // If asLong throws on a value that is not numeric, the catch returns defaultInt. In-range
        // values pass through, for example "42" becomes 42.
        try {
            final FirebaseRemoteConfigValue configValue = getConfigValue(key);
            // The cast narrows asLong()'s result to int with no range check.
            return configValue != null ? (int) configValue.asLong() : defaultInt;
        } catch (Throwable ignored) {
            return defaultInt;
        }
    }

    @Override
    public String getString(String key, String defaultString) {
        try {
            final FirebaseRemoteConfigValue configValue = getConfigValue(key);
            if (configValue != null) {
                final String text = configValue.asString();
                // A remote value whose text is null still falls back to defaultString.
                return text != null ? text : defaultString;
            }
            return defaultString;
        } catch (Throwable ignored) {
            return defaultString;
        }
    }

    @Override
    public boolean getBoolean(String key, boolean defaultBoolean) {
        // If asBoolean rejects the remote text, the exception is caught and defaultBoolean is
        // returned.
        try {
            final FirebaseRemoteConfigValue configValue = getConfigValue(key);
            return configValue != null ? configValue.asBoolean() : defaultBoolean;
        } catch (Throwable ignored) {
            return defaultBoolean;
        }
    }
}
