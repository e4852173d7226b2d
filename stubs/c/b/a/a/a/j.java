// Stand-in: the preference library's SharedPreferences-backed read/write property for one key, with a lazily computed default.
package c.b.a.a.a;

import android.content.SharedPreferences;

import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;
import kotlin.jvm.functions.Function0;

public final class j<T> implements ReadWriteProperty<Object, T> {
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
    public T getValue(Object thisRef, KProperty<?> property) {
        if (!preferences.contains(key)) {
            return defaultValue.invoke();
        }
        return adapter.read(preferences, key);
    }

    @Override
    public void setValue(Object thisRef, KProperty<?> property, T value) {
        SharedPreferences.Editor editor = preferences.edit();
        adapter.write(editor, key, value);
        editor.apply();
    }
}
