/*
 * Maps each app-level permission to the Android manifest names requested together.
 * EXTERNAL_STORAGE asks for read and write storage at once, so both must be granted for it to
 * count as held.
 */
package lib.common.app.permission;

import android.Manifest;

/**
 * The runtime permissions the app asks for, each as the group of Android permissions it needs.
 */
public final class Permissions {

    private Permissions() {
    }

    public enum Permission {
        EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        private final String[] names;

        Permission(String... names) {
            this.names = names;
        }

        /**
         * A copy, so callers may hand it to requestPermissions.
         */
        public String[] getNames() {
            return names.clone();
        }
    }
}
