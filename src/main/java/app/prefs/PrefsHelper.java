/*
 * Builds Kotlin property delegates that read and write single int, long or boolean values in an
 * Android SharedPreferences file. getPrefs opens a private preferences file by name. intPref,
 * longPref and boolPref each wrap a preferences object, a key and a default in a delegate. The
 * delegate's getValue reads the key each time, and its setValue writes it back with apply.
 * PrefsHolder lets a class that supplies its own preferences create the same delegates through
 * PrefsDelegates without passing the preferences in.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;


public final class PrefsHelper {

    public static final PrefsHelper instance = new PrefsHelper();

    private PrefsHelper() {
    }

    /**
     * Opens the named file in MODE_PRIVATE. The same name reaches the same stored data, so
     * delegates built on it share values.
     */
    public final SharedPreferences getPrefs(Context context, String name) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(name, "name");
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sp, "context.getSharedPrefere…me, Context.MODE_PRIVATE)");
        return sp;
    }

    /**
     * The delegate stores no value of its own. For example, with default 3 and the key absent,
     * reads give 3 until a write of 7, after which reads give 7.
     */
    public final ReadWriteProperty<Object, Integer> intPref(SharedPreferences sp, String key, int defaultValue) {
        Intrinsics.checkNotNullParameter(sp, "sp");
        Intrinsics.checkNotNullParameter(key, "key");
        return new IntPref(sp, key, defaultValue);
    }

    public final ReadWriteProperty<Object, Long> longPref(SharedPreferences sp, String key, long defaultValue) {
        Intrinsics.checkNotNullParameter(sp, "sp");
        Intrinsics.checkNotNullParameter(key, "key");
        return new LongPref(sp, key, defaultValue);
    }

    public final ReadWriteProperty<Object, Boolean> boolPref(SharedPreferences sp, String key, boolean defaultValue) {
        Intrinsics.checkNotNullParameter(sp, "sp");
        Intrinsics.checkNotNullParameter(key, "key");
        return new BooleanPref(sp, key, defaultValue);
    }

    static final class LongPref implements ReadWriteProperty<Object, Long> {

        final SharedPreferences preferences;
        final String key;

        /**
         * Returned by getValue whenever the key is absent. If the key was stored with another
         * type, getLong throws instead.
         */
        final long defaultValue;

        LongPref(SharedPreferences preferences, String key, long defaultValue) {
            this.preferences = preferences;
            this.key = key;

            this.defaultValue = defaultValue;
        }

        @Override
        public Long getValue(Object thisRef, KProperty<?> property) {
            // thisRef must be non-null, so the delegate throws when the owning reference passed in
            // is null.
            Intrinsics.checkNotNullParameter(thisRef, "thisRef");
            Intrinsics.checkNotNullParameter(property, "property");
            return preferences.getLong(key, defaultValue);
        }

        @Override
        public void setValue(Object thisRef, KProperty<?> property, Long value) {
            // Unboxes the value, so a null Long throws before anything is written.
            setValue(thisRef, property, value.longValue());
        }

        public void setValue(Object thisRef, KProperty<?> property, long value) {
            Intrinsics.checkNotNullParameter(thisRef, "thisRef");
            Intrinsics.checkNotNullParameter(property, "property");
            // apply updates the in-memory values at once, so the next getValue sees the new
            // number. It then writes to disk in the background without reporting failure.
            preferences.edit().putLong(key, value).apply();
        }
    }

    static final class IntPref implements ReadWriteProperty<Object, Integer> {

        final SharedPreferences preferences;
        final String key;
        final int defaultValue;

        IntPref(SharedPreferences preferences, String key, int defaultValue) {
            this.preferences = preferences;
            this.key = key;
            this.defaultValue = defaultValue;
        }

        @Override
        public Integer getValue(Object thisRef, KProperty<?> property) {
            Intrinsics.checkNotNullParameter(thisRef, "thisRef");
            Intrinsics.checkNotNullParameter(property, "property");
            // Reads the key afresh on every access. Nothing is cached, so writes to the same key
            // through another delegate or editor show up here.
            return preferences.getInt(key, defaultValue);
        }

        @Override
        public void setValue(Object thisRef, KProperty<?> property, Integer value) {
            setValue(thisRef, property, value.intValue());
        }

        public void setValue(Object thisRef, KProperty<?> property, int value) {
            Intrinsics.checkNotNullParameter(thisRef, "thisRef");
            Intrinsics.checkNotNullParameter(property, "property");
            preferences.edit().putInt(key, value).apply();
        }
    }

    static final class BooleanPref implements ReadWriteProperty<Object, Boolean> {

        final SharedPreferences preferences;

        final String key;

        final boolean defaultValue;

        BooleanPref(SharedPreferences preferences, String key, boolean defaultValue) {
            this.preferences = preferences;
            this.key = key;
            this.defaultValue = defaultValue;
        }

        @Override
        public Boolean getValue(Object thisRef, KProperty<?> property) {
            Intrinsics.checkNotNullParameter(thisRef, "thisRef");
            Intrinsics.checkNotNullParameter(property, "property");
            return preferences.getBoolean(key, defaultValue);
        }

        @Override
        public void setValue(Object thisRef, KProperty<?> property, Boolean value) {
            setValue(thisRef, property, value.booleanValue());
        }

        public void setValue(Object thisRef, KProperty<?> property, boolean value) {
            Intrinsics.checkNotNullParameter(thisRef, "thisRef");
            Intrinsics.checkNotNullParameter(property, "property");
            // Each write opens its own editor and applies only this one key.
            preferences.edit().putBoolean(key, value).apply();
        }
    }

    public interface PrefsHolder {

        /**
         * Supplies the preferences file for the delegates that PrefsDelegates builds for this
         * holder.
         */
        SharedPreferences prefs();

        final class PrefsDelegates {
            public static ReadWriteProperty<Object, Integer> intPrefOf(PrefsHolder holder, String key, int defaultValue) {
                Intrinsics.checkNotNullParameter(key, "key");
                // holder.prefs() is called once, when the delegate is made. The delegate keeps
                // that preferences object for all later reads and writes.
                return instance.intPref(holder.prefs(), key, defaultValue);
            }

            public static ReadWriteProperty<Object, Long> longPrefOf(PrefsHolder holder, String key, long defaultValue) {
                Intrinsics.checkNotNullParameter(key, "key");
                return instance.longPref(holder.prefs(), key, defaultValue);
            }

            public static ReadWriteProperty<Object, Boolean> boolPrefOf(PrefsHolder holder, String key, boolean defaultValue) {
                Intrinsics.checkNotNullParameter(key, "key");
                return instance.boolPref(holder.prefs(), key, defaultValue);
            }
        }
    }
}
