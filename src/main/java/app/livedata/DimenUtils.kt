/*
 * Converts dp to whole pixels, rounding to nearest by adding 0.5 before truncating: 10 dp at
 * density 2.75 gives 28.
 */
package app.livedata

import android.content.Context

/**
 * Converts sizes given in density-independent pixels to pixels.
 */
class DimenUtils private constructor() {

    companion object {
        fun dpToPx(context: Context, dp: Int): Int =
            (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
