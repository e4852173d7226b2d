// Stand-in: kotlin.properties.ReadWriteProperty; a(thisRef, property) is getValue, a(thisRef,
// property, value) is setValue.
package f.a0;

import f.c0.g_2;

public interface b_2<T, V> {
    V a(T thisRef, g_2<?> property);

    void a(T thisRef, g_2<?> property, V value);
}
