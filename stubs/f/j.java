// Stand-in: kotlin.LazyThreadSafetyMode under the name that the first commit's code uses.
package f;

import kotlin.LazyThreadSafetyMode;

public final class j {
    public static final LazyThreadSafetyMode NONE = LazyThreadSafetyMode.NONE;

    private j() {
    }
}
