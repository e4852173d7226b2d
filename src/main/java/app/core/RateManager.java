/*
 * Rating-prompt contract: it checks whether rating is enabled and whether to show it for a type,
 * counts hits per type, marks quality items and shows the dialog. The begin constant is computed
 * when the interface initializes, which also loads RateManagerHolder.
 */
package app.core;

import android.content.Context;

public interface RateManager {

    boolean isRateEnabled();

    boolean shouldShowRate(Context context, String type);

    void incRateHitTime(String type);

    void markQualityItemShow();

    void showRateDialog(Context context, String type);

    final class RateManagerHolder {
        final static RateManagerHolder instance = new RateManagerHolder();

        private RateManagerHolder() {
        }
    }

    // Loads the holder class when this interface is initialized
    boolean begin = begin();

    /**
     * Touching RateManagerHolder.instance makes its class initialize; the result is always true.
     */
    static boolean begin() {
        RateManagerHolder holder = RateManagerHolder.instance;
        return true;
    }

}
