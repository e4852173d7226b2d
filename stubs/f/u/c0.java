// Stand-in: kotlin.collections.SetsKt; a(elements) is setOf(elements).
package f.u;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class c0 {
    private c0() {
    }

    @SafeVarargs
    public static <T> Set<T> a(T... elements) {
        return SetsKt.setOf(elements);
    }
}
