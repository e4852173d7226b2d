// Stand-in: kotlin.jvm.internal.DefaultConstructorMarker, always passed as null.
package f.z.d;

public final class g_2 {
    private g_2() {
    }
}
