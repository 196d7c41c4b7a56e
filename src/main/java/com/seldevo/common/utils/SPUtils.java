/*
 * Saves and reads single values in one private preferences file. The runtime type of the value, or
 * of the default, picks the typed call. put and get branch on the same five types, so a value read
 * back with a default of its stored type comes back as that type. Any other object is stored as
 * its string form and read back as a string.
 */
package com.seldevo.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具. Values keep their type: get reads a key with the type of its default,
 * and returns the default while the key is absent. One file serves every Context.
 */
public class SPUtils {
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type, including null, goes through String.valueOf, so null is saved as the
            // text "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk in the background, but the in-memory value is already seen by the
        // next get.
        editor.apply();
    }

    /**
     * SharedPreferences throws ClassCastException when a key is read with a default whose type
     * differs from the stored one, for example an Integer default for a key saved as a String.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        if (defaultValue instanceof String) {
            return sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // A null default or an unlisted type reads the key as a String, and a non-null default is
        // turned into text; a Double default of 1.5 becomes "1.5".
        return sp.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }
}
