// Stand-in: kotlin.reflect.KProperty under the name that the first commit's code uses; its
// implementations are the Kotlin property references (f.z.d.n, f.z.d.r).
package f.c0;

public interface g_2<V> {
}
