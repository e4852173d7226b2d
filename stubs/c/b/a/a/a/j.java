// Stand-in: the preference library's SharedPreferences-backed read/write property for one key, with a lazily computed default.
package c.b.a.a.a;

import android.content.SharedPreferences;

import f.a0.b_2;
import f.c0.g_2;
import kotlin.jvm.functions.Function0;

public final class j<T> implements b_2<Object, T> {
    private final d_2<T> adapter;
    private final SharedPreferences preferences;
    private final String key;
    private final Function0<? extends T> defaultValue;

    public j(d_2<T> adapter, SharedPreferences preferences, String key, Function0<? extends T> defaultValue) {
        this.adapter = adapter;
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @Override
    public T a(Object thisRef, g_2<?> property) {
        if (!preferences.contains(key)) {
            return defaultValue.invoke();
        }
        return adapter.read(preferences, key);
    }

    @Override
    public void a(Object thisRef, g_2<?> property, T value) {
        SharedPreferences.Editor editor = preferences.edit();
        adapter.write(editor, key, value);
        editor.apply();
    }
}
