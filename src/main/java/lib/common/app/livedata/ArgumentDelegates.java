package lib.common.app.livedata;

import android.os.Bundle;

import app.host.BundleProvider;
import kotlin.properties.ReadOnlyProperty;

/**
 * Properties read from the implementer's bundle (a fragment's arguments), with a default for a
 * missing key.
 */
public interface PreferenceDelegates extends BundleProvider {

    ReadOnlyProperty<BundleProvider, String> preferenceString(String name, String defaultValue);

    final class IntentExtras {
        private IntentExtras() {
        }

        public static ReadOnlyProperty<BundleProvider, String> preferenceString(PreferenceDelegates owner, final String name, final String defaultValue) {
            return (thisRef, property) -> {
                Bundle bundle = thisRef.getBundle();
                return bundle == null ? defaultValue : bundle.getString(name, defaultValue);
            };
        }

        public static ReadOnlyProperty<BundleProvider, Boolean> preferenceBoolean(PreferenceDelegates owner, final String name, final boolean defaultValue) {
            return (thisRef, property) -> {
                Bundle bundle = thisRef.getBundle();
                return bundle == null ? defaultValue : bundle.getBoolean(name, defaultValue);
            };
        }
    }
}
