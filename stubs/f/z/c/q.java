// Stand-in: kotlin.jvm.functions.Function3 under the name that the first commit's code uses.
package f.z.c;

public interface q<P1, P2, P3, R> {
    R a(P1 p1, P2 p2, P3 p3);
}
