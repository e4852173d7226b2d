package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import f.a0.b_2;
import f.c0.g_2;
import f.z.d.k;

/**
 * Builds read/write wrappers that each bind one key of one SharedPreferences file, with a default
 * for a missing key.
 */
public final class PrefsHelper {

    public static final PrefsHelper instance = new PrefsHelper();

    private PrefsHelper() {
    }

    public final SharedPreferences getPrefs(Context context, String name) {
        k.c(context, "context");
        k.c(name, "name");
        // MODE_PRIVATE keeps the file to this app. The same name returns the same in-process
        // SharedPreferences object, so wrappers built from separate calls share state.
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        k.b(sp, "context.getSharedPrefere…me, Context.MODE_PRIVATE)");
        return sp;
    }

    public final b_2<Object, Integer> intPref(SharedPreferences sp, String key, int defaultValue) {
        k.c(sp, "sp");
        k.c(key, "key");
        // A new wrapper per call. It caches no value, so every read goes to SharedPreferences.
        return new IntPref(sp, key, defaultValue);
    }

    public final b_2<Object, Long> longPref(SharedPreferences sp, String key, long defaultValue) {
        k.c(sp, "sp");
        k.c(key, "key");
        return new LongPref(sp, key, defaultValue);
    }

    public final b_2<Object, Boolean> boolPref(SharedPreferences sp, String key, boolean defaultValue) {
        k.c(sp, "sp");
        k.c(key, "key");
        return new BooleanPref(sp, key, defaultValue);
    }

    static final class LongPref implements b_2<Object, Long> {

        final SharedPreferences preferences;
        final String key;

        final long defaultValue;

        LongPref(SharedPreferences preferences, String key, long defaultValue) {
            this.preferences = preferences;
            this.key = key;

            this.defaultValue = defaultValue;
        }

        @Override
        public Long a(Object thisRef, g_2<?> property) {
            k.c(thisRef, "thisRef");
            k.c(property, "property");
            // A missing key yields defaultValue. A key stored with another type makes getLong
            // throw ClassCastException.
            return preferences.getLong(key, defaultValue);
        }

        @Override
        public void a(Object thisRef, g_2<?> property, Long value) {
            // Unboxes before storing, so a null value throws NullPointerException instead of
            // removing the key.
            a(thisRef, property, value.longValue());
        }

        public void a(Object thisRef, g_2<?> property, long value) {
            k.c(thisRef, "thisRef");
            k.c(property, "property");
            // apply() updates memory at once and writes to disk in the background. A following
            // read sees the new value, but a crash right after may lose it.
            preferences.edit().putLong(key, value).apply();
        }
    }

    static final class IntPref implements b_2<Object, Integer> {

        final SharedPreferences preferences;
        final String key;
        final int defaultValue;

        IntPref(SharedPreferences preferences, String key, int defaultValue) {
            this.preferences = preferences;
            this.key = key;
            this.defaultValue = defaultValue;
        }

        @Override
        public Integer a(Object thisRef, g_2<?> property) {
            k.c(thisRef, "thisRef");
            k.c(property, "property");
            // Same rules as LongPref: default when absent, ClassCastException on a different
            // stored type.
            return preferences.getInt(key, defaultValue);
        }

        @Override
        public void a(Object thisRef, g_2<?> property, Integer value) {
            // A null Integer throws NullPointerException here.
            a(thisRef, property, value.intValue());
        }

        public void a(Object thisRef, g_2<?> property, int value) {
            k.c(thisRef, "thisRef");
            k.c(property, "property");
            preferences.edit().putInt(key, value).apply();
        }
    }

    static final class BooleanPref implements b_2<Object, Boolean> {

        final SharedPreferences preferences;

        final String key;

        final boolean defaultValue;

        BooleanPref(SharedPreferences preferences, String key, boolean defaultValue) {
            this.preferences = preferences;
            this.key = key;
            this.defaultValue = defaultValue;
        }

        @Override
        public Boolean a(Object thisRef, g_2<?> property) {
            k.c(thisRef, "thisRef");
            k.c(property, "property");
            return preferences.getBoolean(key, defaultValue);
        }

        @Override
        public void a(Object thisRef, g_2<?> property, Boolean value) {
            // A null Boolean throws NullPointerException here.
            a(thisRef, property, value.booleanValue());
        }

        public void a(Object thisRef, g_2<?> property, boolean value) {
            k.c(thisRef, "thisRef");
            k.c(property, "property");
            preferences.edit().putBoolean(key, value).apply();
        }
    }

    /**
     * Lets a class name its own preferences file and declare key-bound fields against it.
     */
    public interface PrefsHolder {

        SharedPreferences prefs();

        final class PrefsDelegates {
            public static b_2<Object, Integer> intPrefOf(PrefsHolder holder, String key, int defaultValue) {
                k.c(key, "key");
                // holder.prefs() is read once here, so the wrapper stays bound to that instance
                // even if prefs() later returns another.
                return instance.intPref(holder.prefs(), key, defaultValue);
            }

            public static b_2<Object, Long> longPrefOf(PrefsHolder holder, String key, long defaultValue) {
                k.c(key, "key");
                return instance.longPref(holder.prefs(), key, defaultValue);
            }

            public static b_2<Object, Boolean> boolPrefOf(PrefsHolder holder, String key, boolean defaultValue) {
                k.c(key, "key");
                return instance.boolPref(holder.prefs(), key, defaultValue);
            }
        }
    }
}
