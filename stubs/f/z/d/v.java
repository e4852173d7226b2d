// Stand-in: kotlin.jvm.internal.Reflection, which registers property references.
package f.z.d;

import kotlin.jvm.internal.Reflection;

public final class v {
    private v() {
    }

    public static f.c0.g_2 a(n reference) {
        Reflection.mutableProperty1(reference);
        return reference;
    }

    public static f.c0.g_2 a(r reference) {
        Reflection.property1(reference);
        return reference;
    }
}
