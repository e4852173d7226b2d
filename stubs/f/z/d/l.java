// Stand-in: kotlin.jvm.internal.Lambda, the base of the code's hand-written function classes.
package f.z.d;

public abstract class l implements java.io.Serializable {
    private final int arity;

    protected l(int arity) {
        this.arity = arity;
    }

    public int getArity() {
        return arity;
    }
}
