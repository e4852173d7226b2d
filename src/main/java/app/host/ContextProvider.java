/*
 * Supplies an Android Context through a single getter.
 */
package app.host;

import android.content.Context;

public interface ContextProvider {
    Context getContext();
}
