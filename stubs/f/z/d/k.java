// Stand-in: kotlin.jvm.internal.Intrinsics under the name that the first commit's code calls.
package f.z.d;

import kotlin.jvm.internal.Intrinsics;

public final class k {
    private k() {
    }

    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void a(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void b(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void c(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void d(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void e(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
