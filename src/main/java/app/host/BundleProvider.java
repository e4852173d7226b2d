/*
 * Supplies a Bundle on demand through a single getter.
 */
package app.host;

import android.os.Bundle;

public interface BundleProvider {
    Bundle getBundle();
}
