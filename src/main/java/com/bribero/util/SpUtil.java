/*
 * Typed read and write helpers over one SharedPreferences and Editor held in static fields.
 * getInstance creates an instance lazily and keeps it. The public constructor also reassigns the
 * static fields, so every instance works through the most recently built ones. Each write calls
 * apply() at once, so changes show in memory immediately and reach disk asynchronously.
 */
package com.bribero.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps the private preference file "bribero".
 */
public class SpUtil {

    /**
     * Static fields are shared by all instances, so constructing any SpUtil replaces them for
     * every holder.
     */
    private static SharedPreferences sp;
    private static SharedPreferences.Editor editor;
    private Context context;
    private static SpUtil spUtil;

    public SpUtil(Context context) {
        this.context = context;
        sp = context.getSharedPreferences("bribero", Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public static SpUtil getInstance(Context context) {
        // Only the context of the first call is used; contexts passed later are ignored once
        // spUtil exists.
        if (spUtil == null) {
            spUtil = new SpUtil(context);
        }
        return spUtil;
    }

    public String read(String key) {
        // Returns null when the key is absent.
        return sp.getString(key, null);
    }

    public String read(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public boolean read(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public Long read(String key, long defaultValue) {
        // The result is boxed into a Long.
        return sp.getLong(key, defaultValue);
    }

    public float read(String key, float defaultValue) {
        return sp.getFloat(key, defaultValue);
    }

    public int readInt(String key) {
        // A missing key reads as 0, which cannot be told apart from a stored 0.
        return sp.getInt(key, 0);
    }

    public int readInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public void write(String key, String value) {
        // Each write applies on its own, so several writes are not grouped into one batch.
        editor.putString(key, value).apply();
    }

    public void write(String key, int value) {
        editor.putInt(key, value).apply();
    }

    public void write(String key, float value) {
        editor.putFloat(key, value).apply();
    }

    public void write(String key, long value) {
        editor.putLong(key, value).apply();
    }

    public void write(String key, boolean value) {
        editor.putBoolean(key, value).apply();
    }

    public void remove(String key) {
        editor.remove(key).apply();
    }

    public String getRootPath() {
        // Reads "key_root_path" and returns "" when it is unset.
        return sp.getString("key_root_path", "");
    }

}
