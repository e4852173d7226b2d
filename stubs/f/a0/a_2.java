// Stand-in: kotlin.properties.ReadOnlyProperty; a(thisRef, property) is getValue.
package f.a0;

import f.c0.g_2;

public interface a_2<T, V> {
    V a(T thisRef, g_2<?> property);
}
