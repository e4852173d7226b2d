/*
 * Provides read-only property delegates that read a string or boolean argument from the owner's
 * bundle when accessed. They fall back to the default when the bundle is null or lacks the key.
 * Defaults holds the shared bodies for implementers to call.
 */
package lib.common.app.livedata;

import android.os.Bundle;

import app.host.BundleProvider;
import kotlin.properties.ReadOnlyProperty;

/**
 * Properties read from the implementer's bundle (a fragment's arguments), with a default for a
 * missing key.
 */
public interface ArgumentDelegates extends BundleProvider {

    ReadOnlyProperty<BundleProvider, String> argumentString(String name, String defaultValue);

    final class Defaults {
        private Defaults() {
        }

        public static ReadOnlyProperty<BundleProvider, String> argumentString(ArgumentDelegates owner, final String name, final String defaultValue) {
            // The bundle is fetched on each access rather than captured, so later argument changes
            // are seen.
            return (thisRef, property) -> {
                Bundle bundle = thisRef.getBundle();
                return bundle == null ? defaultValue : bundle.getString(name, defaultValue);
            };
        }

        public static ReadOnlyProperty<BundleProvider, Boolean> argumentBoolean(ArgumentDelegates owner, final String name, final boolean defaultValue) {
            return (thisRef, property) -> {
                Bundle bundle = thisRef.getBundle();
                return bundle == null ? defaultValue : bundle.getBoolean(name, defaultValue);
            };
        }
    }
}
