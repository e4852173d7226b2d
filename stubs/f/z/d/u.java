// Stand-in: kotlin.jvm.internal.Ref.LongRef, a long that a lambda can change.
package f.z.d;

public final class u implements java.io.Serializable {
    public long b;
}
