// Stand-in: the preference library's type adapter, which reads and writes one value type (Boolean, Integer, Long or String) in SharedPreferences.
package c.b.a.a.a;

import android.content.SharedPreferences;

public final class d_2<T> {
    private final Class<T> type;

    public d_2(Class<T> type) {
        this.type = type;
    }

    /**
     * Only for a key the preferences contain.
     */
    public T read(SharedPreferences preferences, String key) {
        Object value;
        if (type == Boolean.class) {
            value = preferences.getBoolean(key, false);
        } else if (type == Integer.class) {
            value = preferences.getInt(key, 0);
        } else if (type == Long.class) {
            value = preferences.getLong(key, 0L);
        } else if (type == String.class) {
            value = preferences.getString(key, null);
        } else {
            throw new IllegalArgumentException("Unsupported preference type " + type);
        }
        return type.cast(value);
    }

    public void write(SharedPreferences.Editor editor, String key, T value) {
        if (type == Boolean.class) {
            editor.putBoolean(key, (Boolean) value);
        } else if (type == Integer.class) {
            editor.putInt(key, (Integer) value);
        } else if (type == Long.class) {
            editor.putLong(key, (Long) value);
        } else if (type == String.class) {
            editor.putString(key, (String) value);
        } else {
            throw new IllegalArgumentException("Unsupported preference type " + type);
        }
    }
}
