package app.remoteconfig;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the remote config instance to the lazy field. It holds no state, so the one INSTANCE is
 * shared.
 */
final class ConfigInstanceProvider extends Lambda<com.google.firebase.remoteconfig.a_2> implements Function0<com.google.firebase.remoteconfig.a_2> {
    public static final ConfigInstanceProvider INSTANCE;

    ConfigInstanceProvider() {
        super(0);
    }

    @Override
    public final com.google.firebase.remoteconfig.a_2 invoke() {
        return com.google.firebase.remoteconfig.a_2.b();
    }

    static {
        final ConfigInstanceProvider obj = new ConfigInstanceProvider();
        INSTANCE = obj;
    }
}
