// Stand-in: kotlin.reflect.KProperty under the name that the first commit's code uses.
package f.c0;

import kotlin.reflect.KProperty;

public interface g_2<V> extends KProperty<V> {
}
