// Stand-in: kotlin.jvm.internal.PropertyReference1Impl, a read-only delegated property's reference.
package f.z.d;

import kotlin.jvm.internal.PropertyReference1Impl;

public class r extends PropertyReference1Impl implements f.c0.g_2<Object> {
    public r(Class owner, String name, String signature, int flags) {
        super(owner, name, signature, flags);
    }
}
