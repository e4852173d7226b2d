// Stand-in: kotlin.TuplesKt; a(first, second) is first to second.
package f;

import kotlin.Pair;
import kotlin.TuplesKt;

public final class o {
    private o() {
    }

    public static <A, B> Pair<A, B> a(A first, B second) {
        return TuplesKt.to(first, second);
    }
}
