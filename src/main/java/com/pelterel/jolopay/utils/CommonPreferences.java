/*
 * Stores and reads single values in private SharedPreferences files named by the caller. The save
 * and read methods each pick the typed editor or getter from the runtime type of a value. A read
 * must therefore use a default of the same type the value was saved with.
 */
package com.pelterel.jolopay.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in named SharedPreferences files; the value's type (Long, String, Boolean, Integer)
 * picks how it is stored and read back.
 */
public class CommonPreferences {

    private static SharedPreferences prefs(Context ctx, String file) {
        return ctx.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static void saveData(Context ctx, String file, String key, Object value) {
        SharedPreferences.Editor e = prefs(ctx, file).edit();
        // Anything other than Long, Boolean or Integer is cast to String, so a Short or Double
        // throws ClassCastException. A null value goes to putString, which removes the key.
        if (value instanceof Long) {
            e.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            e.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            e.putInt(key, (Integer) value);
        } else {
            e.putString(key, (String) value);
        }
        // apply updates the in-memory values at once and writes the file in the background.
        e.apply();
    }

    /** The stored value, read as the type of defValue, or defValue when the key is absent. */
    public static Object getData(Context ctx, String file, String key, Object defValue) {
        SharedPreferences sp = prefs(ctx, file);
        // Example: saveData(ctx, f, k, 5L) and then getData(ctx, f, k, 0) uses getInt on a long
        // and throws ClassCastException. A null defValue falls through to getString.
        if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        }
        return sp.getString(key, (String) defValue);
    }

    public static void clear(Context ctx, String file) {
        prefs(ctx, file).edit().clear().apply();
    }
}
