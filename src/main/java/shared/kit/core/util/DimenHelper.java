/*
 * Both helpers take the context from getContext() when they are called. spToPx scales by the
 * current display metrics, which include the font scale, and rounds to the nearest pixel: 14 sp at
 * density 2 and font scale 1 gives 28.0, so 28.
 */
package shared.kit.core.util;

import android.content.Context;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

/**
 * Resolves colours and text sizes through the implementer's context.
 */
public interface DimenHelper {

    Context getContext();

    final class DefaultImpls {

        private DefaultImpls() {
        }

        public static int getColor(DimenHelper helper, int colorRes) {
            return ContextCompat.getColor(helper.getContext(), colorRes);
        }

        public static int spToPx(DimenHelper helper, int sp) {
            return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                    helper.getContext().getResources().getDisplayMetrics()));
        }
    }
}
