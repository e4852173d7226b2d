package app.remoteconfig;

import app.core.ConfigProvider;

import com.google.firebase.remoteconfig.internal.j;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Reads typed values from the lazily created remote config. Every getter returns the caller's
 * default when no value passes the source check or when any Throwable is thrown.
 */
public final class FirebaseConfigProvider implements ConfigProvider {

    /**
     * Built on first getter call, so loading this class never touches the remote config SDK.
     */
    private static final Lazy<com.google.firebase.remoteconfig.a_2> configLazy = LazyKt.lazy(ConfigInstanceProvider.INSTANCE);

    private FirebaseConfigProvider() {
    }

    public static final FirebaseConfigProvider instance = new FirebaseConfigProvider();

    private com.google.firebase.remoteconfig.a_2 getRemoteConfig() {
        return configLazy.getValue();
    }

    private com.google.firebase.remoteconfig.e_2 getConfigValue(String key) {
        final com.google.firebase.remoteconfig.e_2 value = getRemoteConfig().a(key);
        // Values from other sources fall back to the caller's default
        if (value instanceof j && ((j) value).d() == 2) {
            return value;
        }
        return null;
    }

    @Override
    public int getInt(String key, int defaultInt) {
        try {
            final com.google.firebase.remoteconfig.e_2 configValue = getConfigValue(key);
            // The cast narrows b()'s result to int with no range check.
            return configValue != null ? (int) configValue.b() : defaultInt;
        } catch (Throwable ignored) {
            return defaultInt;
        }
    }

    @Override
    public String getString(String key, String defaultString) {
        try {
            final com.google.firebase.remoteconfig.e_2 configValue = getConfigValue(key);
            if (configValue != null) {
                final String str = configValue.a();
                // A null string from a matching value also yields the default.
                return str != null ? str : defaultString;
            }
            return defaultString;
        } catch (Throwable ignored) {
            return defaultString;
        }
    }

    @Override
    public boolean getBoolean(String key, boolean defaultBoolean) {
        try {
            final com.google.firebase.remoteconfig.e_2 configValue = getConfigValue(key);
            return configValue != null ? configValue.c() : defaultBoolean;
        } catch (Throwable ignored) {
            return defaultBoolean;
        }
    }
}
