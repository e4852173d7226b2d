/*
 * A zero-argument Kotlin function object whose shared INSTANCE returns
 * FirebaseRemoteConfig.getInstance() on each call. FirebaseConfigProvider hands it to lazy, so the
 * Firebase instance is fetched on first use.
 */
package app.remoteconfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ConfigInstanceProvider extends Lambda<FirebaseRemoteConfig> implements Function0<FirebaseRemoteConfig> {
    public static final ConfigInstanceProvider INSTANCE;

    ConfigInstanceProvider() {
        super(0);
    }

    @Override
    public final FirebaseRemoteConfig invoke() {
        return FirebaseRemoteConfig.getInstance();
    }

    static {
        INSTANCE = new ConfigInstanceProvider();
    }
}
