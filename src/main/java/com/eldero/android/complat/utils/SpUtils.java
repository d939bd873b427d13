/*
 * Wraps one SharedPreferences file chosen at construction: getInstance() opens the file named by
 * Config.spName, and getInstance(name) opens any other file. Each call makes a new wrapper, but
 * Android hands back the same preferences object for a name, so wrappers of one name see each
 * other's writes.
 */
package com.eldero.android.complat.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Shared preferences: the platform's file (Config's name) or a named one.
 */
public class SpUtils {

    private final SharedPreferences preferences;

    private SpUtils(String name) {
        preferences = AppContext.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SpUtils getInstance() {
        return new SpUtils(Config.spName);
    }

    public static SpUtils get() {
        return getInstance();
    }

    public static SpUtils getInstance(String name) {
        return new SpUtils(name);
    }

    /**
     * Gives the raw preferences when a caller needs more than these getters.
     */
    public static SharedPreferences getPreferences(String name) {
        return AppContext.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public String get(String key, String defValue) {
        return getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    /** Stores by the value's type: Boolean, Integer, Long, Float, else its text. */
    public void put(String key, Object value) {
        // Each put opens and applies its own editor, so the value is seen in memory at once and
        // written to disk in the background.
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other types, such as Double, are stored as text and must be read back with
            // getString; a null value removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }
}
