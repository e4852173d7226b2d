// Stand-in: kotlin.jvm.internal.MutablePropertyReference1Impl, a delegated property's reference.
package f.z.d;

import kotlin.jvm.internal.MutablePropertyReference1Impl;

public class n extends MutablePropertyReference1Impl implements f.c0.g_2<Object> {
    public n(Class owner, String name, String signature, int flags) {
        super(owner, name, signature, flags);
    }
}
